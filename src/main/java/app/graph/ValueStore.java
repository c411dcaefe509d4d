package app.graph;

/**
 * A table that also stores plain values.
 */
public interface ValueStore extends Table {
  /**
   * The static type of the argument picks the overload.
   */
  void put(Object item, int value);

  void put(Object item, double value);

  void put(Object item, boolean value);
}
