package app.layout;

import app.geom.OrientedBox;
import app.geom.Rect;
import app.geom.Segment;

/**
 * How much of a label box something covers, from 0 to 1, measured on the box's bounding box.
 */
final class OverlapMeasure {

  private OverlapMeasure() {
  }

  /** The share of the box's area that the rect covers. */
  static double rectOverlap(OrientedBox box, Rect rect) {
    Rect b = box.getBoundingBox();
    // Overlap width and height; either is zero or less when the two rects are apart or only touch.
    double w = Math.min(b.x + b.width, rect.x + rect.width) - Math.max(b.x, rect.x);
    double h = Math.min(b.y + b.height, rect.y + rect.height) - Math.max(b.y, rect.y);
    // A box with no area gives 0 rather than dividing by zero. Example: box 10x10 at (0,0), rect
    // 10x10 at (5,5): 5 * 5 / 100 = 0.25.
    if (w <= 0 || h <= 0 || b.width * b.height == 0) {
      return 0;
    }
    return w * h / (b.width * b.height);
  }

  /** The length of the segment within the box against the box's diagonal, at most 1. */
  static double segmentOverlap(OrientedBox box, Segment segment) {
    Rect b = box.getBoundingBox();
    double diagonal = Math.hypot(b.width, b.height);
    double dx = segment.getDeltaX(), dy = segment.getDeltaY();
    // clip the segment's parameter range to the box on each axis
    double t0 = 0, t1 = 1;
    // Liang–Barsky clipping against the left, right, top and bottom edges in turn.
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {segment.getStart().x - b.x, b.x + b.width - segment.getStart().x,
        segment.getStart().y - b.y, b.y + b.height - segment.getStart().y};
    for (int i = 0; i < 4; i++) {
      // The segment runs parallel to this edge, so it misses the box if its start lies outside it.
      if (p[i] == 0) {
        if (q[i] < 0) {
          return 0;
        }
      } else if (p[i] < 0) {
        t0 = Math.max(t0, q[i] / p[i]);
      } else {
        t1 = Math.min(t1, q[i] / p[i]);
      }
    }
    if (t1 <= t0 || diagonal == 0) {
      return 0;
    }
    // Example: a 3x4 box has diagonal 5, so a segment crossing 5 units of it gives 1.
    return Math.min(1, (t1 - t0) * segment.length() / diagonal);
  }
}
