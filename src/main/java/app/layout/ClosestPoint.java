/*
 * Finds the point on a path nearest to a given point and reports where along the path it lies.
 * Each segment is tried in turn: the point is projected onto the segment's line, the projection is
 * clamped to the segment's endpoints, and the closest candidate seen so far is kept.
 */
package app.layout;

import app.geom.Path;
import app.geom.Point;
import app.geom.RectUtil;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.geom.Vector2D;

class ClosestPoint {

   private ClosestPoint() {
      super();
   }

   /**
    * Returns [x, y, distance, segment index, fraction along that segment, fraction along the whole
    * path], or null when the cursor has no first segment. The search starts from the path's first
    * point at fraction 0, so a later segment must come strictly closer to replace it.
    */
   static double[] nearestPoint(Path shape, Point point) {
      double shapeLen = 0;
      double[] result = new double[6];
      SegmentCursor it = shape.segments();
      if (!it.ok()) {
         return null;
      }
      Point first = it.current().getStart();
      result[0] = first.getX();
      result[1] = first.getY();
      result[2] = Point.distance(point.getX(), point.getY(), result[0], result[1]);//distance
      result[3] = 0.0;//segment index
      result[4] = 0.0;//fraction on segment
      result[5] = 0.0;//fraction on shape
      int i = 0;
      double steps = 0.0;
      for (; it.ok(); i++) {
         Segment s = it.current();
         Point p0 = s.getStart();
         Point p1 = s.getEnd();
         Vector2D lv = new Vector2D(p1, p0);
         double len = lv.length();
         shapeLen += len;
         lv.normalize();
         // refPoint is the foot of the perpendicular dropped from the query point onto the
         // infinite line through p0 along lv.
         Point refPoint = RectUtil.intersection(p0, lv, point, Vector2D.orthogonal(lv));
         Vector2D vt = new Vector2D(refPoint, p0);
         double dp = Vector2D.dot(new Vector2D(p1, p0), lv);
         double dp0 = Vector2D.dot(vt, lv);
         Point nearPoint;
         double fraction;
         double distance;
         // dp is the segment's length measured along lv, and dp0 is the foot's offset along the
         // same axis. Offsets at or before p0 clamp to p0, and offsets at or past the far end
         // clamp to p1. For example, a segment of length 10 with the foot at offset 4 gives
         // fraction 0.4.
         if (dp0 <= 0) {
            nearPoint = p0;
            fraction = 0.0;
            distance = Point.distanceBetween(point, nearPoint);
         } else if (dp0 >= dp) {
            nearPoint = p1;
            fraction = 1.0;
            distance = Point.distanceBetween(point, nearPoint);
         } else {
            nearPoint = refPoint;
            fraction = dp0 / dp;
            distance = Point.distanceBetween(point, nearPoint);
         }
         // The strict comparison keeps the earliest segment when two segments are equally close.
         if (distance < result[2]) {
            result[2] = distance;
            result[0] = nearPoint.getX();
            result[1] = nearPoint.getY();
            result[3] = i;
            result[4] = fraction;
            // Until the loop ends, this holds the absolute distance from the path start: steps is
            // the total length of the earlier segments. For example, earlier segments totalling 30
            // plus fraction 0.4 of a length-10 segment gives 34.
            result[5] = ((len * fraction) + steps);
         }
         steps = shapeLen;
         it.next();
      }
      // A zero-length path would otherwise divide by zero, so it reports 0 instead. Otherwise a
      // value of 34 on a path of length 100 becomes 0.34.
      if (shapeLen > 0.0) {
         result[5] /= shapeLen;
      } else {
         result[5] = 0.0;
      }
      return result;
   }
}
