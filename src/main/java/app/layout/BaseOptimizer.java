package app.layout;

import app.graph.NodeList;

import java.util.List;

/**
 * Label placement: label(graph) makes the candidates of every label of the graph, node labels
 * through LabelPlacer, and has them optimized, which places each label.
 */
public abstract class BaseOptimizer {
  private boolean pruning = true;
  private boolean symmetric;
  /** Whether the score model installed before a run is blended into the run's own. */
  protected boolean customProfitEnabled;
  private ScoreModel optimizer;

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

  public boolean isCustomProfitEnabled() {
    return customProfitEnabled;
  }

  public void setCustomProfitEnabled(boolean pEnabled) {
    customProfitEnabled = pEnabled;
  }

  public ScoreModel getOptimizer() {
    return optimizer;
  }

  public void setOptimizer(ScoreModel pOptimizer) {
    optimizer = pOptimizer;
  }

  /** The score of the candidate under the installed model, or its own profit without one. */
  public double getProfit(GraphItem pItem) {
    return optimizer == null ? pItem.getProfit() : optimizer.scorePoint(pItem);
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
      if (spec instanceof ItemKey) {
        candidates = EdgeCandidate.candidatesFor(pGraph.getPath(pGraph.getEdge((ItemKey) spec)), (ItemKey) spec);
      } else {
        candidates = LabelPlacer.layoutCandidates(pGraph, pGraph.getNode(spec), spec, null, false);
      }
      components[i] = new CandidateSet(spec, candidates);
    }
    optimize(pGraph, components);
    return components;
  }

  abstract void optimize(GraphContext pGraph, CandidateSet[] pComponents);
}
