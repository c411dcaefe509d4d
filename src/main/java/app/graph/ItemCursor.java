package app.graph;

/**
 * A cursor over the items that a list held when the cursor was made, so the list may change while
 * it is stepped through.
 */
class ItemCursor implements NodeCursor, EdgeCursor {
  private final Object[] items;
  /**
   * Starts at 0, the first item.
   */
  private int i;

  ItemCursor(Object[] items) {
    this.items = items;
  }

  public boolean ok() {
    return i < items.length;
  }

  public void next() {
    i++;
  }

  public Object current() {
    return items[i];
  }

  /**
   * Throws ClassCastException when the items are connections; edge does likewise for nodes.
   */
  public Node node() {
    return (Node) items[i];
  }

  public Connection edge() {
    return (Connection) items[i];
  }
}
