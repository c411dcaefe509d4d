package app.layout;

import app.geom.OrientedBox;
import app.geom.Size;

/**
 * A label: its box, and the placement strategy with the parameter that places it. Selecting a
 * candidate moves the box there.
 */
public class LabelSpec implements LabelDescriptor {
  /**
   * Replaced by setBox when a candidate is selected.
   */
  private OrientedBox box;
  private PlacementStrategy strategy;
  private Object parameter;

  /**
   * strategy may be null, as it is for an ItemKey.
   */
  public LabelSpec(OrientedBox box, PlacementStrategy strategy, Object parameter) {
    this.box = box;
    this.strategy = strategy;
    this.parameter = parameter;
  }

  public OrientedBox getBox() {
    return box;
  }

  public void setBox(OrientedBox box) {
    this.box = box;
  }

  /**
   * Reads the current box, so after a selection it gives the size of the chosen candidate.
   */
  public Size getSize() {
    return box.getSize();
  }

  public PlacementStrategy getStrategy() {
    return strategy;
  }

  public void setStrategy(PlacementStrategy strategy) {
    this.strategy = strategy;
  }

  /** The parameter of the strategy, or null for its default. */
  public Object getParameter() {
    return parameter;
  }

  public void setParameter(Object parameter) {
    this.parameter = parameter;
  }
}
