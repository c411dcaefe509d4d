/*
 * Picks placements for groups of candidates using a conflict graph that has one vertex per
 * candidate GraphItem. Its edges come from Conflicts.detect, run over those candidates plus the
 * layout's node boxes, node margin boxes and edge route segments. optimize drives each run: it
 * installs an Evaluator weighted by the strategy's PROFIT_TABLE row, builds the graph, and keeps
 * at most one conflict-free candidate per unplaced group. It then either solves all groups at once
 * or splits the graph into connected parts and solves each with the subclass's createSolver.
 * applySolution selects the chosen items and passes groups with no winner to handleUnplaced. The
 * add* hooks feed pair scores to the Evaluator, and the graph maps and layout are shared state set
 * up by optimize.
 */
package app.layout;

import app.algo.GraphConnectivity;
import app.collections.Diagnostics;
import app.collections.Stopwatch;
import app.collections.ValueMaps;
import app.geom.Conflicts;
import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;
import app.geom.Path;
import app.geom.SegmentCursor;
import app.graph.Cursor;
import app.graph.Connection;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Graph;
import app.graph.ItemMap;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.graph.NodeSet;
import app.layout.GraphContext;
import app.layout.GraphItem;
import app.layout.ItemKey;
import app.layout.LabelSpec;
import app.layout.NodeLabelSpec;
import app.layout.NodeOffset;
import app.layout.support.ConflictChecker;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply createSolver, which returns the set of conflict-graph nodes to accept.
 */
public abstract class AbstractLayoutOptimizer extends BaseOptimizer {

  /**
   * Values 0 to 4 also index PROFIT_TABLE rows; STRATEGY_DISABLED has no row and instead turns off
   * the Evaluator and the partitioned pipeline.
   */
  public static final byte STRATEGY_NONE = 0x00;
  public static final byte STRATEGY_FAST = 0x01;
  public static final byte STRATEGY_BALANCED = 0x02;
  public static final byte STRATEGY_THOROUGH = 0x03;
  public static final byte STRATEGY_EXHAUSTIVE = 0x04;
  public static final byte STRATEGY_DISABLED = 0x05;

  /**
   * Rows are indexed by the strategy value (0 to 4) and columns by the COL_ constants. All columns
   * but COL_DEFAULT_WEIGHT become evaluator weights; that one is returned by getDefaultWeight.
   */
  private static final double[][] PROFIT_TABLE = {
      { 5.0, 1.0, 1.0, 8.0, 3.0, 5.0, 2.0, 5.0, 3.0, 1.0 },
      { 5.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 5.0, 3.0, 1.0 },
      { 1.0, 1.0, 1.0, 8.0, 3.0, 1.0, 1.0, 5.0, 1.0, 1.0 },
      { 1.0, 5.0, 1.0, 1.0, 1.0, 1.0, 0.0, 5.0, 1.0, 1.0 },
      { 1.0, 1.0, 1.0, 1.0, 1.0, 15.0, 1.0, 5.0, 1.0, 1.0 }
  };

  /**
   * Column indexes into a PROFIT_TABLE row; for example STRATEGY_THOROUGH gives density weight 0.0
   * and length weight 5.0.
   */
  private static final byte COL_DISTANCE = 0;
  private static final byte COL_LENGTH = 1;
  private static final byte COL_DEFAULT_WEIGHT = 2;
  private static final byte COL_SPACING = 3;
  private static final byte COL_BLOCK = 4;
  private static final byte COL_GAP = 5;
  private static final byte COL_DENSITY = 6;
  private static final byte COL_ALIGN = 7;
  private static final byte COL_COVERAGE = 8;
  private static final byte COL_MARGIN = 9;

  /**
   * Effort that applyEffortLimits uses when the input size is above 5000.
   */
  private static final double MAX_EFFORT = 20.0;

