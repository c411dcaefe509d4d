package app.layout;

import app.geom.Rect;
import app.graph.Node;

/**
 * The outlines of nodes; a node's outline is its bounds.
 */
final class NodeShapes {

  private NodeShapes() {
  }

  /**
   * The plain bounds rectangle, whatever shape the node is drawn with.
   */
  static Rect outline(GraphContext graph, Node node) {
    return graph.getBounds(node);
  }
}
