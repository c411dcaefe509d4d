/*
 * Builds, once and up front, the flat list of links that conflict counting works on. The list
 * holds one link for each segment of every edge path, then one for each label in the graph's label
 * order, then one for each node. The static helpers take the instance as an argument: one gives
 * back the graph the links were built from, the others the bounding box of a label's current box.
 */
package app.layout;

import app.geom.Rect;
import app.geom.Segment;
import app.graph.Connection;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.geom.Path;

import java.util.List;

/**
 * The links of a graph for counting conflicts: one per edge segment, per label and per node.
 */
class LabelConflicts {
  private final GraphContext graph;
  private final NodeList links = new NodeList();

  LabelConflicts(GraphContext graph) {
    this.graph = graph;
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      Path path = graph.getPath(c.edge());
      for (int i = 0; i < path.segmentCount(); i++) {
        // Segments are reached by index, so an edge whose path has no segments adds no link.
        links.add(new Link(this, path.getSegment(i), c.edge(), Link.KIND_SEGMENT, false));
      }
    }
    List labels = graph.getLabels();
    for (int i = 0; i < labels.size(); i++) {
      LabelSpec label = (LabelSpec) labels.get(i);
      // Edge labels are told apart by their type. Every other label is a node label, and its owner
      // comes from getNode.
      if (label instanceof ItemKey) {
        links.add(new Link(this, label, graph.getEdge((ItemKey) label), Link.KIND_EDGE, false));
      } else {
        links.add(new Link(this, label, graph.getNode(label), Link.KIND_NODE, false));
      }
    }
    // Node links come last and have no owner.
    for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
      links.add(new Link(this, c.node(), null, Link.KIND_OTHER, false));
    }
  }

  NodeList getLinks() {
    return links;
  }

  /**
   * Only the label's own box decides the result; the owner and edge arguments are not read.
   */
  static Rect edgeLabelBounds(LabelConflicts owner, ItemKey label, Object edge) {
    return label.getBox().getBoundingBox();
  }

  static Rect nodeLabelBounds(LabelConflicts owner, LabelSpec label, Object node) {
    return label.getBox().getBoundingBox();
  }

  static GraphContext graphOf(LabelConflicts owner) {
    return owner.graph;
  }
}
