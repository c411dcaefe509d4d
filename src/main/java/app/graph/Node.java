package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a Graph.
 */
public class Node {
  Graph graph;
  /**
   * Kept by Graph and renumbered when an earlier node is removed; a removed node keeps its last
   * index.
   */
  int index;
  final List outEdges = new ArrayList();
  final List inEdges = new ArrayList();

  Node(Graph graph) {
    this.graph = graph;
  }

  /** The graph this node is in, or null once removed. */
  public Graph graph() {
    return graph;
  }

  /** The position of this node in its graph, from 0 to nodeCount() - 1. */
  public int index() {
    return index;
  }

  public int degree() {
    // A self-loop is in both lists, so it counts twice.
    return outEdges.size() + inEdges.size();
  }

  public EdgeCursor outEdges() {
    // Both edge cursors step over copies, so connections may be removed meanwhile.
    return new ItemCursor(outEdges.toArray());
  }

  public EdgeCursor inEdges() {
    return new ItemCursor(inEdges.toArray());
  }
}
