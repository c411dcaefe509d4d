package app.layout;

import app.geom.Conflicts;
import app.geom.Path;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;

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
    flagOverlaps(pGraph, components);
    optimize(pGraph, components);
    return components;
  }

  /**
   * Candidates that overlap a node (OverlapListener2) or, for edge labels, cross an edge
   * (OverlapListener) cost 1, so that a free candidate wins over them.
   */
  static void flagOverlaps(GraphContext pGraph, CandidateSet[] pComponents) {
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
    boolean useGroups = pGraph.getItemMap(ConstantKeys.PRIMARY_GROUP) != null
        && pGraph.getItemMap(ConstantKeys.SECONDARY_GROUP) != null;
    Conflicts.detect(withNodes, new OverlapListener2(pGraph, pGraph.getHierarchy(), flagged));
    Conflicts.detect(withEdges, new OverlapListener(pGraph, useGroups, flagged));
    for (int i = 0; i < pComponents.length; i++) {
      for (Object item : pComponents[i].getCandidates()) {
        if (flagged.getBool(item)) {
          ((GraphItem) item).setCost(1);
        }
      }
    }
  }

  abstract void optimize(GraphContext pGraph, CandidateSet[] pComponents);
}
