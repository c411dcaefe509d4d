package app.geom;

import app.graph.Cursor;

/**
 * A cursor over segments.
 */
public interface SegmentCursor extends Cursor {
  /**
   * Narrows current to Segment, so callers need no cast.
   */
  Segment current();
}