  private byte strategy;
  private boolean labelsEnabled;
  /**
   * False only after setStrategy(STRATEGY_DISABLED); then optimize solves all groups in one solver
   * call instead of one call per partition.
   */
  private boolean pipelineEnabled;
  /**
   * Blend ratio handed to the Evaluator when customProfitEnabled is set; setProfitRatio keeps it
   * within 0 to 1.
   */
  private double profitRatio;
  /**
   * Created at the start of each optimize run and disposed in its finally block; it is null before
   * the first run, which the add* checks allow.
   */
  private ConflictChecker conflictChecker;
  protected GraphContext layout;
  /**
   * Conflict graph, rebuilt by initialize on each run and cleared at the end of a successful
   * optimize.
   */
  protected Graph graphBuilder;
  /**
   * Overlap weight per conflict edge, written by addWeight.
   */
  EdgeMap weightMap;
  /**
   * Maps each conflict-graph node to its candidate GraphItem.
   */
  protected NodeMap edgeData;
  /**
   * Maps each conflict-graph node to the index of its group in the array passed to initialize.
   */
  protected NodeMap indexMap;
  /**
   * Reverse of edgeData, from GraphItem to conflict-graph node; optimize replaces it on each call.
   */
  protected Map nodeToVertex;

  protected AbstractLayoutOptimizer() {
    super();
    strategy = STRATEGY_NONE;
    pipelineEnabled = true;
    conflictChecker = null;
    // labelsEnabled keeps its field default of false.
    profitRatio = 0.1;
  }

  public double getProfitRatio() {
    return profitRatio;
  }

  public void setProfitRatio(double pRatio) {
    // Both bounds are inclusive, so 0.0 and 1.0 are accepted.
    if (pRatio > 1.0) {
      throw new IllegalArgumentException(
          new StringBuffer().append("Custom profit ratio may not be greater than one: ")
              .append(pRatio)
              .toString());
    }

    if (pRatio < 0.0) {
      throw new IllegalArgumentException(
          new StringBuffer().append("Negative custom profit ratio: ")
              .append(pRatio)
              .toString());
    }

    profitRatio = pRatio;
  }

  public byte getStrategy() {
    return strategy;
  }

  public void setStrategy(byte pStrategy) {
    // Any byte outside 0 to 5 is rejected, leaving strategy and pipelineEnabled unchanged.
    switch (pStrategy) {
    case STRATEGY_NONE:
    case STRATEGY_FAST:
    case STRATEGY_BALANCED:
    case STRATEGY_THOROUGH:
    case STRATEGY_EXHAUSTIVE:
    case STRATEGY_DISABLED:
      strategy = pStrategy;
      if (pStrategy == STRATEGY_DISABLED) {
        pipelineEnabled = false;
      } else {
        pipelineEnabled = true;
      }
      break;
    
    default:
      throw new IllegalArgumentException(
          new StringBuffer().append("Unknown optimization strategy: ")
              .append(pStrategy)
              .toString());
    }
  }

  @Override
  public void setPruning(boolean pEnabled) {
    super.setPruning(pEnabled);
  }

  @Override
  public boolean isPruning() {
    return super.isPruning();
  }

  @Override
  public void setSymmetric(boolean pEnabled) {
    super.setSymmetric(pEnabled);
  }

  @Override
  public boolean isSymmetric() {
    return super.isSymmetric();
  }

  public boolean isLabelsEnabled() {
    return labelsEnabled;
  }

  public void setLabelsEnabled(boolean pEnabled) {
    labelsEnabled = pEnabled;
  }

  /**
   * An empty array returns before any state is touched. The previous ScoreModel and
   * customProfitEnabled are restored in finally, so the installed Evaluator lasts only for this
   * call, even when a step throws.
   */
  void optimize(GraphContext pGraph, CandidateSet[] pComponents) {
    int cIndex = 0;
    if (pComponents.length < 1) {
      return;
    }

    layout = pGraph;
    nodeToVertex = new HashMap();
    conflictChecker = new ConflictChecker(pGraph);
    ScoreModel oldOptimizer = getOptimizer();
    boolean pruneEnabled = customProfitEnabled;

    try {
      if (strategy != STRATEGY_DISABLED) {
        // createOptimizer runs before setOptimizer, so getOptimizer() inside it still returns the
        // caller's model, which can become the Evaluator's delegate.
        setOptimizer(createOptimizer(pComponents));
      }

      // initialize needs layout and nodeToVertex assigned above, since building the graph reads
      // both; pruneEdges must come after it because it relies on the finished conflict edges for
      // node degrees.
      initialize(pComponents);
      pruneEdges(pComponents);

      if (!pipelineEnabled) {
        NodeSet optimizer = createSolver(pComponents);
        applySolution(pComponents, optimizer);
      } else {
        // Each collector holds one connected part of the conflict graph; flushToGraph and
        // assignLayers are called before toGroupArray and solving, in that order.
        ResultCollector[] allToSolve = partitionComponents(pComponents);
        for (cIndex = 0; cIndex < allToSolve.length; cIndex++) {
          allToSolve[cIndex].flushToGraph();
          allToSolve[cIndex].assignLayers();
          CandidateSet[] toSolve = allToSolve[cIndex].toGroupArray();
          NodeSet optimizer = createSolver(toSolve);
          applySolution(toSolve, optimizer);
        }
      }
      // Reached only on success; if a step throws, finally still restores the optimizer and
      // disposes the checker, but layout and the graph stay set.
      graphBuilder.clear();
      layout = null;
    } finally {
      setOptimizer(oldOptimizer);
      customProfitEnabled = pruneEnabled;
      conflictChecker.dispose();
    }
  }

