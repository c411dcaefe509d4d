package app.layout;

import app.geom.OrientedBox;

/**
 * The label of an edge, placed by its rule.
 */
public class ItemKey extends LabelSpec {
  private final PlacementRule rule;

  /**
   * Strategy and parameter are null; the rule places this label instead.
   */
  public ItemKey(OrientedBox box, PlacementRule rule) {
    super(box, null, null);
    this.rule = rule;
  }

  public PlacementRule getRule() {
    return rule;
  }
}
