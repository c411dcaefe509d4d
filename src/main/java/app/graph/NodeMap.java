/*
 * Stores item values in one HashMap keyed by item. Each typed put boxes its value, and the typed
 * getters unbox it, reading a missing entry as 0 or false.
 */
package app.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * Values held by graph items. A missing int or double reads as 0, a missing flag as false.
 */
public class NodeMap implements Sink {
  private final Map values = new HashMap();

  public Object get(Object item) {
    return values.get(item);
  }

  public int getInt(Object item) {
    Object value = values.get(item);
    // A stored double is truncated here, so 2.9 reads as 2; a stored non-Number makes the cast
    // throw.
    return value == null ? 0 : ((Number) value).intValue();
  }

  public double getDouble(Object item) {
    Object value = values.get(item);
    return value == null ? 0 : ((Number) value).doubleValue();
  }

  public boolean getBool(Object item) {
    // Only a stored Boolean.TRUE reads as true; any other value reads as false.
    return Boolean.TRUE.equals(values.get(item));
  }

  public void put(Object item, Object value) {
    values.put(item, value);
  }

  public void put(Object item, int value) {
    values.put(item, Integer.valueOf(value));
  }

  public void put(Object item, double value) {
    values.put(item, Double.valueOf(value));
  }

  public void put(Object item, boolean value) {
    values.put(item, Boolean.valueOf(value));
  }
}
