package app.graph;

/**
 * Write access to the values that graph items hold.
 */
public interface Table {
  /**
   * Plain numbers and flags are stored through ValueStore's overloads.
   */
  void put(Object item, Object value);
}
