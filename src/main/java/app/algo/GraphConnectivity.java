/*
 * Gives each node the index of its connected component by breadth-first search, following
 * out-edges to their targets and in-edges to their sources, so edge direction does not matter. One
 * seen set spans all searches, so the outer loop starts a new component only at a node that no
 * earlier search reached.
 */
package app.algo;

import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * Connectivity of graphs, with edges taken in both directions.
 */
public final class GraphConnectivity {
  private GraphConnectivity() {
  }

  /** Numbers the connected components from 0, stores each node's number and returns the count. */
  public static int connectedComponents(Graph graph, NodeMap component) {
    Set seen = new HashSet();
    int count = 0;
    for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
      if (!seen.add(c.node())) {
        continue;
      }
      Deque todo = new ArrayDeque();
      todo.add(c.node());
      while (!todo.isEmpty()) {
        Node node = (Node) todo.poll();
        // A node is added to seen when it is queued rather than when it is polled, so each node
        // enters the queue once and gets its number once.
        component.setInt(node, count);
        for (EdgeCursor e = node.outEdges(); e.ok(); e.next()) {
          if (seen.add(e.edge().target())) {
            todo.add(e.edge().target());
          }
        }
        for (EdgeCursor e = node.inEdges(); e.ok(); e.next()) {
          if (seen.add(e.edge().source())) {
            todo.add(e.edge().source());
          }
        }
      }
      count++;
    }
    // An empty graph returns 0 and writes nothing. For edges a->b with a lone c, and a first in
    // node order, a and b get 0, c gets 1, and the count is 2.
    return count;
  }
}
