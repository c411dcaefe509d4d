package app.layout;

import app.graph.ItemMap;
import app.graph.Node;

/**
 * The margins around a node that its labels should keep clear, registered on the graph under KEY.
 */
public class NodeOffset {
  public static final Object KEY = "NodeOffset.KEY";
  /**
   * One shared instance, returned for every node that has no offset.
   */
  public static final NodeOffset NONE = new NodeOffset(0, 0, 0, 0);

  public final double left;
  public final double top;
  public final double right;
  public final double bottom;

  public NodeOffset(double left, double top, double right, double bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /** The offsets of the node, NONE without any. */
  static NodeOffset of(GraphContext graph, Node node) {
    ItemMap offsets = graph.getItemMap(KEY);
    Object offset = offsets == null ? null : offsets.get(node);
    // Anything other than a NodeOffset stored under KEY fails on this cast.
    return offset == null ? NONE : (NodeOffset) offset;
  }

  public boolean equals(Object o) {
    if (!(o instanceof NodeOffset)) {
      return false;
    }
    NodeOffset other = (NodeOffset) o;
    return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
  }

  public int hashCode() {
    // Weights are powers of 31: 31, 961 = 31², 29791 = 31³.
    return Double.hashCode(left) + 31 * Double.hashCode(top) + 961 * Double.hashCode(right) + 29791 * Double.hashCode(bottom);
  }
}
