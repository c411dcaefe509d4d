package app.geom;

import java.awt.Rectangle;

/**
 * Helpers on lines, angles and AWT rectangles.
 */
public final class RectUtil {
  private RectUtil() {
  }

  /** Where the line through p in direction u meets the line through q in direction v, or null. */
  public static Point intersection(Point p, Vector2D u, Point q, Vector2D v) {
    // A zero determinant means the directions are parallel or one is zero, so there is no single
    // meeting point.
    double det = u.getX() * v.getY() - u.getY() * v.getX();
    if (det == 0) {
      return null;
    }
    // Example: p (0, 0), u (1, 0), q (2, -1), v (0, 1) gives det 1, t 2 and the point (2, 0).
    double t = ((q.x - p.x) * v.getY() - (q.y - p.y) * v.getX()) / det;
    return new Point(p.x + t * u.getX(), p.y + t * u.getY());
  }

  public static double toDegrees(double radians) {
    return Math.toDegrees(radians);
  }

  /** Stores the union of a and b in dest; a rect with a negative size adds nothing. */
  public static void union(Rectangle a, Rectangle b, Rectangle dest) {
    // The union is built before dest is changed, so dest may be a or b itself.
    dest.setBounds(a.union(b));
  }
}
