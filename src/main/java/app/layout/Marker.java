package app.layout;

/**
 * Selects the constructor of Tally that takes it; never made.
 */
final class Marker {
  /**
   * Private and never called, so only null can be passed as a Marker.
   */
  private Marker() {
  }
}
