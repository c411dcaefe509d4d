package app.geom;

/**
 * A rectangle that may be turned: its anchor is the corner it stands on, the up vector points from
 * the anchor along the height, and the width runs along (-upY, upX). The up vector (0, -1) is
 * unrotated; then the anchor is the lower left corner.
 */
public class OrientedBox {
  private double anchorX;
  private double anchorY;
  private double width;
  private double height;
  private double upX;
  private double upY;

  public OrientedBox(double anchorX, double anchorY, double width, double height, double upX, double upY) {
    this.anchorX = anchorX;
    this.anchorY = anchorY;
    this.width = width;
    this.height = height;
    setUp(upX, upY);
  }

  public OrientedBox(OrientedBox box) {
    this(box.anchorX, box.anchorY, box.width, box.height, box.upX, box.upY);
  }

  private void setUp(double x, double y) {
    // Scaled to unit length; a zero vector gives NaN components.
    double length = Math.hypot(x, y);
    upX = x / length;
    upY = y / length;
  }

  public double getAnchorX() {
    return anchorX;
  }

  public double getAnchorY() {
    return anchorY;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public double getUpX() {
    return upX;
  }

  public double getUpY() {
    return upY;
  }

  public Size getSize() {
    return new Size(width, height);
  }

  /** Changes the size; the anchor stays. */
  public void setSize(double width, double height) {
    // The anchor stays, so the centre moves with the new size.
    this.width = width;
    this.height = height;
  }

  /** The up vector. */
  public Vector2D getOrientation() {
    return new Vector2D(upX, upY);
  }

  public void setOrientation(Vector2D up) {
    setUp(up.getX(), up.getY());
  }

  public Point getCenter() {
    // Half the height along up plus half the width across it. Example: anchor (0, 12), 30 by 12,
    // up (0, -1) gives (15, 6).
    return new Point(anchorX + (upX * height - upY * width) * 0.5, anchorY + (upY * height + upX * width) * 0.5);
  }

  /** Moves the box so that its centre lies at (x, y). */
  public void setCenter(double x, double y) {
    Point center = getCenter();
    // Shifting the anchor shifts every corner by the same amount, so size and orientation stay.
    anchorX += x - center.x;
    anchorY += y - center.y;
  }

  public Rect getBoundingBox() {
    // The corner extremes give the axis-aligned box. For the unrotated 30 by 12 box at anchor (0,
    // 12) it is (0, 0, 30, 12).
    Point[] corners = getCorners(this);
    double minX = corners[0].x, minY = corners[0].y, maxX = minX, maxY = minY;
    for (int i = 1; i < corners.length; i++) {
      minX = Math.min(minX, corners[i].x);
      minY = Math.min(minY, corners[i].y);
      maxX = Math.max(maxX, corners[i].x);
      maxY = Math.max(maxY, corners[i].y);
    }
    return new Rect(minX, minY, maxX - minX, maxY - minY);
  }

  /** The anchor, the corner up from it, the one across from the anchor, and the one beside it. */
  public static Point[] getCorners(OrientedBox b) {
    double hx = b.upX * b.height, hy = b.upY * b.height;
    // The width runs along the up vector turned a quarter; for up (0, -1) that is (1, 0).
    double wx = -b.upY * b.width, wy = b.upX * b.width;
    return new Point[] {new Point(b.anchorX, b.anchorY), new Point(b.anchorX + hx, b.anchorY + hy),
        new Point(b.anchorX + hx + wx, b.anchorY + hy + wy), new Point(b.anchorX + wx, b.anchorY + wy)};
  }

  /** Whether box and rect overlap by more than eps; a negative eps lets them lie that far apart. */
  public static boolean intersectsRect(OrientedBox box, Rect rect, double eps) {
    return overlap(getCorners(box), rect.corners(), eps);
  }

  /** Whether box and segment overlap by more than eps; a negative eps lets them lie that far apart. */
  public static boolean intersectsSegment(OrientedBox box, Segment segment, double eps) {
    return overlap(getCorners(box), new Point[] {segment.getStart(), segment.getEnd()}, eps);
  }

  /** Whether the point lies in the box or at most eps outside it. */
  public static boolean containsPoint(OrientedBox box, Point p, double eps) {
    // The sign of eps is flipped: a point has no extent, so only lying up to eps outside the box
    // counts.
    return overlap(getCorners(box), new Point[] {p}, -eps);
  }

  /** Whether each corner of a lies within tolerance of the same corner of b on both axes. */
  public static boolean equalsWithin(OrientedBox a, OrientedBox b, double tolerance) {
    Point[] ca = getCorners(a);
    Point[] cb = getCorners(b);
    for (int i = 0; i < ca.length; i++) {
      // Corners are matched by their position in getCorners, so the same outline built from
      // another anchor is not equal.
      if (Math.abs(ca[i].x - cb[i].x) > tolerance || Math.abs(ca[i].y - cb[i].y) > tolerance) {
        return false;
      }
    }
    return true;
  }

  /**
   * Separating axis test of two convex point sets: they overlap when, on every edge normal of
   * either, one projection reaches at least eps into the other.
   */
  static boolean overlap(Point[] a, Point[] b, double eps) {
    // The axes of both sets are tried. A segment gives its own normal, and a lone point gives no
    // axis.
    return overlapOnAxesOf(a, a, b, eps) && overlapOnAxesOf(b, a, b, eps);
  }

  private static boolean overlapOnAxesOf(Point[] polygon, Point[] a, Point[] b, double eps) {
    for (int i = 0; i < polygon.length; i++) {
      Point p = polygon[i];
      Point q = polygon[(i + 1) % polygon.length];
      double length = Point.distanceBetween(p, q);
      // Repeated points give no edge direction and would divide by zero.
      if (length == 0) {
        continue;
      }
      // Unit normal of the edge from p to q. Its sign does not matter, since both overlap depths
      // are checked.
      double nx = (p.y - q.y) / length, ny = (q.x - p.x) / length;
      double minA = Double.MAX_VALUE, maxA = -Double.MAX_VALUE;
      for (int j = 0; j < a.length; j++) {
        double d = a[j].x * nx + a[j].y * ny;
        minA = Math.min(minA, d);
        maxA = Math.max(maxA, d);
      }
      double minB = Double.MAX_VALUE, maxB = -Double.MAX_VALUE;
      for (int j = 0; j < b.length; j++) {
        double d = b[j].x * nx + b[j].y * ny;
        minB = Math.min(minB, d);
        maxB = Math.max(maxB, d);
      }
      // The smaller difference is the overlap depth on this axis; below eps, this axis separates
      // the sets.
      if (Math.min(maxA - minB, maxB - minA) < eps) {
        return false;
      }
    }
    return true;
  }
}
