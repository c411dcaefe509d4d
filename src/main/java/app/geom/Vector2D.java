package app.geom;

/**
 * A direction with a length.
 */
public class Vector2D {
  private double dx;
  private double dy;

  public Vector2D(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  /** The vector from q to p. */
  public Vector2D(Point p, Point q) {
    this(p.x - q.x, p.y - q.y);
  }

  public double getX() {
    return dx;
  }

  public double getY() {
    return dy;
  }

  public double length() {
    // Math.hypot avoids overflow and underflow in squaring the parts.
    return Math.hypot(dx, dy);
  }

  public void normalize() {
    double length = length();
    // A zero vector stays (0, 0) instead of being divided by zero.
    if (length > 0) {
      dx /= length;
      dy /= length;
    }
  }

  /** The vector turned by a quarter. */
  public static Vector2D orthogonal(Vector2D v) {
    // Example: (1, 0) becomes (0, 1), and (0, 1) becomes (-1, 0).
    return new Vector2D(-v.dy, v.dx);
  }

  public static double dot(Vector2D a, Vector2D b) {
    return a.dx * b.dx + a.dy * b.dy;
  }

  /** The angle from a to b in radians, from 0 up to 2 pi. */
  public static double angle(Vector2D a, Vector2D b) {
    double angle = Math.atan2(b.dy, b.dx) - Math.atan2(a.dy, a.dx);
    // Adding 2 pi keeps the result in [0, 2 pi). Example: a (1, 0), b (0, -1) gives -pi/2,
    // returned as 3 pi/2.
    return angle < 0 ? angle + 2 * Math.PI : angle;
  }
}
