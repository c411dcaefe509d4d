package app.graph;

/**
 * A directed connection between two nodes of a Graph.
 */
public class Connection {
  /**
   * Package-private so Graph can clear it on removal and set it again on reinsertion.
   */
  Graph graph;
  private final Node source;
  private final Node target;

  Connection(Graph graph, Node source, Node target) {
    this.graph = graph;
    this.source = source;
    this.target = target;
  }

  public Node source() {
    return source;
  }

  public Node target() {
    return target;
  }

  /** The graph this connection is in, or null once removed. */
  public Graph graph() {
    return graph;
  }
}
