package app.geom;

/**
 * An axis-parallel rectangle given by its top-left corner, width and height.
 */
public class Rect implements Locatable, app.layout.Bounds {
  /**
   * The fields are public and mutable, and getBounds returns this same object, so any holder can
   * move the rect.
   */
  public double x;
  public double y;
  public double width;
  public double height;

  public Rect(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /**
   * Returns this rect itself, not a copy, so changing the result changes this rect.
   */
  public Rect getBounds() {
    return this;
  }

  /** Whether the point lies inside or on the border. */
  public boolean contains(Point p) {
    // With a negative width or height no point is contained.
    return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
  }

  /** Whether the two rects share a point; touching borders count. */
  public static boolean intersects(Rect r1, Rect r2) {
    // Example: (0, 0, 2, 2) and (2, 0, 1, 1) intersect, since 2 <= 0 + 2 holds on x.
    return r1.x <= r2.x + r2.width && r2.x <= r1.x + r1.width
        && r1.y <= r2.y + r2.height && r2.y <= r1.y + r1.height;
  }

  /**
   * Top-left, top-right, bottom-right, bottom-left, as a closed polygon.
   */
  Point[] corners() {
    return new Point[] {new Point(x, y), new Point(x + width, y), new Point(x + width, y + height),
        new Point(x, y + height)};
  }

  public String toString() {
    return "Rect[" + x + ", " + y + ", " + width + ", " + height + "]";
  }
}
