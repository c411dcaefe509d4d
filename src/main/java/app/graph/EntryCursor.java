package app.graph;

/**
 * A cursor that reads its current entry with next and moves on with advance.
 */
public interface EntryCursor {
  boolean hasNext();

  /**
   * Returns the current entry without moving; only advance moves on.
   */
  Object next();

  void advance();
}
