package app.layout;

import app.geom.OrientedBox;

/**
 * The label of a node.
 */
public class NodeLabelSpec extends LabelSpec {

  /**
   * Only this type can be added to GraphContext with a node as owner.
   */
  public NodeLabelSpec(OrientedBox box, PlacementStrategy strategy, Object parameter) {
    super(box, strategy, parameter);
  }
}
