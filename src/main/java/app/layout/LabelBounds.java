/*
 * Pairs an edge segment's endpoints with the connection whose label that segment bounds.
 */
package app.layout;

import app.geom.Segment;
import app.graph.Connection;

class LabelBounds extends Segment {

  Connection label;
  
  LabelBounds(Segment segment, Connection label) {
    super(segment.getStart(), segment.getEnd());
    this.label = label;
  }
  
  Connection getLabel() {
    return label;
  }
}
