/*
 * Holds a start and an end point and derives from them the deltas, length, direction vector and
 * bounding rect. Meeting a rect is left to OrientedBox.overlap with the two end points and the
 * rect's corners. Meeting another segment is found by solving for the position along each segment.
 */
package app.geom;

/**
 * A straight line from a start to an end point.
 */
public class Segment implements Locatable {
  private final Point start;
  private final Point end;

  public Segment(Point start, Point end) {
    this.start = start;
    this.end = end;
  }

  public Point getStart() {
    return start;
  }

  public Point getEnd() {
    return end;
  }

  public double getDeltaX() {
    return end.x - start.x;
  }

  public double getDeltaY() {
    return end.y - start.y;
  }

  public double length() {
    return Point.distanceBetween(start, end);
  }

  /**
   * Vector2D(p, q) points from q to p, so this is end minus start.
   */
  public Vector2D toVector() {
    return new Vector2D(end, start);
  }

  public Rect getBounds() {
    return new Rect(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(getDeltaX()),
        Math.abs(getDeltaY()));
  }

  /** Whether this segment meets the rect; touching counts. */
  public boolean intersects(Rect r) {
    return OrientedBox.overlap(new Point[] {start, end}, r.corners(), 0);
  }

  /** The point the two segments share, or null; for overlapping collinear ones, an end point. */
  public static Point intersection(Segment s1, Segment s2) {
    double rx = s1.getDeltaX(), ry = s1.getDeltaY();
    double sx = s2.getDeltaX(), sy = s2.getDeltaY();
    double qpx = s2.start.x - s1.start.x, qpy = s2.start.y - s1.start.y;
    // Cross product of the two directions; zero means the segments are parallel or collinear.
    double denom = rx * sy - ry * sx;
    if (denom == 0) {
      // When parallel, a nonzero cross of the start offset with s1's direction means they lie on
      // different lines.
      if (qpx * ry - qpy * rx != 0) {
        return null;
      }
      // When collinear, s2's ends are tested against s1, then s1's ends against s2, and the first
      // one inside is returned.
      Point[] ends = {s2.start, s2.end, s1.start, s1.end};
      for (int i = 0; i < ends.length; i++) {
        Segment other = i < 2 ? s1 : s2;
        if (onSegment(other, ends[i])) {
          return ends[i];
        }
      }
      return null;
    }
    // t is the fraction along s1 and u the fraction along s2; for example, s1 (0,0)-(2,0) and s2
    // (1,-1)-(1,1) give denom 4, t = u = 0.5 and the point (1,0).
    double t = (qpx * sy - qpy * sx) / denom;
    double u = (qpx * ry - qpy * rx) / denom;
    if (t < 0 || t > 1 || u < 0 || u > 1) {
      return null;
    }
    return new Point(s1.start.x + t * rx, s1.start.y + t * ry);
  }

  /**
   * A bounding-box test, which is enough only because the point is already known to be collinear
   * with s.
   */
  private static boolean onSegment(Segment s, Point p) {
    return p.x >= Math.min(s.start.x, s.end.x) && p.x <= Math.max(s.start.x, s.end.x)
        && p.y >= Math.min(s.start.y, s.end.y) && p.y <= Math.max(s.start.y, s.end.y);
  }
}
