/*
 * Checks distance, nearest-point and overlap routines against hand-computed numbers, many of them
 * against the rotated DIAMOND so that a bounding-box shortcut would give different results.
 * DistanceUtil covers rectangles, boxes, segments and points. ClosestPoint returns a six-number
 * result for a path, Conflicts.detect reports overlapping pairs, and OrientedBox tests overlap
 * with a tolerance and compares boxes.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Conflicts;
import app.geom.OrientedBox;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;
import app.graph.NodeList;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GeometryTest {

  /**
   * As the upright boxes below bear out, the arguments are an anchor corner, width, height and a
   * unit up direction; S = sqrt(0.5), about 0.7071, so up (-S, -S) turns DIAMOND 45 degrees from
   * upright (0, -1).
   */
  private static final double S = Math.sqrt(0.5);
  // a diamond around (0, -1) with corners (0, 0), (-1, -1), (0, -2) and (1, -1)
  private static final OrientedBox DIAMOND = new OrientedBox(0, 0, Math.sqrt(2), Math.sqrt(2), -S, -S);

  @Test
  void distances() {
    // Rectangles touching at x = 10 are 0 apart; moved to (13, 14) the gaps are 3 and 4, giving 5
    // along the diagonal.
    assertEquals(0, DistanceUtil.rectDistance(new Rect(0, 0, 10, 10), new Rect(10, 5, 3, 3)));
    assertEquals(5, DistanceUtil.rectDistance(new Rect(0, 0, 10, 10), new Rect(13, 14, 3, 3)), 1e-9);

    // Upright, anchored at (0, 10) and rising to y = 0, this box covers 0..10 on both axes, so a
    // rectangle from x = 12 is 2 away.
    OrientedBox unrotated = new OrientedBox(0, 10, 10, 10, 0, -1);
    assertEquals(2, DistanceUtil.polygonEdgeDistanceOrBox(new Rect(12, 0, 5, 5), unrotated), 1e-9);
    // Up (-1, 0) lays the box on its side: from anchor (10, 10) it covers x 8..10 and y 6..10,
    // leaving 2 to the rectangle at x = 12.
    OrientedBox sideways = new OrientedBox(10, 10, 4, 2, -1, 0);
    assertEquals(2, DistanceUtil.polygonEdgeDistanceOrBox(new Rect(12, 6, 1, 1), sideways), 1e-9);
    // The diamond's corner (1, -1) is 1 from the rectangle's left side at x = 2.
    assertEquals(1, DistanceUtil.polygonEdgeDistanceOrBox(new Rect(2, -1.5, 1, 1), DIAMOND), 1e-9);
    // This rectangle is inside the diamond's bounding box but not the diamond: its corner (0.7,
    // -0.3) lies 0.4 past the edge line x + y = 0, which is 0.4 / sqrt(2) = 0.4 S away.
    assertEquals(0.4 * S, DistanceUtil.polygonEdgeDistanceOrBox(new Rect(0.7, -0.3, 0.3, 0.3), DIAMOND), 1e-9);
    assertEquals(0, DistanceUtil.polygonEdgeDistanceOrBox(new Rect(0.8, -1.2, 1, 0.4), DIAMOND));

    assertEquals(1, DistanceUtil.polygonEdgeDistance(DIAMOND, new Segment(new Point(2, -3), new Point(2, 1))), 1e-9);
    // A point on the box is 0 away; (15, 5) is 5 right of its side at x = 10.
    assertEquals(0, DistanceUtil.polygonPointDistance(unrotated, new Point(10, 5)));
    assertEquals(5, DistanceUtil.polygonPointDistance(unrotated, new Point(15, 5)), 1e-9);
    assertEquals(0, DistanceUtil.polygonPointDistance(DIAMOND, new Point(0.5, -1)));
    // (1, 0) is 1 off the line x + y = 0, so 1 / sqrt(2) = S from the diamond.
    assertEquals(S, DistanceUtil.polygonPointDistance(DIAMOND, new Point(1, 0)), 1e-9);

    // Both results fit a segment from (0, 0) to (10, 0): (5, 3) lies 3 above its middle, while
    // (13, 4) is past its end and 5 from (10, 0).
    assertEquals(3, DistanceUtil.pointSegmentDistance(0, 10, 0, 0, 5, 3), 1e-9);
    assertEquals(5, DistanceUtil.pointSegmentDistance(0, 10, 0, 0, 13, 4), 1e-9);
    assertEquals(5, DistanceUtil.segmentPointDistance(new Segment(new Point(0, 0), new Point(10, 0)), new Point(-3, -4)), 1e-9);
  }

  @Test
  void nearestPointOnAPath() {
    Path path = new Path(new Point[] {new Point(0, 0), new Point(10, 0), new Point(10, 30)});
    // Nearest to (15, 15) is (10, 15), 5 away, on segment 1 at half its length 30; the last number
    // is the share of the whole length 40: (10 + 15) / 40 = 0.625.
    assertArrayEquals(new double[] {10, 15, 5, 1, 0.5, 0.625}, ClosestPoint.nearestPoint(path, new Point(15, 15)), 1e-9);
    assertArrayEquals(new double[] {0, 0, 5, 0, 0, 0}, ClosestPoint.nearestPoint(path, new Point(-3, -4)), 1e-9);
    // A one-point path has no segment, so the result is null.
    assertNull(ClosestPoint.nearestPoint(new Path(new Point[] {new Point(1, 1)}), new Point(0, 0)));
  }

  @Test
  void detectReportsEachOverlappingPairOnce() {
    Rect a = new Rect(0, 0, 10, 10);
    Rect b = new Rect(5, 5, 10, 10);
    Rect c = new Rect(15, 15, 2, 2);
    Rect d = new Rect(100, 0, 1, 1);
    NodeList items = new NodeList();
    items.add(c);
    items.add(a);
    items.add(d);
    items.add(b);
    final List pairs = new ArrayList();
    // a and b overlap, and b touches c at (15, 15), which also counts; d is clear. Each pair is
    // named once, with the item listed earlier first.
    Conflicts.detect(items, (first, second) -> pairs.add(first + " " + second));
    assertEquals(2, pairs.size());
    assertTrue(pairs.contains(c + " " + b));
    assertTrue(pairs.contains(a + " " + b));
  }

  @Test
  void rotatedBoxOverlaps() {
    // The bounding box catches the rectangle that the rotated test rejects, the one lying 0.4 S
    // outside above.
    assertTrue(Rect.intersects(DIAMOND.getBoundingBox(), new Rect(0.7, -0.3, 0.3, 0.3)));
    assertFalse(OrientedBox.intersectsRect(DIAMOND, new Rect(0.7, -0.3, 0.3, 0.3), 0.001));
    assertTrue(OrientedBox.intersectsRect(DIAMOND, new Rect(0.4, -0.9, 1, 1), 0.001));
    // Touching only at the corner (1, -1) does not count with tolerance 0.001, while -0.5 reaches
    // a rectangle 0.2 off.
    assertFalse(OrientedBox.intersectsRect(DIAMOND, new Rect(1, -2, 1, 2), 0.001));
    assertTrue(OrientedBox.intersectsRect(DIAMOND, new Rect(1.2, -2, 1, 2), -0.5));

    assertTrue(OrientedBox.intersectsSegment(DIAMOND, new Segment(new Point(-2, -1), new Point(2, -1)), 0.001));
    assertFalse(OrientedBox.intersectsSegment(DIAMOND, new Segment(new Point(0.7, -0.3), new Point(2, 1)), 0.001));
    assertTrue(OrientedBox.containsPoint(DIAMOND, new Point(0, -1.5), 0.001));
    // (0.9, -0.05) is inside the bounding box but outside the diamond: 0.9 + 0.95 = 1.85 > 1.
    assertFalse(OrientedBox.containsPoint(DIAMOND, new Point(0.9, -0.05), 0.001));

    Point center = DIAMOND.getCenter();
    assertEquals(0, center.x, 1e-9);
    assertEquals(-1, center.y, 1e-9);
    // A copy moved 0.5 right is equal within 0.5 but not within 0.4.
    OrientedBox moved = new OrientedBox(DIAMOND);
    moved.setCenter(0.5, -1);
    assertTrue(OrientedBox.equalsWithin(DIAMOND, moved, 0.5));
    assertFalse(OrientedBox.equalsWithin(DIAMOND, moved, 0.4));
  }
}
