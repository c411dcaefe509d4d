/*
 * An immutable pair of coordinates, with static helpers for distance and midpoint and exact
 * equality on both coordinates.
 */
package app.geom;

/**
 * A point in the plane.
 */
public class Point {
  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public static double distance(double x1, double y1, double x2, double y2) {
    // hypot does not overflow or underflow on large or tiny differences. For example, distance(0,
    // 0, 3, 4) is 5.
    return Math.hypot(x2 - x1, y2 - y1);
  }

  public static double distanceBetween(Point p, Point q) {
    return distance(p.x, p.y, q.x, q.y);
  }

  public static Point midpoint(Point p, Point q) {
    return new Point((p.x + q.x) * 0.5, (p.y + q.y) * 0.5);
  }

  public boolean equals(Object o) {
    // Equality has no tolerance, so (1, 2) is not equal to (1, 2.0000001).
    return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
