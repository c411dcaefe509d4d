/*
 * Pairs an item with a fixed weight; both fields are read directly within the package.
 */
package app.layout;

/**
 * An item with a weight.
 */
public class WeightedItem {
  final Object item;
  final double weight;

  public WeightedItem(Object item, double weight) {
    this.item = item;
    this.weight = weight;
  }

  public Object getItem() {
    return item;
  }
}
