package app.graph;

/**
 * Steps through a sequence: ok while it stands on an element, next moves on.
 */
public interface Cursor {
  boolean ok();

  void next();

  /**
   * Call only while ok returns true; there is no element otherwise.
   */
  Object current();
}
