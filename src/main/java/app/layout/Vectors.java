package app.layout;

/**
 * Helpers on plain vectors.
 */
final class Vectors {
  
  private Vectors() {
  }
  
  // true if turning from (x1, y1) to (x2, y2) goes left, that is counter-clockwise
  static boolean isLeftTurn(double x1, double y1, double x2, double y2) {
    // The z of the cross product; collinear vectors give 0 and count as no left turn.
    return x1 * y2 - y1 * x2 > 0;
  }
}
