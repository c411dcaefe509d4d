/*
 * Orders weighted items so that heavier ones come first; equal weights compare as 0.
 */
package app.layout;

import java.util.Comparator;

class WeightComparator implements Comparator {

  private final Ranking ranking;
  
  WeightComparator(Ranking ranking) {
    this.ranking = ranking;
  }

  public int compare(Object a, Object b) {
    WeightedItem wa = (WeightedItem)a;
    WeightedItem wb = (WeightedItem)b;
    // A larger weight returns -1, so it sorts ahead.
    if(wa.weight > wb.weight) return -1;
    if(wa.weight < wb.weight) return 1;
    else
      return 0;
  }
  
}
