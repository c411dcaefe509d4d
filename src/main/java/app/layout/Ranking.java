package app.layout;

import java.util.Collections;
import java.util.List;

/**
 * Orders weighted items, heaviest first.
 */
public class Ranking {

  public void sort(List items) {
    // Collections.sort is stable, so items of equal weight keep their list order.
    Collections.sort(items, new WeightComparator(this));
  }
}
