/*
 * Reacts to pairs reported by a conflict search. When one side is a graph item and the other a
 * label segment, the item is marked true in the sink if its box intersects the segment within a
 * 1e-3 tolerance. A pair is skipped when the item's edge shares the label's primary or secondary
 * group, or when the item stands for the labelled edge itself. Periodically, a step timer is
 * checked.
 */
package app.layout;

import app.geom.ConflictListener;
import app.geom.OrientedBox;
import app.graph.Connection;
import app.graph.ItemMap;
import app.graph.Sink;
import app.layout.ConstantKeys;
import app.layout.GraphContext;
import app.layout.GraphItem;
import app.layout.ItemKey;
import app.timing.StepTimer;

//----------------------------------------------------------------------------
/**
 * Listener that reports graph items whose box intersects a label segment,
 * skipping items that belong to the same group as the label.
 */
class OverlapListener implements ConflictListener {

  GraphContext layout;
  boolean useGroups;

  private final Sink sink;          // receives the intersecting items
  
  private int countdown = RESET_INTERVAL;
  private final StepTimer timer;

  //-------------------------------------------------------

  OverlapListener(GraphContext layout, boolean useGroups, Sink sink) {
    this.useGroups = useGroups;
    this.layout = layout;
    this.sink = sink;
    this.timer = StepTimer.create(layout);
  }
  
  //-------------------------------------------------------

  public void process(Object o1, Object o2) {

    // timer.check is called only once every 21 conflicts, to limit the cost of timing.
    if(countdown-- == 0) {
      timer.check();
      countdown = RESET_INTERVAL;
    }
    
    GraphItem node = null;
    LabelBounds bounds = null;
    
    // Either argument order is accepted; if both are items or both are segments, one side stays
    // null and the pair is ignored below.
    if(o1 instanceof GraphItem) {
      node = (GraphItem)o1;
    } else
    if(o1 instanceof LabelBounds) {
      bounds = (LabelBounds)o1;
    }

    if(o2 instanceof GraphItem) {
      node = (GraphItem)o2;
    } else
    if(o2 instanceof LabelBounds) {
      bounds = (LabelBounds)o2;
    }
    
    if(node == null || bounds == null) {
      return;
    }

    // if the two items are from the same group, don't move
    if(useGroups && bounds.getLabel() instanceof Connection) {
      Connection c = bounds.getLabel();
      ItemMap grouping = layout.getItemMap(ConstantKeys.PRIMARY_GROUP);
      Object group = grouping.get(c);
      if(group != null) {
        // An item's group is found through the edge named by its ItemKey descriptor; an item
        // without such a descriptor gets null, which never equals a group.
        Object group2 = node.getDescriptor() instanceof ItemKey ? grouping.get(layout.getEdge((ItemKey)node.getDescriptor())) : null;
        if(group.equals(group2)) {
          return;
        }
      }
      grouping = layout.getItemMap(ConstantKeys.SECONDARY_GROUP);
      group = grouping.get(c);
      if(group != null) {
        Object group2 = node.getDescriptor() instanceof ItemKey ? grouping.get(layout.getEdge((ItemKey)node.getDescriptor())) : null;
        if(group.equals(group2)) {
          return;
        }
      }
    }
    
    // An item built from the very edge that owns this label is never reported against it.
    if(node.getDescriptor() != null && 
       node.getDescriptor() instanceof ItemKey &&
       layout.getEdge((ItemKey)node.getDescriptor()) == bounds.getLabel()) return;

    if(OrientedBox.intersectsSegment(node.getBox(), bounds, EPSILON)) {
      // Only intersecting items are written to the sink; nothing is written for the others.
      sink.setBool(node, true);
    }
  }
  
  //----------------------------------

  private static final int RESET_INTERVAL = 20;
  
  //----------------------------------------------------------------------------
  /** epsilon-difference used in calculations */
  private static final double EPSILON = 1e-3;
}