  /**
   * Effort depends on node count plus edge count plus conflictCost: 800 nodes and edges with cost
   * 300 give 1100, which is above 1000, so effort is 10; a total above 5000 gives MAX_EFFORT.
   * Symmetric mode is on only for STRATEGY_NONE and STRATEGY_DISABLED.
   */
  void applyEffortLimits(GraphContext pGraph, ItemMap allFlows, int conflictCost) {
    EffortBudget budget = new EffortBudget();
    int nodes = pGraph.nodeCount() + pGraph.edgeCount();

    if (nodes + conflictCost > 5000) {
      budget.setEffort(MAX_EFFORT);
    } else if (nodes + conflictCost > 1000) {
      budget.setEffort(10.0);
    } else {
      budget.setEffort(5.0);
    }

    budget.setUpperBound(35.0);
    budget.setLowerBound(5.0);
    budget.setIncremental(true);
    budget.setAdaptive(true);
    boolean symmetric = strategy == STRATEGY_NONE || strategy == STRATEGY_DISABLED;
    budget.setSymmetric(symmetric);
    budget.run(pGraph, allFlows);
  }

  /**
   * The three maps belong to the fresh graph, so maps from an earlier run are dropped together
   * with the old graph.
   */
  void initialize(CandidateSet[] pComponents) {
    graphBuilder = new Graph();
    weightMap = graphBuilder.createEdgeMap();
    edgeData = graphBuilder.createNodeMap();
    indexMap = graphBuilder.createNodeMap();

    buildIndexMaps(pComponents);
    buildConflictGraph();
  }

  /**
   * Within each unplaced group, keeps at most one candidate whose conflict-graph node has no
   * edges: the one with the highest profit, or the first one on ties. Each losing candidate is
   * removed both from graphBuilder and from the group's list, while candidates that have conflicts
   * are left alone.
   */
  private void pruneEdges(CandidateSet[] pComponents) {
    for (int cIndex = 0; cIndex < pComponents.length; cIndex++) {
      CandidateSet c = pComponents[cIndex];

      if (c.isPlaced()) {
        continue;
      }

      NodeList nodes = c.getCandidates();
      Node winner = null;
      // Because gain starts at -1, a first conflict-free candidate becomes the winner only if its
      // profit is above -1.
      double gain = -1;
      ListCell wne = null;
      ListCell ne = nodes.firstCell();

      while (ne != null) {
        GraphItem graphNode = (GraphItem) ne.getInfo();
        Node winnerCandidate = (Node) nodeToVertex.get(graphNode);

        if (winnerCandidate.degree() == 0) { // candidate without any conflict
          double newGain = getProfit(graphNode);

          if (newGain > gain) {
            if (winner != null) { // drop the previous best conflict-free candidate
              graphBuilder.removeNode(winner);
              nodes.removeCell(wne);
            }
            winner = winnerCandidate;
            gain = newGain;
            wne = ne;
          } else {
            graphBuilder.removeNode(winnerCandidate);
            nodes.removeCell(ne);
          }
        }

        ne = ne.next();
      }
    }
  }

