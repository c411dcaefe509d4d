package app.geom;

/**
 * Something that takes up space: its bounds are what conflict detection compares.
 */
public interface Locatable {
  Rect getBounds();

  /** Whether this item stands for a part of the graph's structure; false unless said otherwise. */
  default boolean isStructural() {
    return false;
  }
}
