/*
 * A rectangle copied from the given bounds that remembers its node.
 */
package app.layout;

import app.geom.Rect;
import app.graph.Node;

final class NodeBounds extends Rect {
  
  Node node;
  
  public NodeBounds(Rect b, Node node) {
    super(b.x, b.y, b.width, b.height);
    this.node = node;
  }
  
}