  /**
   * Splits the conflict graph into connected parts and keeps each group's candidates together by
   * briefly linking them to one helper node per group. Example: if groups A and B share no
   * conflict they get two colors, but one conflict between a candidate of A and one of B puts all
   * candidates of both into one collector.
   */
  private ResultCollector[] partitionComponents(CandidateSet[] pComponents) {
    NodeMap components = graphBuilder.createNodeMap();
    Node[] toinstall = new Node[pComponents.length];

    // one helper node per component keeps its candidates in the same partition
    for (int cIndex = 0; cIndex < pComponents.length; cIndex++) {
      toinstall[cIndex] = graphBuilder.createNode();
      components.setBool(toinstall[cIndex], true);
    }
    Node nde;
    NodeCursor nie;
    for (nie = graphBuilder.nodes(); nie.ok(); nie.next()) {
      nde = nie.node();
      if (components.getBool(nde) == false) {
        graphBuilder.createEdge(
            toinstall[indexMap.getInt(nde)],
            nde);
      }
    }

    // Counted after the helpers were created, so the color array also has slots for them.
    int conflicts = graphBuilder.nodeCount();
    NodeMap color = ValueMaps.createIntMap(new int[conflicts]);
    int numColors = GraphConnectivity.connectedComponents(
        graphBuilder,
        color);
    ResultCollector[] allToSolve = new ResultCollector[numColors];

    for (int cIndex = 0; cIndex < numColors; cIndex++) {
      allToSolve[cIndex] = new ResultCollector(this);
    }

    // Maps group index to color; a group with no candidate nodes keeps the default 0 and is added
    // to the first collector.
    int[] partition = new int[pComponents.length];

    // for each node of entities graph
    nie = graphBuilder.nodes();
    while (nie.ok()) {
      nde = nie.node();
      if (components.getBool(nde) == false) {
        int nodeColor = color.getInt(nde);
        partition[indexMap.getInt(nde)] = nodeColor;
        allToSolve[nodeColor].addNode(nde);

        // for each adjacent node
        for (EdgeCursor nie2 = nde.outEdges(); nie2.ok(); nie2.next()) {
          Connection adjEdge = nie2.edge();
          Node adjNode;
          adjNode = adjEdge.target();
          int adjColor = color.getInt(adjNode);

          if (adjColor == nodeColor) {
            allToSolve[nodeColor].addConnection(adjEdge);
          }
        }
      }

      nie.next();
    }

    graphBuilder.disposeNodeMap(components);

    for (int cIndex = 0; cIndex < pComponents.length; cIndex++) {
      allToSolve[partition[cIndex]].addGroup(pComponents[cIndex]);
    }

    // Removing the helpers also removes their edges, leaving only conflict edges in graphBuilder.
    for (int dIndex = 0; dIndex < toinstall.length; dIndex++) {
      graphBuilder.removeNode(toinstall[dIndex]);
    }

    return allToSolve;
  }

  /**
   * Returns the conflict-graph nodes to accept for the given groups; applySolution finds each
   * node's group through indexMap.
   */
  abstract NodeSet createSolver(CandidateSet[] pComponents);

  /**
   * Finds each chosen node's group by its indexMap value in pComponents, so the array must be
   * indexed the same way indexMap was filled. Two chosen nodes from one group are not checked
   * here, and both items get select().
   */
  void applySolution(CandidateSet[] pComponents, NodeSet pSolver) {
    // mark winners
    for (NodeCursor nie = pSolver.nodes(); nie.ok(); nie.next()) {
      GraphItem old;
      CandidateSet c = pComponents[indexMap.getInt(nie.node())];
      old = (GraphItem) edgeData.get(nie.node());
      old.select();
      c.setPlaced(true);
    }

    // components without a winner
    for (int cIndex = 0; cIndex < pComponents.length; cIndex++) {
      if (pComponents[cIndex].isPlaced() == false) {
        pComponents[cIndex].handleUnplaced();
      }
    }
  }

