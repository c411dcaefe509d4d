package app.geom;

/**
 * Hears the pairs of items whose bounds overlap.
 */
public interface ConflictListener {
  /**
   * first always comes before second in the list that was checked.
   */
  void process(Object first, Object second);
}
