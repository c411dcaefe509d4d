package app.layout;

import app.geom.OrientedBox;
import app.geom.Size;
import app.graph.NodeList;

/**
 * A label model: the parameter that places a box relative to a node's bounds, and the box that a
 * parameter places.
 */
public interface PlacementStrategy {
  /**
   * LabelSpec takes a null parameter to mean this default.
   */
  Object getDefaultParameter();

  OrientedBox createBox(Size size, Bounds bounds, Object parameter);

  Object getParameter(OrientedBox box, Bounds bounds);

  /** The candidate boxes of the label, as LabelCandidates. */
  NodeList getCandidates(LabelSpec spec, Bounds bounds);
}
