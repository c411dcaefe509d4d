package app.layout;

import app.geom.OrientedBox;
import app.geom.Size;
import app.graph.NodeList;

/**
 * A label model that places a box anywhere: its parameter is the anchor's offset from the node's
 * corner and the up vector, {dx, dy, upX, upY}.
 */
public class DirectPlacement implements PlacementStrategy {

  public Object getDefaultParameter() {
    // Anchor at the node's top-left corner, with up vector (0, -1).
    return new double[] {0, 0, 0, -1};
  }

  public OrientedBox createBox(Size size, Bounds bounds, Object parameter) {
    // The parameter must be a double[] of at least four values, or this cast or an index throws.
    double[] p = (double[]) parameter;
    // Example: bounds at (10, 20) and parameter {5, 0, 0, -1} put the anchor at (15, 20).
    return new OrientedBox(bounds.getX() + p[0], bounds.getY() + p[1], size.getWidth(), size.getHeight(), p[2], p[3]);
  }

  public Object getParameter(OrientedBox box, Bounds bounds) {
    return new double[] {box.getAnchorX() - bounds.getX(), box.getAnchorY() - bounds.getY(), box.getUpX(), box.getUpY()};
  }

  /** The one candidate at the spec's parameter. */
  public NodeList getCandidates(LabelSpec spec, Bounds bounds) {
    // A spec without a parameter gets the default one.
    Object parameter = spec.getParameter() == null ? getDefaultParameter() : spec.getParameter();
    NodeList candidates = new NodeList();
    candidates.add(new LabelCandidate(createBox(spec.getSize(), bounds, parameter), parameter, spec, false));
    return candidates;
  }
}
