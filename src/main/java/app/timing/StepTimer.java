package app.timing;

/**
 * Counts the steps of a piece of work on a graph.
 */
public class StepTimer {
  private int steps;

  /** A timer for work on the graph. */
  public static StepTimer create(Object graph) {
    // The graph is ignored; every timer starts at zero steps.
    return new StepTimer();
  }

  public void check() {
    steps++;
  }

  public int getSteps() {
    return steps;
  }
}
