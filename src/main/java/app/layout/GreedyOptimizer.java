package app.layout;

import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.graph.NodeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The label placement the library runs: it takes the candidates by gain, highest first, and keeps
 * each that conflicts with no candidate kept so far and whose label has none yet.
 */
public class GreedyOptimizer extends AbstractLayoutOptimizer {

  NodeSet createSolver(CandidateSet[] pComponents) {
    final NodeMap gains = computeGains();
    List nodes = new ArrayList();
    for (NodeCursor c = graphBuilder.nodes(); c.ok(); c.next()) {
      nodes.add(c.node());
    }
    // stable, so equal gains keep the candidates' order
    Collections.sort(nodes, (a, b) -> Double.compare(gains.getDouble(b), gains.getDouble(a)));
    NodeSet chosen = new NodeSet();
    Set placed = new HashSet();
    for (int i = 0; i < nodes.size(); i++) {
      Node node = (Node) nodes.get(i);
      Integer component = Integer.valueOf(indexMap.getInt(node));
      if (placed.contains(component) || conflictsWith(chosen, node)) {
        continue;
      }
      chosen.add(node);
      placed.add(component);
    }
    return chosen;
  }

  private static boolean conflictsWith(NodeSet chosen, Node node) {
    for (EdgeCursor c = node.outEdges(); c.ok(); c.next()) {
      if (chosen.contains(c.edge().target())) {
        return true;
      }
    }
    for (EdgeCursor c = node.inEdges(); c.ok(); c.next()) {
      if (chosen.contains(c.edge().source())) {
        return true;
      }
    }
    return false;
  }
}
