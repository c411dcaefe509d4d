package app.graph;

/**
 * Steps through connections.
 */
public interface ConnectionCursor {
  boolean ok();

  void next();

  /**
   * The same stepping rules as Cursor, though this is no Cursor.
   */
  Connection connection();
}
