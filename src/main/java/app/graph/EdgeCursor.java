package app.graph;

/**
 * A cursor over connections.
 */
public interface EdgeCursor extends Cursor {
  /**
   * The same item as current, cast to Connection.
   */
  Connection edge();
}
