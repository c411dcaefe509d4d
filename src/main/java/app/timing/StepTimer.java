package app.timing;

/**
 * Counts the steps of a piece of work on a graph.
 */
public class StepTimer {
  private final Object graph;
  private int steps;

  private StepTimer(Object graph) {
    this.graph = graph;
  }

  public static StepTimer create(Object graph) {
    return new StepTimer(graph);
  }

  public void check() {
    steps++;
  }

  public int getSteps() {
    return steps;
  }
}
