package app.layout;

import app.geom.Rect;

/**
 * Bounds that do not belong to a node.
 */
final class FixedBounds extends Rect {
  
  /**
   * Being a Rect also makes it a Bounds, so it stands in wherever node bounds are read.
   */
  FixedBounds(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
}
