/*
 * Keeps a doubly linked chain of ListCells with first, last and a size count. Cells are only
 * appended at the end, and both cursor and iterator walk from first to last.
 */
package app.graph;

import java.util.Iterator;

/**
 * A doubly linked list of cells.
 */
public class NodeList implements Iterable {
  private ListCell first;
  private ListCell last;
  private int size;

  public void add(Object o) {
    ListCell cell = new ListCell(o);
    cell.prev = last;
    if (last == null) {
      first = cell;
    } else {
      last.next = cell;
    }
    last = cell;
    size++;
  }

  /**
   * Wraps each element of other in a new cell, keeping its order; other itself is left unchanged.
   */
  public void addAll(NodeList other) {
    for (ListCell c = other.first; c != null; c = c.next) {
      add(c.info);
    }
  }

  /**
   * The cell must belong to this list; its own prev and next stay set, so an iterator standing
   * past it is not broken.
   */
  public void removeCell(ListCell cell) {
    if (cell.prev == null) {
      first = cell.next;
    } else {
      cell.prev.next = cell.next;
    }
    if (cell.next == null) {
      last = cell.prev;
    } else {
      cell.next.prev = cell.prev;
    }
    size--;
  }

  public void clear() {
    // Drops only the chain ends; cells already handed out keep their links.
    first = last = null;
    size = 0;
  }

  public ListCell firstCell() {
    return first;
  }

  /**
   * On an empty list first is null, so this throws NullPointerException.
   */
  public Object first() {
    return first.info;
  }

  public int size() {
    return size;
  }

  public boolean isEmpty() {
    return size == 0;
  }

  /**
   * Copies the elements into an array first, so later changes to the list don't reach the cursor.
   */
  public NodeCursor cursor() {
    Object[] items = new Object[size];
    int i = 0;
    for (ListCell c = first; c != null; c = c.next) {
      items[i++] = c.info;
    }
    return new ItemCursor(items);
  }

  public Iterator iterator() {
    // remove is not overridden, so calling it throws UnsupportedOperationException.
    return new Iterator() {
      private ListCell cell = first;

      public boolean hasNext() {
        return cell != null;
      }

      public Object next() {
        Object o = cell.info;
        cell = cell.next;
        return o;
      }
    };
  }
}
