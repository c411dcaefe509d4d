package app.layout;

import app.geom.OrientedBox;

/**
 * Measures between label boxes.
 */
final class ShapeMath {

  private ShapeMath() {
  }

  /** How much two boxes overlap: the area they share against the smaller box's, on bounding boxes. */
  static double overlapWeight(OrientedBox a, OrientedBox b) {
    double smaller = Math.min(a.getWidth() * a.getHeight(), b.getWidth() * b.getHeight());
    if (smaller == 0) {
      return 0;
    }
    return Math.min(1, OverlapMeasure.rectOverlap(a, b.getBoundingBox()) * a.getWidth() * a.getHeight() / smaller);
  }
}
