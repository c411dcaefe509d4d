package app.geom;

import app.graph.Cursor;

/**
 * A cursor over points.
 */
public interface PointCursor extends Cursor {
  /**
   * Narrows current to Point, so callers need no cast.
   */
  Point current();
}
