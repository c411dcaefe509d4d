package app.layout;

import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;

//----------------------------------------------------------------------------
/**
 * Utility code related to geometric distances.
 */
final class DistanceUtil {
  
  private DistanceUtil() {
  }
  
  // manhattan test using orientation
  private static boolean isAxisAligned(OrientedBox box) {
    return  box.getUpX() == 0.0 && box.getUpY() == -1.0 || 
            box.getUpX() == 0.0 && box.getUpY() == 1.0 || 
            box.getUpX() == -1.0 && box.getUpY() == 0.0 || 
            box.getUpX() == 1.0 && box.getUpY() == 0.0;
  }
  
  /**
   * Converts an axis-aligned box to a rect, swapping width and height for sideways up-vectors. It
   * returns null for other orientations, so callers check isAxisAligned first.
   */
  private static Rect toBounds(OrientedBox box) {
    double x, y, w, h;

    if(box.getUpX() == 0.0 && box.getUpY() == -1.0) {
      x = box.getAnchorX();
      y = box.getAnchorY()-box.getHeight();
      w = box.getWidth();
      h = box.getHeight();
    } else if(box.getUpX() == 0.0 && box.getUpY() == 1.0) {
      x = box.getAnchorX()-box.getWidth();
      y = box.getAnchorY();
      w = box.getWidth();
      h = box.getHeight();
    } else if(box.getUpX() == 1.0 && box.getUpY() == 0.0) {
      x = box.getAnchorX();
      y = box.getAnchorY();
      w = box.getHeight();
      h = box.getWidth();
    } else if(box.getUpX() == -1.0 && box.getUpY() == 0.0) {
      x = box.getAnchorX()-box.getHeight();
      y = box.getAnchorY()-box.getWidth();
      w = box.getHeight();
      h = box.getWidth();
    } else {
      return null;
    }
    
    return new Rect(x, y, w, h);
  }
  
  static double polygonEdgeDistanceOrBox(Rect rect, OrientedBox box) {
    if(isAxisAligned(box)) return rectDistance(rect, toBounds(box));
    // The polygon edge gap alone would miss full containment, so the box is tested for overlap
    // first.
    if(OrientedBox.intersectsRect(box, rect, EPSILON)) return 0;
    return rectPolygonDistance(rect, OrientedBox.getCorners(box));
  }
  
  static double rectDistance(Rect r1, Rect r2) {
    if(Rect.intersects(r1, r2)) return 0;
    
    double dx = axisGap(r1, r2, false);
    double dy = axisGap(r1, r2, true);
    
    return Math.sqrt(dx*dx+dy*dy);
  }
  
  static double polygonEdgeDistance(OrientedBox b, Segment l) {
    Point[] pts = OrientedBox.getCorners(b);
    double dx0 = segmentDistance(new Segment(pts[0], pts[1]), l);
    double dx1 = segmentDistance(new Segment(pts[1], pts[2]), l);
    double dx2 = segmentDistance(new Segment(pts[2], pts[3]), l);
    double dx3 = segmentDistance(new Segment(pts[3], pts[0]), l);
    return Math.min(Math.min(Math.min(dx0, dx1), dx2), dx3);
  }
  
  //----------------------------------
  
  private static double axisGap(Rect r1, Rect r2, boolean horz) {
    double p11 = horz ? r1.getX() : r1.getY();
    double p12 = horz ? r1.getX()+r1.getWidth() : r1.getY()+r1.getHeight();
    double p21 = horz ? r2.getX() : r2.getY();
    double p22 = horz ? r2.getX()+r2.getWidth() : r2.getY()+r2.getHeight();
    return intervalGap(p11, p12, p21, p22);
  }
  
  private static double intervalGap(double p11, double p12, double p21, double p22) {
    // The result is signed: negative when the second interval lies before the first. Squaring in
    // rectDistance makes the sign irrelevant.
    if(p22 < p11) return p22-p11;
    else
    if(p12 < p21) return p21-p12;
    else
      return 0;
  }
  
  /**
   * The parameter order matches pointSegmentDistance (x1, x2, y1, y2), not point pairs. This is
   * only the endpoint distance, so crossing segments are not reported as 0.
   */
  private static double segmentGap(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
    double dx0 = pointSegmentDistance(x1, x2, y1, y2, x3, y3);
    double dx1 = pointSegmentDistance(x1, x2, y1, y2, x4, y4);
    double dx2 = pointSegmentDistance(x3, x4, y3, y4, x1, y1);
    double dx3 = pointSegmentDistance(x3, x4, y3, y4, x2, y2);
    return Math.min(Math.min(Math.min(dx0, dx1), dx2), dx3);
  }
  
