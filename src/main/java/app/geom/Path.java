/*
 * Stores a copy of the point array, so later changes to the caller's array do not reach the path.
 * Its cursors index into that copy, each starting at 0. A path with n points has n - 1 segments,
 * and none when it has no points.
 */
package app.geom;

/**
 * A polyline through a sequence of points; point i and point i + 1 make segment i.
 */
public class Path {
  private final Point[] points;

  public Path(Point[] points) {
    this.points = points.clone();
  }

  public int pointCount() {
    return points.length;
  }

  public int segmentCount() {
    // Without the max, an empty path would report -1 segments.
    return Math.max(0, points.length - 1);
  }

  public Segment getSegment(int i) {
    // Valid values of i run from 0 to segmentCount() - 1; larger values go past the end of the
    // array.
    return new Segment(points[i], points[i + 1]);
  }

  public PointCursor points() {
    return new PointCursor() {
      private int i;

      public boolean ok() {
        return i < points.length;
      }

      public void next() {
        i++;
      }

      public Point current() {
        return points[i];
      }
    };
  }

  public SegmentCursor segments() {
    return new SegmentCursor() {
      private int i;

      public boolean ok() {
        return i < segmentCount();
      }

      public void next() {
        i++;
      }

      public Segment current() {
        return getSegment(i);
      }
    };
  }
}
