/*
 * Tests label placement end to end and in parts. GreedyOptimizer.label places every label of a
 * GraphContext without overlap, LabelPlacer.layoutCandidates builds the candidate boxes for a
 * label under its own or a search model, and Evaluator scores candidates by weighted terms. The
 * optimizer's conflict graph is checked to link only candidates that can collide. Helpers build
 * upright boxes, a brute-force overlap check and a two-node graph whose nodes are far apart. Some
 * tests set package-visible optimizer fields such as layout by hand before calling createOptimizer
 * or initialize directly.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.OrientedBox;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;
import app.graph.Connection;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import java.util.List;
import org.junit.jupiter.api.Test;

class LabelingTest {

  /**
   * An upright w by h box covering (0, 0) to (w, h); placement or setCenter moves it later.
   */
  private static OrientedBox box(double w, double h) {
    return new OrientedBox(0, h, w, h, 0, -1);
  }

  /**
   * Brute-force check: true if the placed box hits any node's bounds, any segment of any edge
   * path, or the bounding box of any other label, each with tolerance 0.001.
   */
  private static boolean overlapsAnything(GraphContext graph, LabelSpec label) {
    OrientedBox placed = label.getBox();
    for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
      if (OrientedBox.intersectsRect(placed, graph.getBounds(c.node()), 0.001)) {
        return true;
      }
    }
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      Path path = graph.getPath(c.edge());
      for (int i = 0; i < path.segmentCount(); i++) {
        if (OrientedBox.intersectsSegment(placed, path.getSegment(i), 0.001)) {
          return true;
        }
      }
    }
    List labels = graph.getLabels();
    for (int i = 0; i < labels.size(); i++) {
      LabelSpec other = (LabelSpec) labels.get(i);
      if (other != label && OrientedBox.intersectsRect(placed, other.getBox().getBoundingBox(), 0.001)) {
        return true;
      }
    }
    return false;
  }

  @Test
  void labelsOfASmallGraphArePlacedFree() {
    GraphContext graph = new GraphContext();
    Node a = graph.createNode(0, 0, 40, 30);
    Node b = graph.createNode(150, 0, 40, 30);
    Node c = graph.createNode(150, 120, 40, 30);
    Connection ab = graph.connect(a, b);
    Connection bc = graph.connect(b, c);
    DirectPlacement direct = new DirectPlacement();
    NodeLabelSpec[] nodeLabels = new NodeLabelSpec[3];
    Node[] nodes = {a, b, c};
    for (int i = 0; i < 3; i++) {
      nodeLabels[i] = new NodeLabelSpec(box(30, 12), direct, new double[] {5, 20, 0, -1});
      graph.addLabel(nodes[i], nodeLabels[i]);
    }
    ItemKey abLabel = new ItemKey(box(30, 12), new PlacementRule(PlacementRule.AT_CENTER | PlacementRule.LEFT_OF_EDGE | PlacementRule.NORTH, 5));
    ItemKey bcLabel = new ItemKey(box(30, 12), new PlacementRule(PlacementRule.AT_CENTER, 5));
    graph.addLabel(ab, abLabel);
    graph.addLabel(bc, bcLabel);

    // One set per label, in the order getLabels lists them, which the loop below relies on: three
    // node labels, then two edge labels.
    CandidateSet[] sets = new GreedyOptimizer().label(graph);
    assertEquals(5, sets.length);
    List labels = graph.getLabels();
    for (int i = 0; i < sets.length; i++) {
      assertTrue(sets[i].isPlaced());
      assertFalse(sets[i].isOverlapping());
      assertFalse(overlapsAnything(graph, (LabelSpec) labels.get(i)), "label " + i);
    }
  }

  @Test
  void aLoneLabelTakesItsFirstSlotAndKeepsOffANeighbour() {
    GraphContext graph = new GraphContext();
    Node n = graph.createNode(0, 0, 40, 30);
    NodeLabelSpec label = new NodeLabelSpec(box(30, 12), new DirectPlacement(), null);
    graph.addLabel(n, label);
    new GreedyOptimizer().label(graph);
    // The first slot puts the label left of its 40 by 30 node and top-aligned: x = -(30 + 4)
    // leaves a gap of 4.
    assertEquals(-34, label.getBox().getBoundingBox().x, 1e-9);
    assertEquals(0, label.getBox().getBoundingBox().y, 1e-9);

    // A second node is added and the graph relabelled; the label must still stay clear of it.
    graph.createNode(66, 42, 40, 30);
    new GreedyOptimizer().label(graph);
    assertFalse(overlapsAnything(graph, label));

    // with no model of its own, the label is sampled around its node the same way
    GraphContext free = new GraphContext();
    // A null model gives the same first slot as DirectPlacement.
    NodeLabelSpec noModel = new NodeLabelSpec(box(30, 12), null, null);
    free.addLabel(free.createNode(0, 0, 40, 30), noModel);
    new GreedyOptimizer().label(free);
    assertEquals(-34, noModel.getBox().getBoundingBox().x, 1e-9);
    assertEquals(0, noModel.getBox().getBoundingBox().y, 1e-9);
  }

  /**
   * Two nodes 1000 apart with two labels each, listed node by node, so labels 0 and 1 belong to
   * the first node.
   */
  private static GraphContext twoApart() {
    GraphContext graph = new GraphContext();
    for (int i = 0; i < 2; i++) {
      Node n = graph.createNode(i * 1000, 0, 40, 30);
      graph.addLabel(n, new NodeLabelSpec(box(30, 12), new DirectPlacement(), null));
      graph.addLabel(n, new NodeLabelSpec(box(30, 12), new DirectPlacement(), null));
    }
    return graph;
  }

  /**
   * Counts createSolver calls; the override is package-private, which works because this test
   * shares the optimizer's package.
   */
  private static class CountingSolves extends GreedyOptimizer {
    int solves;

    app.graph.NodeSet createSolver(CandidateSet[] pComponents) {
      solves++;
      return super.createSolver(pComponents);
    }
  }

  @Test
  void strategyAndProfitRatioSettings() {
    CountingSolves opt = new CountingSolves();
    opt.label(twoApart());
    // Default strategy: two calls for the two far-apart nodes; STRATEGY_DISABLED: one call, and
    // labels of both nodes are still placed.
    assertEquals(2, opt.solves);
    opt.setStrategy(AbstractLayoutOptimizer.STRATEGY_DISABLED);
    opt.solves = 0;
    CandidateSet[] sets = opt.label(twoApart());
    assertEquals(1, opt.solves);
    assertTrue(sets[0].isPlaced() && sets[3].isPlaced());
    // Strategies 0 to 5 are accepted and read back; 6 is refused, as is a profit ratio above 1 or
    // below 0.
    for (byte b = 0; b <= 5; b++) {
      opt.setStrategy(b);
      assertEquals(b, opt.getStrategy());
    }
    assertEquals("Unknown optimization strategy: 6",
        assertThrows(IllegalArgumentException.class, () -> opt.setStrategy((byte) 6)).getMessage());
    assertEquals("Custom profit ratio may not be greater than one: 1.5",
        assertThrows(IllegalArgumentException.class, () -> opt.setProfitRatio(1.5)).getMessage());
    assertEquals("Negative custom profit ratio: -0.1",
        assertThrows(IllegalArgumentException.class, () -> opt.setProfitRatio(-0.1)).getMessage());

    GraphContext graph = new GraphContext();
    Node n = graph.createNode(0, 0, 40, 30);
    NodeLabelSpec spec = new NodeLabelSpec(box(30, 12), new DirectPlacement(), null);
    graph.addLabel(n, spec);
    // A single candidate with no parameter, not inside, for one label.
    GraphItem item = new LabelCandidate(box(30, 12), null, spec, false);
    app.graph.NodeList items = new app.graph.NodeList();
    items.add(item);
    CandidateSet[] one = {new CandidateSet(spec, items)};
    GreedyOptimizer custom = new GreedyOptimizer();
    // layout is set by hand because createOptimizer runs here without label.
    custom.layout = graph;
    custom.setProfitRatio(0.5);
    // A custom scorer that rates every point 100.
    custom.setOptimizer(point -> 100);
    Evaluator plain = (Evaluator) custom.createOptimizer(one);
    // Until custom profit is enabled the blend ratio stays 0.1 even after setProfitRatio(0.5);
    // once enabled the score is 0.5 x 100 + 0.5 x plain, so 50 + plain / 2.
    assertEquals(0.1, plain.getBlendRatio());
    custom.setCustomProfitEnabled(true);
    Evaluator blended = (Evaluator) custom.createOptimizer(one);
    assertEquals(0.5, blended.getBlendRatio());
    assertEquals(50 + plain.scorePoint(item) / 2, blended.scorePoint(item), 1e-9);
  }

  @Test
  void evaluatorScoreFollowsWeightsBoxAndRule() {
    GraphContext graph = new GraphContext();
    // Edge from a node at (0, 0) to one at (300, 0), both 20 by 20; the three candidates sit at x
    // = 160: above, below, and a half-size box higher up.
    Connection edge = graph.connect(graph.createNode(0, 0, 20, 20), graph.createNode(300, 0, 20, 20));
    ItemKey key = new ItemKey(box(30, 12), new PlacementRule(PlacementRule.AT_CENTER | PlacementRule.LEFT_OF_EDGE | PlacementRule.NORTH, 5));
    graph.addLabel(edge, key);
    OrientedBox above = box(30, 12);
    above.setCenter(160, 0);
    OrientedBox below = box(30, 12);
    below.setCenter(160, 20);
    OrientedBox small = new OrientedBox(0, 6, 15, 6, 0, -1);
    small.setCenter(160, -20);
    GraphItem up = new EdgeCandidate(above, null, key);
    GraphItem down = new EdgeCandidate(below, null, key);
    GraphItem little = new EdgeCandidate(small, null, key);
    app.graph.NodeList items = new app.graph.NodeList();
    items.add(up);
    items.add(down);
    items.add(little);
    Evaluator evaluator = new Evaluator(new CandidateSet[] {new CandidateSet(key, items)}, graph);
    evaluator.setWeightDistance(0);
    evaluator.setWeightLength(0);
    evaluator.setWeightSpacing(0);
    evaluator.setWeightBlock(0);
    evaluator.setWeightDensity(0);
    evaluator.setWeightAlign(0);
    evaluator.setWeightCoverage(0);
    evaluator.setWeightMargin(0);
    // With the eight named weights at zero the upright box scores 1 and the 15 by 6 box 0.25,
    // matching 90 / 360 of the 30 by 12 label's area; zeroing setWeightGap as well takes the score
    // to 0.
    assertEquals(1, evaluator.scorePoint(up), 1e-9);
    assertEquals(0.25, evaluator.scorePoint(little), 1e-9);
    evaluator.setWeightGap(0);
    assertEquals(0, evaluator.scorePoint(up));
    // With only align weighted, the box above the edge outscores the one below by 0.5.
    evaluator.setWeightAlign(1);
    assertEquals(0.5, evaluator.scorePoint(up) - evaluator.scorePoint(down), 1e-9);
  }

  /** A model with four places: the node's corners, inside it. */
  private static class Corners implements PlacementStrategy {
    public Object getDefaultParameter() {
      return Integer.valueOf(0);
    }

    /**
     * Even parameters sit flush left, odd flush right; 0 and 1 at the top, 2 and 3 at the bottom.
     * The y passed is the box's lower edge, so a top box adds its height. For a 40 by 30 node at
     * (0, 0) and a 30 by 12 label, 3 gives x = 10 and a box over y 18..30.
     */
    public OrientedBox createBox(app.geom.Size size, Bounds b, Object parameter) {
      int corner = ((Integer) parameter).intValue();
      double x = corner % 2 == 0 ? b.getX() : b.getX() + b.getWidth() - size.getWidth();
      double y = corner < 2 ? b.getY() + size.getHeight() : b.getY() + b.getHeight();
      return new OrientedBox(x, y, size.getWidth(), size.getHeight(), 0, -1);
    }

    /**
     * Reverses createBox by comparing the box centre with the node's: in that example, centre (25,
     * 24) is right of and below (20, 15), so 1 + 2 = 3.
     */
    public Object getParameter(OrientedBox box, Bounds b) {
      Point c = box.getCenter();
      return Integer.valueOf((c.x > b.getX() + b.getWidth() / 2 ? 1 : 0) + (c.y > b.getY() + b.getHeight() / 2 ? 2 : 0));
    }

    /**
     * All four corners, each flagged inside.
     */
    public app.graph.NodeList getCandidates(LabelSpec spec, Bounds b) {
      app.graph.NodeList all = new app.graph.NodeList();
      for (int i = 0; i < 4; i++) {
        all.add(new LabelCandidate(createBox(spec.getSize(), b, Integer.valueOf(i)), Integer.valueOf(i), spec, true));
      }
      return all;
    }
  }

  @Test
  void labelPlacerCandidates() {
    GraphContext graph = new GraphContext();
    Node n = graph.createNode(0, 0, 40, 30);
    NodeLabelSpec direct = new NodeLabelSpec(box(30, 12), new DirectPlacement(), null);
    // DirectPlacement yields 12 sampled candidates, the first at the same (-34, 0) slot; with the
    // last flag set only one comes back.
    app.graph.NodeList sampled = LabelPlacer.layoutCandidates(graph, n, direct, null, false);
    assertEquals(12, sampled.size());
    Rect first = ((GraphItem) sampled.first()).getBounds();
    assertEquals(-34, first.x, 1e-9);
    assertEquals(0, first.y, 1e-9);
    assertEquals(1, LabelPlacer.layoutCandidates(graph, n, direct, null, true).size());

    NodeLabelSpec corners = new NodeLabelSpec(box(30, 12), new Corners(), null);
    // A label with its own model gets that model's four candidates.
    app.graph.NodeList own = LabelPlacer.layoutCandidates(graph, n, corners, null, false);
    assertEquals(4, own.size());
    assertTrue(((LabelCandidate) own.first()).isInside());

    // With DirectPlacement as search model, all 12 candidates are still given in the label's
    // Corners model: each box is exactly what Corners makes from the candidate's parameter.
    app.graph.NodeList mapped = LabelPlacer.layoutCandidates(graph, n, corners, new DirectPlacement(), false);
    assertEquals(12, mapped.size());
    for (Object o : mapped) {
      GraphItem c = (GraphItem) o;
      assertSame(corners, c.getDescriptor());
      assertTrue(OrientedBox.equalsWithin(new Corners().createBox(c.getBox().getSize(), graph.getBounds(n), c.getParameter()), c.getBox(), 0));
    }

    // a label with no model keeps the boxes found under the search model
    NodeLabelSpec noModel = new NodeLabelSpec(box(30, 12), null, null);
    app.graph.NodeList searched = LabelPlacer.layoutCandidates(graph, n, noModel, new Corners(), false);
    assertEquals(4, searched.size());
    assertSame(noModel, ((GraphItem) searched.first()).getDescriptor());
    assertTrue(OrientedBox.equalsWithin(new Corners().createBox(noModel.getSize(), graph.getBounds(n), Integer.valueOf(0)), ((GraphItem) searched.first()).getBox(), 0));
  }

  @Test
  void conflictGraphPartitionsAndPruning() {
    GraphContext graph = twoApart();
    CandidateSet[] sets = new CandidateSet[4];
    for (int i = 0; i < 4; i++) {
      LabelSpec spec = (LabelSpec) graph.getLabels().get(i);
      sets[i] = new CandidateSet(spec, LabelPlacer.layoutCandidates(graph, graph.getNode(spec), spec, null, false));
    }
    GreedyOptimizer opt = new GreedyOptimizer();
    opt.layout = graph;
    // nodeToVertex and the optimizer are set by hand because initialize runs here without label.
    opt.nodeToVertex = new java.util.HashMap();
    opt.setOptimizer(opt.createOptimizer(sets));
    opt.initialize(sets);
    // both labels of a node share its 12 candidate boxes; a candidate conflicts with each box of the
    // other label that it overlaps (its twin, and in the side columns the boxes next to it: 20 pairs a
    // node), never with one of its own label or of the other node
    assertEquals(48, opt.graphBuilder.nodeCount());
    assertEquals(40, opt.graphBuilder.edgeCount());
    for (EdgeCursor c = opt.graphBuilder.edges(); c.ok(); c.next()) {
      // Read as set indices, 0 and 1 belong to the first node and 2 and 3 to the second, so from /
      // 2 names the node: each edge joins the two labels of one node.
      int from = opt.indexMap.getInt(c.edge().source());
      int to = opt.indexMap.getInt(c.edge().target());
      assertTrue(from / 2 == to / 2 && from != to);
    }

    GraphContext lone = new GraphContext();
    Node n = lone.createNode(0, 0, 40, 30);
    lone.addLabel(n, new NodeLabelSpec(box(30, 12), new DirectPlacement(), null));
    // After label the lone set keeps a single candidate, and it is placed.
    CandidateSet[] placed = new GreedyOptimizer().label(lone);
    assertEquals(1, placed[0].getCandidates().size());
    assertTrue(placed[0].isPlaced());

    // a set without a candidate list is left unplaced
    LabelSpec loneLabel = (LabelSpec) lone.getLabels().get(0);
    CandidateSet none = new CandidateSet(loneLabel, null);
    CandidateSet some = new CandidateSet(loneLabel, LabelPlacer.layoutCandidates(lone, n, loneLabel, null, false));
    // The null-list set sits beside a normal one for the same label, and the normal one is still
    // placed.
    new GreedyOptimizer().optimize(lone, new CandidateSet[] {none, some});
    assertFalse(none.isPlaced());
    assertTrue(some.isPlaced());
  }
}
