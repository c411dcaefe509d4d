package app.layout;

import app.geom.OrientedBox;
import app.geom.Rect;

/**
 * Measures between label boxes.
 */
final class ShapeMath {

  private ShapeMath() {
  }

  /** How much two boxes overlap: the area they share against the smaller box's, on bounding boxes. */
  static double overlapWeight(OrientedBox a, OrientedBox b) {
    Rect ra = a.getBoundingBox();
    Rect rb = b.getBoundingBox();
    double smaller = Math.min(ra.width * ra.height, rb.width * rb.height);
    if (smaller == 0) {
      return 0;
    }
    // rectOverlap gives shared area over a's area, so times a's area is the shared area. Example:
    // b 5x5 inside a 10x10: 0.25 * 100 / 25 = 1.
    return Math.min(1, OverlapMeasure.rectOverlap(a, rb) * ra.width * ra.height / smaller);
  }
}
