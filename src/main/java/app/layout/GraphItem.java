package app.layout;

import app.geom.Locatable;
import app.geom.OrientedBox;
import app.geom.Rect;

/**
 * A candidate box for a label. Selecting it places the label there.
 */
public abstract class GraphItem implements Locatable {
  private final OrientedBox box;
  private final Object parameter;
  private final LabelSpec descriptor;
  private double cost;

  /**
   * Only classes of this package can make candidates.
   */
  GraphItem(OrientedBox box, Object parameter, LabelSpec descriptor) {
    this.box = box;
    this.parameter = parameter;
    this.descriptor = descriptor;
  }

  public OrientedBox getBox() {
    return box;
  }

  public double getWidth() {
    return box.getWidth();
  }

  public double getHeight() {
    return box.getHeight();
  }

  public Rect getBounds() {
    return box.getBoundingBox();
  }

  public Object getParameter() {
    return parameter;
  }

  public LabelDescriptor getDescriptor() {
    return descriptor;
  }

  /** The candidate's own worth before scoring. */
  public double getProfit() {
    return 1.0;
  }

  /** What choosing this candidate costs; taken off its profit. */
  public double getCost() {
    return cost;
  }

  void setCost(double cost) {
    this.cost = cost;
  }

  /** The factor of the distance weight for this candidate. */
  public double primaryFactor() {
    return 1.0;
  }

  /** The factor of the spacing weight for this candidate. */
  public double secondaryFactor() {
    return 1.0;
  }

  /** Places the label at this candidate. */
  public void select() {
    descriptor.setBox(box);
    descriptor.setParameter(parameter);
  }
}
