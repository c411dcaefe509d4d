package app.layout;

import app.geom.OrientedBox;
import app.geom.Path;
import app.geom.Point;
import app.geom.Segment;
import app.graph.NodeList;

/**
 * A candidate box for an edge label.
 */
public class EdgeCandidate extends GraphItem {
  /**
   * Five positions times three sides make 15 candidates per label.
   */
  private static final double[] POSITIONS = {0.1, 0.3, 0.5, 0.7, 0.9};

  public EdgeCandidate(OrientedBox box, Object parameter, ItemKey key) {
    super(box, parameter, key);
  }

  /**
   * Unrotated candidates along the path at a tenth, three tenths, the middle, seven and nine tenths
   * of its length, each on the path and on either side of it at the rule's distance (2 for a
   * negative one). The parameter is the fraction of the length.
   */
  static NodeList candidatesFor(Path path, ItemKey key) {
    NodeList candidates = new NodeList();
    double length = 0;
    for (int i = 0; i < path.segmentCount(); i++) {
      length += path.getSegment(i).length();
    }
    double w = key.getBox().getWidth(), h = key.getBox().getHeight();
    // A distance of 0 is kept, which lets the side boxes touch the path.
    double distance = key.getRule().getDistance() < 0 ? 2 : key.getRule().getDistance();
    for (int p = 0; p < POSITIONS.length; p++) {
      double along = length * POSITIONS[p];
      int i = 0;
      // Walks to the segment holding the position; it stops at the last segment, so rounding
      // cannot run past the path.
      while (i < path.segmentCount() - 1 && along > path.getSegment(i).length()) {
        along -= path.getSegment(i++).length();
      }
      Segment s = path.getSegment(i);
      Point start = s.getStart();
      double segment = s.length();
      // A zero-length segment takes direction (1, 0) instead of dividing by zero.
      double ux = segment == 0 ? 1 : s.getDeltaX() / segment;
      double uy = segment == 0 ? 0 : s.getDeltaY() / segment;
      double x = start.x + ux * along, y = start.y + uy * along;
      // the side offset reaches past half the box in the direction normal to the path
      double reach = distance + Math.abs(uy) * w / 2 + Math.abs(ux) * h / 2;
      // Side -1 and 1 lie on either side along the normal, 0 on the path itself.
      for (int side = -1; side <= 1; side++) {
        OrientedBox box = new OrientedBox(0, 0, w, h, 0, -1);
        box.setCenter(x + side * uy * reach, y - side * ux * reach);
        candidates.add(new EdgeCandidate(box, Double.valueOf(POSITIONS[p]), key));
      }
    }
    return candidates;
  }
}
