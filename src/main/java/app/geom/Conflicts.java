package app.geom;

import app.graph.NodeList;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Finds the items of a list whose bounds overlap.
 */
public final class Conflicts {
  private Conflicts() {
  }

  /**
   * Reports each pair of Locatable items whose bounds share a point to the listener, once, in the
   * list's order.
   */
  public static void detect(NodeList items, ConflictListener listener) {
    final Object[] all = new Object[items.size()];
    final Rect[] bounds = new Rect[all.length];
    Integer[] order = new Integer[all.length];
    int n = 0;
    for (java.util.Iterator it = items.iterator(); it.hasNext(); n++) {
      all[n] = it.next();
      // Every item must be Locatable, or this throws ClassCastException.
      bounds[n] = ((Locatable) all[n]).getBounds();
      order[n] = Integer.valueOf(n);
    }
    // sweep from left to right: a pair can only overlap while the right one starts before the
    // left one ends
    Arrays.sort(order, new Comparator() {
      public int compare(Object a, Object b) {
        return Double.compare(bounds[((Integer) a).intValue()].x, bounds[((Integer) b).intValue()].x);
      }
    });
    for (int i = 0; i < order.length; i++) {
      int a = order[i].intValue();
      for (int j = i + 1; j < order.length; j++) {
        int b = order[j].intValue();
        // The order is sorted by x, so every later item starts further right as well. Touching
        // edges are still tested.
        if (bounds[b].x > bounds[a].x + bounds[a].width) {
          break;
        }
        if (Rect.intersects(bounds[a], bounds[b])) {
          // min and max restore the list's order within the pair.
          listener.process(all[Math.min(a, b)], all[Math.max(a, b)]);
        }
      }
    }
  }
}
