package app.layout;

import app.geom.Conflicts;
import app.geom.Path;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Label placement: label(graph) makes the candidates of every label of the graph, node labels
 * through LabelPlacer, and has them optimized, which places each label.
 */
public abstract class BaseOptimizer {
  /**
   * On by default.
   */
  private boolean pruning = true;
  private boolean symmetric;
  /** Whether the score model installed before a run is blended into the run's own. */
  protected boolean customProfitEnabled;
  /**
   * Null means each candidate is scored by its own profit.
   */
  private ScoreModel optimizer;
  /** The candidate sets of the run under way, and the one score of each of their candidates. */
  private CandidateSet[] run;
  /**
   * Filled on the first getProfit of a run with every candidate's score, so pruning later cannot
   * change one.
   */
  private final Map scores = new HashMap();

  public void setPruning(boolean pEnabled) {
    pruning = pEnabled;
  }

  public boolean isPruning() {
    return pruning;
  }

  public void setSymmetric(boolean pEnabled) {
    symmetric = pEnabled;
  }

  public boolean isSymmetric() {
    return symmetric;
  }

  public void setCustomProfitEnabled(boolean pEnabled) {
    customProfitEnabled = pEnabled;
  }

  public ScoreModel getOptimizer() {
    return optimizer;
  }

  public void setOptimizer(ScoreModel pOptimizer) {
    optimizer = pOptimizer;
    // Cached scores belong to the previous model and must not outlive it.
    scores.clear();
  }

  /**
   * The score of the candidate under the installed model, or its own profit without one. In a run
   * the first call scores every candidate, so that pruning the candidate lists changes no score.
   */
  public double getProfit(GraphItem pItem) {
    if (optimizer == null) {
      return pItem.getProfit();
    }
    // Fills the cache only during a run; outside one, run is null and nothing is cached.
    if (scores.isEmpty() && run != null) {
      for (int i = 0; i < run.length; i++) {
        for (Object item : run[i].getCandidates()) {
          scores.put(item, Double.valueOf(optimizer.scorePoint((GraphItem) item)));
        }
      }
    }
    Double score = (Double) scores.get(pItem);
    // An item outside the run's candidates is scored again on each call.
    return score == null ? optimizer.scorePoint(pItem) : score.doubleValue();
  }

  /**
   * Places the labels of the graph and returns their candidate sets, in the order of
   * graph.getLabels().
   */
  public CandidateSet[] label(GraphContext pGraph) {
    List labels = pGraph.getLabels();
    CandidateSet[] components = new CandidateSet[labels.size()];
    for (int i = 0; i < components.length; i++) {
      LabelSpec spec = (LabelSpec) labels.get(i);
      NodeList candidates;
      // Edge labels are keyed by ItemKey and take their candidates along the edge's path; any
      // other spec is a node label.
      if (spec instanceof ItemKey) {
        candidates = EdgeCandidate.candidatesFor(pGraph.getPath(pGraph.getEdge((ItemKey) spec)), (ItemKey) spec);
      } else {
        candidates = LabelPlacer.layoutCandidates(pGraph, pGraph.getNode(spec), spec, null, false);
      }
      components[i] = new CandidateSet(spec, candidates);
    }
    // Costs must be set before optimize, which reads them.
    flagOverlaps(pGraph, components);
    // Set only around optimize, so getProfit scores the candidates in bulk only while optimizing.
    run = components;
    optimize(pGraph, components);
    run = null;
    return components;
  }

  /**
   * Candidates that overlap a node (OverlapListener2) or, for edge labels, cross an edge
   * (OverlapListener) cost 1. The cost counts only in computeGains, so it ranks only candidates in
   * conflict with another label's: pruning keeps a conflict-free candidate by its profit alone,
   * and under STRATEGY_DISABLED, with no Evaluator, nothing scores its node overlaps.
   */
  static void flagOverlaps(GraphContext pGraph, CandidateSet[] pComponents) {
    // Node bounds and every candidate go here; only edge segments and edge-label candidates go to
    // withEdges, so node labels are never tested against edges.
    NodeList withNodes = new NodeList();
    NodeList withEdges = new NodeList();
    for (NodeCursor c = pGraph.nodes(); c.ok(); c.next()) {
      withNodes.add(new NodeBounds(pGraph.getBounds(c.node()), c.node()));
    }
    for (EdgeCursor c = pGraph.edges(); c.ok(); c.next()) {
      Path path = pGraph.getPath(c.edge());
      for (int i = 0; i < path.segmentCount(); i++) {
        withEdges.add(new LabelBounds(path.getSegment(i), c.edge()));
      }
    }
    for (int i = 0; i < pComponents.length; i++) {
      for (Object item : pComponents[i].getCandidates()) {
        withNodes.add(item);
        if (item instanceof EdgeCandidate) {
          withEdges.add(item);
        }
      }
    }
    NodeMap flagged = new NodeMap();
    // Grouping is used only when maps exist under both group keys.
    boolean useGroups = pGraph.getItemMap(ConstantKeys.PRIMARY_GROUP) != null
        && pGraph.getItemMap(ConstantKeys.SECONDARY_GROUP) != null;
    Conflicts.detect(withNodes, new OverlapListener2(pGraph, pGraph.getHierarchy(), flagged));
    Conflicts.detect(withEdges, new OverlapListener(pGraph, useGroups, flagged));
    for (int i = 0; i < pComponents.length; i++) {
      for (Object item : pComponents[i].getCandidates()) {
        // Unflagged candidates keep whatever cost they already had.
        if (flagged.getBool(item)) {
          ((GraphItem) item).setCost(1);
        }
      }
    }
  }

  abstract void optimize(GraphContext pGraph, CandidateSet[] pComponents);
}