  /**
   * Creates one conflict-graph node per candidate and links it in both directions. A group with a
   * null list is skipped but still uses its index, so indexMap values keep matching array
   * positions. A GraphItem listed twice maps in nodeToVertex to its last node.
   */
  void buildIndexMaps(CandidateSet[] pComponents) {
    int c;

    for (c = 0; c < pComponents.length; c++) {
      NodeList nodes = pComponents[c].getCandidates();

      if (nodes == null) {
        continue;
      }

      for (Cursor it = nodes.cursor(); it.ok(); it.next()) {
        GraphItem graphNode = (GraphItem) it.current();
        Node node = graphBuilder.createNode();
        edgeData.set(node, graphNode);
        nodeToVertex.put(graphNode, node);
        indexMap.setInt(node, c);
      }
    }
  }

  protected void buildConflictGraph() {
    // Times the edge construction for debug output only.
    Stopwatch w = new Stopwatch();
    Diagnostics.debug(this, "create edges in conflict graph");
    buildConflictEdges(layout);
    Diagnostics.debug(
        this,
        new StringBuffer().append("Time: ").append(w).toString());
  }

  /**
   * Net gain per node is profit minus cost, so profit 5 and cost 2 give 3. The returned map is
   * newly created on graphBuilder and belongs to the caller.
   */
  protected NodeMap computeGains() {
    NodeMap gains = graphBuilder.createNodeMap();

    for (NodeCursor nie = graphBuilder.nodes(); nie.ok(); nie.next()) {
      Node d = nie.node();
      GraphItem w = (GraphItem) edgeData.get(d);
      gains.setDouble(d, getProfit(w)
          - w.getCost());
    }

    return gains;
  }

  /**
   * Collects every obstacle and label as a Candidate, then has Conflicts.detect report overlapping
   * pairs to a PairMerger bound to this optimizer.
   */
  private void buildConflictEdges(GraphContext pGraph) {
    NodeCursor nde;
    NodeList nodes = new NodeList();
    Node node;

    // KIND_NODE is a node's own box. KIND_NODE_MARGIN is the box widened by its offsets: x=10,
    // y=20, w=30, h=40 with left 2, top 3, right 4, bottom 5 gives x=8, y=17, w=36, h=48.
    for (nde = pGraph.nodes(); nde.ok(); nde.next()) {
      node = nde.node();
      Rect nodeBox = pGraph.getBounds(node);
      Candidate nco = new Candidate(
          node,
          nodeBox,
          Candidate.KIND_NODE);
      nodes.add(nco);

      NodeOffset offsets = NodeOffset.of(
          pGraph,
          node);
      // A margin box is added only when the node's offsets differ from NodeOffset.NONE.
      if (!NodeOffset.NONE.equals(offsets)) {
        Rect ghostBox = new Rect(
            nodeBox.getX() - offsets.left,
            nodeBox.getY() - offsets.top,
            nodeBox.getWidth()
                + offsets.left
                + offsets.right,
            nodeBox.getHeight()
                + offsets.top
                + offsets.bottom);
        nco = new Candidate(
            node,
            ghostBox,
            Candidate.KIND_NODE_MARGIN);
        nodes.add(nco);
      }
    }

    EdgeCursor ie = pGraph.edges();
    for (; ie.ok(); ie.next()) {
      Connection edge = ie.edge();
      // The first point is taken before the loop, so a path with n points yields n-1 segments
      // (KIND_SEGMENT).
      Cursor sie = pGraph.getPath(edge).points();
      Point p1 = (Point) sie.current();
      sie.next();
      for (; sie.ok(); sie.next()) {
        Point p2 = (Point) sie.current();
        Candidate sco = new Candidate(
            edge,
            new Segment(
                p1,
                p2),
            Candidate.KIND_SEGMENT);
        nodes.add(sco);
        p1 = p2;
      }
    }

    // Walks the conflict-graph nodes, so only labels that are candidates of some group become
    // Candidates here.
    for (nde = graphBuilder.nodes(); nde.ok(); nde.next()) {
      node = nde.node();
      GraphItem w;
      w = (GraphItem) edgeData.get(node);
      LabelDescriptor li = w.getDescriptor();

      if (w.getWidth() > 0.0
          && w.getHeight() > 0.0) { // only labels with a positive size

        // Edge labels: with labelsEnabled, the box is inflated by the label's smallest distance to
        // any route segment of its edge.
        if (li instanceof ItemKey) {
          ItemKey ik = (ItemKey) li;
          Connection adjEdge;
          adjEdge = pGraph.getEdge(ik);

          if (labelsEnabled) {
            double distance = minDistance(
                pGraph,
                w,
                adjEdge);
            OrientedBox lbox = inflateRect(
                w.getBox(),
                distance);
            Candidate lco = new Candidate(
                adjEdge,
                w,
                Candidate.KIND_LABEL,
                lbox);
            nodes.add(lco);
          } else {
            Candidate lco = new Candidate(
                adjEdge,
                w,
                Candidate.KIND_LABEL);
            nodes.add(lco);
          }
        } else if (li instanceof NodeLabelSpec) {
          // Node labels follow the same scheme but measure distance to the owning node's bounds.
          NodeLabelSpec ls = (NodeLabelSpec) li;
          node = pGraph.getNode(ls);

          if (labelsEnabled) {
            Rect s = layout.getBounds(node);
            double distance = DistanceUtil.polygonEdgeDistanceOrBox(
                s,
                w.getBox());
            OrientedBox lbox = inflateRect(
                w.getBox(),
                distance);
            Candidate lco = new Candidate(
                node,
                w,
                Candidate.KIND_LABEL,
                lbox);
            nodes.add(lco);
          } else {
            Candidate lco = new Candidate(
                node,
                w,
                Candidate.KIND_LABEL);
            nodes.add(lco);
          }
        } else {
          // Labels with neither descriptor type get no owner and no inflated box.
          Candidate lco = new Candidate(
              null,
              w,
              Candidate.KIND_LABEL);
          nodes.add(lco);
        }
      }
    }

    Conflicts.detect(
        nodes,
        new PairMerger(this));
  }

