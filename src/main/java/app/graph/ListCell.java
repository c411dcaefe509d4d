package app.graph;

/**
 * A cell of a NodeList, holding one element.
 */
public class ListCell {
  /**
   * Package-private so NodeList can link and unlink cells directly.
   */
  Object info;
  ListCell prev;
  ListCell next;

  ListCell(Object info) {
    this.info = info;
  }

  public Object getInfo() {
    return info;
  }

  public ListCell next() {
    return next;
  }
}
