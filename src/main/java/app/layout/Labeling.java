package app.layout;

import app.graph.ItemMap;

import java.util.HashMap;

/**
 * Values kept by key; its membership map tells which keys hold a value.
 */
public class Labeling {
  private final HashMap members = new HashMap();

  /**
   * A second put under the same key replaces the earlier value.
   */
  public void put(Object key, Object value) {
    members.put(key, value);
  }

  public ItemMap getMembership() {
    return new MembershipTest(this, members);
  }
}
