package app.layout;

import app.graph.ItemMap;

/**
 * How much effort a run may spend, kept between a lower and an upper bound.
 */
class EffortBudget {
  private double effort;
  private double upperBound = Double.MAX_VALUE;
  private double lowerBound;
  private boolean incremental;
  private boolean adaptive;
  private boolean symmetric;

  void setEffort(double effort) {
    this.effort = effort;
  }

  void setUpperBound(double upperBound) {
    this.upperBound = upperBound;
  }

  void setLowerBound(double lowerBound) {
    this.lowerBound = lowerBound;
  }

  void setIncremental(boolean incremental) {
    this.incremental = incremental;
  }

  void setAdaptive(boolean adaptive) {
    this.adaptive = adaptive;
  }

  void setSymmetric(boolean symmetric) {
    this.symmetric = symmetric;
  }

  /** Brings the effort within its bounds for the graph. */
  void run(GraphContext graph, ItemMap flows) {
    // The lower bound applies last, so it wins when it exceeds the upper. Example: bounds 1 and 5
    // turn 9 into 5 and -1 into 1.
    effort = Math.max(lowerBound, Math.min(upperBound, effort));
  }
}
