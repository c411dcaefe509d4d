package app.graph;

/**
 * A value map that is also written through set calls; each set stores as the matching put does.
 */
public interface Sink extends ValueMap {
  /**
   * Each set calls the put overload of its value's type, so setInt stores an Integer.
   */
  default void set(Object item, Object value) {
    put(item, value);
  }

  default void setInt(Object item, int value) {
    put(item, value);
  }

  default void setDouble(Object item, double value) {
    put(item, value);
  }

  default void setBool(Object item, boolean value) {
    put(item, value);
  }
}
