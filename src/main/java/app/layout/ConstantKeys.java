package app.layout;

/**
 * Keys of the item maps that label placement reads from the graph.
 */
public final class ConstantKeys {
  /** Edges with the same value here are one group; their labels may cross each other's edges. */
  public static final Object PRIMARY_GROUP = "ConstantKeys.PRIMARY_GROUP";
  /** A second grouping of edges, read like the first. */
  public static final Object SECONDARY_GROUP = "ConstantKeys.SECONDARY_GROUP";

  /**
   * Keys only; flagOverlaps groups edges only when maps exist under both keys.
   */
  private ConstantKeys() {
  }
}