  /**
   * Copies the box and grows each side by pDistance plus 10, so width 40 with distance 3 becomes
   * 40 + 6 + 20 = 66. The orientation is set again after the resize.
   */
  private static OrientedBox inflateRect(OrientedBox pRect, double pDistance) {
    OrientedBox box = new OrientedBox(pRect);
    box.setSize(
        pRect.getWidth() + 2.0 * pDistance + 20.0,
        pRect.getHeight() + 2.0 * pDistance + 20.0);
    box.setOrientation(pRect.getOrientation());
    return box;
  }

  /**
   * Smallest box-to-segment distance over the edge's route; the result stays Double.MAX_VALUE when
   * the route has no segments.
   */
  private static double minDistance(
      GraphContext pGraph,
      GraphItem pKey,
      Connection pEdge) {
    Path pRoute = pGraph.getPath(pEdge);
    double minDist = Double.MAX_VALUE;
    SegmentCursor it = pRoute.segments();
    for (; it.ok(); it.next()) {
      Segment seg = it.current();
      double d = DistanceUtil.polygonEdgeDistance(
          pKey.getBox(),
          seg);
      minDist = Math.min(
          d,
          minDist);
    }

    return minDist;
  }

  /**
   * PROFIT_TABLE has rows 0 to 4 only, so this needs a strategy below STRATEGY_DISABLED.
   */
  double getDefaultWeight() {
    return PROFIT_TABLE[strategy][COL_DEFAULT_WEIGHT];
  }

  /**
   * Fills every Evaluator weight from the strategy's row; STRATEGY_FAST, for example, gets
   * distance 5, align 5, coverage 3 and 1 for the rest. optimize calls this only when the strategy
   * is not STRATEGY_DISABLED, which has no row.
   */
  ScoreModel createOptimizer(CandidateSet[] pComponents) {
    Evaluator optimizer = new Evaluator(pComponents, layout);
    optimizer.setWeightDistance(
        PROFIT_TABLE[strategy][COL_DISTANCE]);
    optimizer.setWeightLength(
        PROFIT_TABLE[strategy][COL_LENGTH]);
    optimizer.setWeightBlock(
        PROFIT_TABLE[strategy][COL_BLOCK]);
    optimizer.setWeightSpacing(
        PROFIT_TABLE[strategy][COL_SPACING]);
    optimizer.setWeightGap(
        PROFIT_TABLE[strategy][COL_GAP]);
    optimizer.setWeightDensity(
        PROFIT_TABLE[strategy][COL_DENSITY]);
    optimizer.setWeightAlign(
        PROFIT_TABLE[strategy][COL_ALIGN]);
    optimizer.setWeightCoverage(
        PROFIT_TABLE[strategy][COL_COVERAGE]);
    optimizer.setWeightMargin(
        PROFIT_TABLE[strategy][COL_MARGIN]);

    // With custom profit on, the Evaluator blends in the previous ScoreModel using profitRatio.
    if (customProfitEnabled) {
      optimizer.setDelegate(getOptimizer());
      optimizer.setBlendRatio(profitRatio);
    }

    return optimizer;
  }