  private static double segmentDistance(Segment s1, Segment s2) {
    if(Segment.intersection(s1, s2) != null) return 0;
    
    double dx0 = segmentPointDistance(s1, s2.getStart());
    double dx1 = segmentPointDistance(s1, s2.getEnd());
    double dx2 = segmentPointDistance(s2, s1.getStart());
    double dx3 = segmentPointDistance(s2, s1.getEnd());
    
    return Math.min(Math.min(Math.min(dx0, dx1), dx2), dx3);
  }
  
  private static double rectPolygonDistance(Rect r, Point[] corners) {
    double x0 = r.x, y0 = r.y;
    double x1 = r.x+r.getWidth(), y1 = r.y+r.getHeight();

    double min = Double.MAX_VALUE;
    
    for(int i = 0; i < corners.length; ++i) {
      Point p0 = corners[i];
      Point p1 = corners[(i+1)%corners.length];
      min = Math.min(min, segmentGap(p0.x, p0.y, p1.x, p1.y, x0, y0, x0, y1));
      min = Math.min(min, segmentGap(p0.x, p0.y, p1.x, p1.y, x1, y0, x1, y1));
      min = Math.min(min, segmentGap(p0.x, p0.y, p1.x, p1.y, x0, y0, x1, y0));
      min = Math.min(min, segmentGap(p0.x, p0.y, p1.x, p1.y, x0, y1, x1, y1));
    }
    
    return min;
  }
  
  static double polygonPointDistance(OrientedBox b, Point p) {
    if(isAxisAligned(b)) return rectPointDistance(toBounds(b), p);
    if(OrientedBox.containsPoint(b, p, EPSILON)) return 0;
    
    Point[] box = OrientedBox.getCorners(b);
    double min = Double.MAX_VALUE;
    for(int i = 0; i < box.length; ++i) {
      Point p1 = box[i];
      Point p2 = box[(i+1)%box.length];
      min = Math.min(min, pointSegmentDistance(p1.x, p2.x, p1.y, p2.y, p.x, p.y));
    }
    return min;
  }
  
  private static double rectPointDistance(Rect r, Point p) {
    if(r.contains(p)) return 0;
    
    double min = Double.MAX_VALUE;
    min = Math.min(min, pointSegmentDistance(r.x, r.x, r.y, r.y+r.getHeight(), p.x, p.y));
    min = Math.min(min, pointSegmentDistance(r.x+r.getWidth(), r.x+r.getWidth(), r.y, r.y+r.getHeight(), p.x, p.y));
    min = Math.min(min, pointSegmentDistance(r.x, r.x+r.getWidth(), r.y, r.y, p.x, p.y));
    min = Math.min(min, pointSegmentDistance(r.x, r.x+r.getWidth(), r.y+r.getHeight(), r.y+r.getHeight(), p.x, p.y));
    
    return min;
  }
  
  //----------------------------------
  
  static double pointSegmentDistance(double x1, double x2, double y1, double y2, double px, double py) {
    // Adjust vectors relative to x1,y1
    // x2,y2 becomes relative vector from x1,y1 to end of segment
    x2 -= x1;
    y2 -= y1;
    // px,py becomes relative vector from x1,y1 to test point
    px -= x1;
    py -= y1;
    double dotprod = px * x2 + py * y2;
    double projlenSq;
    if (dotprod <= 0.0) {
      // px,py is on the side of x1,y1 away from x2,y2
      // distance to segment is distance from px,py to x1,y1
      projlenSq = 0.0;
    } else {
      // switch to backwards vectors relative to x2,y2
      // x2,y2 are already the negative of x1,y1=>x2,y2
      // to get px,py to be the negative of px,py=>x2,y2
      // the dot product of two negated vectors is the same
      // as the dot product of the two normal vectors
      px = x2 - px;
      py = y2 - py;
      dotprod = px * x2 + py * y2;
      if (dotprod <= 0.0) {
        // px,py is on the side of x2,y2 away from x1,y1
        // distance to segment is distance from px,py to x2,y2
        projlenSq = 0.0;
      } else {
        // px,py is between x1,y1 and x2,y2
        // dotprod is the length of the px,py vector
        // projected on the x2,y2=>x1,y1 vector times the
        // length of the x2,y2=>x1,y1 vector
        projlenSq = dotprod * dotprod / (x2 * x2 + y2 * y2);
      }
    }
    // Distance to line is now the length of the relative point
    // vector minus the length of its projection onto the line
    // (which is zero if the projection falls outside the range
    //  of the line segment).
    double lenSq = px * px + py * py - projlenSq;
    // Rounding can make the difference slightly negative. It is clamped so sqrt never returns NaN.
    if (lenSq < 0) {
      lenSq = 0;
    }
    return Math.sqrt(lenSq);
  }

  static double segmentPointDistance(Segment s, Point p) {
    return pointSegmentDistance(s.getStart().x, s.getEnd().x, s.getStart().y, s.getEnd().y, p.getX(), p.getY());
  }
  
  private static final double EPSILON = 0.001;
}
