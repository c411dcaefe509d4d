package app.layout;

import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeSet;

import java.util.HashSet;
import java.util.Set;

/**
 * The label placement the library runs: it takes the candidates by gain, highest first, and keeps
 * each that conflicts with no candidate kept so far and whose label has none yet.
 */
public class GreedyOptimizer extends AbstractLayoutOptimizer {

  /**
   * Each node is a candidate, and each edge joins two that conflict; indexMap gives the number of
   * the label a candidate is for.
   */
  NodeSet createSolver(CandidateSet[] pComponents) {
    // hands out the highest gain first, and among equal gains the earlier candidate
    LabelState state = new LabelStateAdapter(graphBuilder, computeGains());
    // Only nodes entered here can be handed out by nextNode below.
    for (NodeCursor c = graphBuilder.nodes(); c.ok(); c.next()) {
      state.initNode(c.node());
    }
    NodeSet chosen = new NodeSet();
    Set placed = new HashSet();
    while (!state.isDone()) {
      Node node = state.nextNode();
      Integer component = Integer.valueOf(indexMap.getInt(node));
      // At most one candidate per label is kept, and none that touches a kept one.
      if (placed.contains(component) || conflictsWith(chosen, node)) {
        continue;
      }
      chosen.add(node);
      placed.add(component);
    }
    return chosen;
  }

  /**
   * A conflict is an edge either way to a kept node; a self-loop never counts, since the node is
   * not yet kept.
   */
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