  /**
   * The add* hooks cast getOptimizer() to Evaluator, which holds only while optimize has installed
   * one; under STRATEGY_DISABLED they do nothing.
   */
  private void addConflict(GraphItem pA, GraphItem pB, double pWeight) {
    if (strategy != STRATEGY_DISABLED) {
      ((Evaluator)getOptimizer()).addPairBonus(pA, pB, pWeight);
    }
  }

  /**
   * Stores the overlap weight of the two boxes on conflict edge pEdge in weightMap.
   */
  protected void addWeight(GraphItem pA, GraphItem pB, Connection pEdge) {
    if (strategy != STRATEGY_DISABLED) {
      double w = ShapeMath.overlapWeight(
          pA.getBox(),
          pB.getBox());
      weightMap.setDouble(pEdge, w);
    }
  }

  /**
   * Nodes that conflictChecker ignores add no coverage; while the checker is null, nothing is
   * ignored.
   */
  protected void addEdge(GraphItem pA, Node pEdge, Rect pRect) {
    if (strategy != STRATEGY_DISABLED
        && (conflictChecker == null || !conflictChecker.ignores(pEdge))) {
      ((Evaluator) getOptimizer()).addCoverage(
          pA,
          pEdge,
          pRect);
    }
  }

  private void addLabeledEdge(GraphItem pA, OrientedBox pLabelBox, Node pEdge, Rect pRect) {
    if (strategy != STRATEGY_DISABLED
        && (conflictChecker == null || !conflictChecker.ignores(pEdge))) {
      ((Evaluator)getOptimizer()).addBlock(
          pA,
          pLabelBox,
          pRect);
    }
  }

  protected void addRouteEdge(GraphItem pA, Connection pEdge, Segment pSegment) {
    if (strategy != STRATEGY_DISABLED) {
      ((Evaluator) getOptimizer()).addContact(
          pA,
          pEdge,
          pSegment);
    }
  }

  private void addLabeledRouteEdge(GraphItem pA, OrientedBox pLabelBox, Segment pRect) {
    if (strategy != STRATEGY_DISABLED) {
      ((Evaluator)getOptimizer()).addClearance(
          pA,
          pLabelBox,
          pRect);
    }
  }

  /**
   * Adds an overlap change only when the item's box meets pRect within a 0.001 tolerance; it reads
   * layout, so it works only while optimize has set it.
   */
  protected void addEdgeIfOverlapping(GraphItem pA, Node pEdge, Rect pRect) {
    if (strategy != STRATEGY_DISABLED && OrientedBox.intersectsRect(pA.getBox(), pRect, 0.001)) {
      ((Evaluator) getOptimizer()).addOverlapChange(
          pA,
          pEdge,
          layout.getBounds(pEdge),
          pRect);
    }
  }

  /**
   * These package-level static forwarders let other classes in this package read the label flag
   * and reach the private add* hooks.
   */
  static boolean hasLabels(AbstractLayoutOptimizer pOpt) {
    return pOpt.labelsEnabled;
  }

  static void forwardLabeledEdge(
      AbstractLayoutOptimizer pOpt,
      GraphItem pA,
      OrientedBox pLabelBox,
      Node pEdge,
      Rect pRect) {
    pOpt.addLabeledEdge(pA, pLabelBox, pEdge, pRect);
  }

  static void forwardConflict(
      AbstractLayoutOptimizer pOpt,
      GraphItem pA,
      GraphItem pB,
      double pWeight) {
    pOpt.addConflict(pA, pB, pWeight);
  }

  static void forwardLabeledRouteEdge(
      AbstractLayoutOptimizer pOpt,
      GraphItem pA,
      OrientedBox pLabelBox,
      Segment pRect) {
    pOpt.addLabeledRouteEdge(pA, pLabelBox, pRect);
  }
}
