package app.graph;

/**
 * A cursor over nodes.
 */
public interface NodeCursor extends Cursor {
  /**
   * The same item as current, cast to Node.
   */
  Node node();
}
