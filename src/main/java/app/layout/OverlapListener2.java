/*
 * Reacts to reported overlaps between a label candidate and node bounds, and flags the candidate
 * in the sink unless the overlap is excused. Edge cases and node-label cases differ. The node's
 * rectangle is first shrunk slightly, and anything that does not really cross it is ignored. A
 * node label that is inside is skipped, as is one lying wholly within a group node on its own
 * ancestor chain. An edge label is skipped when it lies wholly within a group node that is an
 * ancestor of either endpoint. A step timer is consulted periodically during a run of calls.
 */
package app.layout;

import app.geom.ConflictListener;
import app.geom.OrientedBox;
import app.geom.Rect;
import app.graph.Connection;
import app.graph.Node;
import app.graph.Sink;
import app.layout.Bounds;
import app.layout.EdgeCandidate;
import app.layout.GraphContext;
import app.layout.GraphItem;
import app.layout.ItemKey;
import app.layout.LabelCandidate;
import app.layout.LabelSpec;
import app.layout.grouping.Hierarchy;
import app.timing.StepTimer;

class OverlapListener2 implements ConflictListener {
   /**
    * MAX_BATCH sets how many calls pass between timer checks.
    */
   private static final int MAX_BATCH = 20;
   private final Sink sink;
   Hierarchy hierarchy;
   GraphContext network;
   private final StepTimer timer;
   private int remaining;

   public OverlapListener2(GraphContext network, Hierarchy hierarchy, Sink sink) {
      this.remaining = MAX_BATCH;
      this.hierarchy = hierarchy;
      this.network = network;
      this.sink = sink;
      this.timer = StepTimer.create(network);
   }

   @Override
   public void process(Object host, Object tenant) {
      Node node = null;
      // Because of the post-decrement, the check runs on the 21st call and then on every 21st call
      // after that.
      if (remaining-- == 0) {
         this.timer.check();
         remaining = MAX_BATCH;
      }
      GraphItem conflict = null;
      // The arguments are accepted in either order. If both are GraphItems, the tenant wins.
      if (host instanceof GraphItem) {
         conflict = (GraphItem) host;
      } else if (host instanceof NodeBounds) {
         node = ((NodeBounds) host).node;
      }
      if (tenant instanceof GraphItem) {
         conflict = (GraphItem) tenant;
      } else if (tenant instanceof NodeBounds) {
         node = ((NodeBounds) tenant).node;
      }
      // An overlap that does not pair a candidate with a node is ignored.
      if (conflict != null && node != null) {
         // Shrinks the node by 0.001 on each side, so a label that only touches the border is not
         // counted. The width and height are clamped at 0 for tiny nodes.
         Rect nodeLimit = new Rect(network.getBounds(node).getX() + 0.001, network.getBounds(node).getY() + 0.001, Math.max(0, network.getBounds(node).getWidth() - 0.002), Math.max(0, network.getBounds(node).getHeight() - 0.002));
         if (!OrientedBox.intersectsRect(conflict.getBox(), nodeLimit, 0))
            return;
         if (conflict instanceof LabelCandidate) {
            LabelCandidate candidate = (LabelCandidate) conflict;
            if (candidate.isInside())
               return;
            // Walks up from the label's own node through its parents. If this group node appears
            // on that chain and fully contains the label bounds, the overlap is excused.
            if (hierarchy != null && hierarchy.isGroupNode(node)) {
               Bounds nodeBounds = network.getBounds(node);
               Rect labelBounds = candidate.getBounds();
               Node target = network.getNode((LabelSpec) candidate.getDescriptor());
               while (target != null) {
                  if (target == node && nodeBounds.getX() <= labelBounds.getX() && nodeBounds.getY() <= labelBounds.getY() && nodeBounds.getX() + nodeBounds.getWidth() >= labelBounds.getX() + labelBounds.getWidth() && nodeBounds.getY() + nodeBounds.getHeight() >= labelBounds.getY() + labelBounds.getHeight()) {
                     return;
                  }
                  target = hierarchy.getParent(target);
               }
            }
            sink.setBool(conflict, true);
         } else if (conflict instanceof EdgeCandidate && hierarchy != null && hierarchy.isGroupNode(node)) {
            EdgeCandidate edgeCandidate = (EdgeCandidate) conflict;
            Connection edge = network.getEdge((ItemKey) edgeCandidate.getDescriptor());
            Bounds nodeBounds = network.getBounds(node);
            Rect labelBounds = edgeCandidate.getBounds();
            Node target = hierarchy.getParent(edge.source());
            while (target != null) {
               if (target == node && nodeBounds.getX() <= labelBounds.getX() && nodeBounds.getY() <= labelBounds.getY() && nodeBounds.getX() + nodeBounds.getWidth() >= labelBounds.getX() + labelBounds.getWidth() && nodeBounds.getY() + nodeBounds.getHeight() >= labelBounds.getY() + labelBounds.getHeight()) {
                  return;
               }
               target = hierarchy.getParent(target);
            }
            target = hierarchy.getParent(edge.target());
            while (target != null) {
               if (target == node && nodeBounds.getX() <= labelBounds.getX() && nodeBounds.getY() <= labelBounds.getY() && nodeBounds.getX() + nodeBounds.getWidth() >= labelBounds.getX() + labelBounds.getWidth() && nodeBounds.getY() + nodeBounds.getHeight() >= labelBounds.getY() + labelBounds.getHeight()) {
                  return;
               }
               target = hierarchy.getParent(target);
            }
            sink.setBool(conflict, true);
         } else {
            sink.setBool(conflict, true);
         }
      }
   }
}
