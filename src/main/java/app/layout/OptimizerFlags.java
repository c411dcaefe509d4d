package app.layout;

/**
 * Switches of the optimizers.
 */
final class OptimizerFlags {
  /** 0 handles each reported pair in one way at most; any other mode lets it count in several. */
  static int mode;

  /**
   * Never made; mode is a static field shared by every optimizer.
   */
  private OptimizerFlags() {
  }
}
