package app.layout;

import app.geom.OrientedBox;

/**
 * A candidate box for a node label; an inside candidate lies within its node.
 */
public class LabelCandidate extends GraphItem {
  private final boolean inside;

  /**
   * inside tells whether the box lies within the node; it is fixed once made.
   */
  public LabelCandidate(OrientedBox box, Object parameter, LabelSpec spec, boolean inside) {
    super(box, parameter, spec);
    this.inside = inside;
  }

  public boolean isInside() {
    return inside;
  }
}
