/*
 * Orders points by the angle of their vector to the centroid of a given point array, measured from
 * the downward direction (0,-1) and widened from 0 to 2π.
 */
package app.layout;

import app.geom.Point;
import java.util.Comparator;

class AngleComparator implements Comparator {

  private Point centroid;
  
  private AngleComparator(Point[] box) {
    double x = 0.0, y = 0.0;
    for(int i = 0; i < box.length; ++i) {
      x += box[i].x;
      y += box[i].y;
    }
    centroid = new Point(x / box.length, y / box.length);
  }

  public int compare(Object o1, Object o2) {
    Point p1 = (Point)o1;
    Point p2 = (Point)o2;
    
    double v1x = centroid.x-p1.x;
    double v1y = centroid.y-p1.y;
    double v2x = centroid.x-p2.x;
    double v2y = centroid.y-p2.y;
    
    // Each cosine is the dot product with (0,-1) over the vector's length; acos yields 0 to π, and
    // the turn tests below fold the other half into π to 2π.
    double cosn1 = -v1y / Math.sqrt(v1x*v1x+v1y*v1y);
    double cosn2 = -v2y / Math.sqrt(v2x*v2x+v2y*v2y);
    
    double angle1 = Math.acos(cosn1);
    double angle2 = Math.acos(cosn2);
    
    if(!Vectors.isLeftTurn(0, -1, v1x, v1y)) {
      angle1 = 2*Math.PI-angle1;
    }

    if(!Vectors.isLeftTurn(0, -1, v2x, v2y)) {
      angle2 = 2*Math.PI-angle2;
    }
    
    if(angle1 < angle2) return -1;
    if(angle1 > angle2) return 1;
    else
      return 0;
  }
  
}
