package app.graph;

/**
 * Read access to the values that graph items hold under a map.
 */
public interface ItemMap {
  /**
   * What a missing item reads as is up to the map; NodeMap gives null.
   */
  Object get(Object item);

  int getInt(Object item);

  double getDouble(Object item);

  boolean getBool(Object item);
}
