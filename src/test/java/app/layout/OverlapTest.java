/*
 * Exercises the label placement code: flagging candidate positions that overlap nodes or edges,
 * counting conflicts between placed labels, the order in which a weighted label state hands out
 * nodes, and the ranking and membership helpers. Each test builds a small graph, attaches labels
 * and candidate boxes, calls one entry point and checks per-item costs, counts or order.
 * OptimizerFlags.mode is static state shared across tests, so the test that changes it restores 0
 * in a finally block.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.OrientedBox;
import app.graph.Connection;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.grouping.Hierarchy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class OverlapTest {

  /**
   * Passes the anchor at y + h with up vector (0, -1), so each call reads as a corner x, y and a
   * size; at(60, 60, 10, 10) gives anchor (60, 70) and covers x 60 to 70, y 60 to 70.
   */
  private static OrientedBox at(double x, double y, double w, double h) {
    return new OrientedBox(x, y + h, w, h, 0, -1);
  }

  /**
   * Wraps the given candidates, in argument order, as the candidate set of one label.
   */
  private static CandidateSet set(LabelSpec label, GraphItem... items) {
    NodeList list = new NodeList();
    for (GraphItem item : items) {
      list.add(item);
    }
    return new CandidateSet(label, list);
  }

  @Test
  void candidatesOverlappingANodeAreFlagged() {
    GraphContext graph = new GraphContext();
    // The group node spans 0 to 100 on both axes and, through the hierarchy below, contains inner;
    // outer sits well to the right at x 300.
    Node group = graph.createNode(0, 0, 100, 100);
    Node inner = graph.createNode(20, 20, 20, 20);
    Node outer = graph.createNode(300, 0, 20, 20);
    Hierarchy hierarchy = new Hierarchy();
    hierarchy.setParent(inner, group);
    graph.setHierarchy(hierarchy);
    Connection fromInner = graph.connect(inner, outer);
    Connection outside = graph.connect(graph.createNode(300, 200, 20, 20), graph.createNode(500, 200, 20, 20));
    // A straight path along y = 210 keeps this edge far from every candidate box, so any cost on
    // strangerEdge cannot come from crossing its own edge.
    graph.setPath(outside, new app.geom.Path(new app.geom.Point[] {new app.geom.Point(310, 210), new app.geom.Point(510, 210)}));

    NodeLabelSpec outerLabel = new NodeLabelSpec(at(0, 0, 10, 10), null, null);
    NodeLabelSpec innerLabel = new NodeLabelSpec(at(0, 0, 10, 10), null, null);
    ItemKey innerEdgeLabel = new ItemKey(at(0, 0, 10, 10), new PlacementRule(0, 0));
    ItemKey outsideLabel = new ItemKey(at(0, 0, 10, 10), new PlacementRule(0, 0));
    graph.addLabel(outer, outerLabel);
    graph.addLabel(inner, innerLabel);
    graph.addLabel(fromInner, innerEdgeLabel);
    graph.addLabel(outside, outsideLabel);

    // intoGroup and withinGroup share the box 60 to 70 inside the group, but only intoGroup
    // belongs to a label of a node outside it; overGroupBorder spans x 95 to 105 and so straddles
    // the group's right border at 100.
    GraphItem intoGroup = new LabelCandidate(at(60, 60, 10, 10), null, outerLabel, false);
    GraphItem free = new LabelCandidate(at(200, 0, 10, 10), null, outerLabel, false);
    GraphItem inside = new LabelCandidate(at(25, 25, 10, 10), null, innerLabel, true);
    GraphItem withinGroup = new LabelCandidate(at(60, 60, 10, 10), null, innerLabel, false);
    GraphItem overGroupBorder = new LabelCandidate(at(95, 60, 10, 10), null, innerLabel, false);
    // Both edge candidates share one box inside the group; only the label on the edge leaving
    // inner belongs there, the other edge runs between unrelated nodes.
    GraphItem edgeWithinGroup = new EdgeCandidate(at(60, 80, 10, 10), null, innerEdgeLabel);
    GraphItem strangerEdge = new EdgeCandidate(at(60, 80, 10, 10), null, outsideLabel);
    BaseOptimizer.flagOverlaps(graph, new CandidateSet[] {set(outerLabel, intoGroup, free),
        set(innerLabel, inside, withinGroup, overGroupBorder), set(innerEdgeLabel, edgeWithinGroup),
        set(outsideLabel, strangerEdge)});
    // A cost of 1 marks a flagged overlap, 0 a free position.
    assertEquals(1, intoGroup.getCost());
    assertEquals(0, free.getCost());
    assertEquals(0, inside.getCost());
    assertEquals(0, withinGroup.getCost());
    assertEquals(1, overGroupBorder.getCost());
    assertEquals(0, edgeWithinGroup.getCost());
    assertEquals(1, strangerEdge.getCost());
  }

  @Test
  void edgeCandidatesCrossingAnEdgeAreFlagged() {
    GraphContext graph = new GraphContext();
    // Three horizontal edges about 100 apart; each candidate box below sits at x 100 on one of
    // them.
    Connection a = graph.connect(graph.createNode(0, 0, 10, 10), graph.createNode(200, 0, 10, 10));
    Connection b = graph.connect(graph.createNode(0, 100, 10, 10), graph.createNode(200, 100, 10, 10));
    Connection c = graph.connect(graph.createNode(0, 200, 10, 10), graph.createNode(200, 200, 10, 10));
    ItemKey onA = new ItemKey(at(0, 0, 10, 10), new PlacementRule(0, 0));
    graph.addLabel(a, onA);
    ItemKey onC = new ItemKey(at(0, 0, 10, 10), new PlacementRule(0, 0));
    graph.addLabel(c, onC);
    GraphItem ownEdge = new EdgeCandidate(at(100, 0, 10, 10), null, onA);
    GraphItem otherEdge = new EdgeCandidate(at(100, 100, 10, 10), null, onA);
    GraphItem grouped = new EdgeCandidate(at(100, 100, 10, 10), null, onC);
    // Putting b and c in the same primary group is what lets grouped cross b without cost, while
    // otherEdge, whose label belongs to a, is flagged for crossing b.
    NodeMap primary = new NodeMap();
    primary.put(b, "g");
    primary.put(c, "g");
    graph.setItemMap(ConstantKeys.PRIMARY_GROUP, primary);
    // An empty secondary map is registered too, so only the primary grouping relates any edges.
    graph.setItemMap(ConstantKeys.SECONDARY_GROUP, new NodeMap());
    BaseOptimizer.flagOverlaps(graph, new CandidateSet[] {set(onA, ownEdge, otherEdge), set(onC, grouped)});
    assertEquals(0, ownEdge.getCost());
    assertEquals(1, otherEdge.getCost());
    assertEquals(0, grouped.getCost());

    // an item of a node label, with no edge of its own, crossing a grouped edge
    GraphItem nodeItem = new LabelCandidate(at(100, 100, 10, 10), null, new NodeLabelSpec(at(0, 0, 10, 10), null, null), false);
    NodeMap flagged = new NodeMap();
    // Driving the listener directly with b's first segment shows that grouping excuses only edge
    // labels; a node label has no edge of its own, so crossing the grouped edge still sets its
    // flag.
    new OverlapListener(graph, true, flagged).process(nodeItem, new LabelBounds(graph.getPath(b).getSegment(0), b));
    assertTrue(flagged.getBool(nodeItem));
  }

  @Test
  void pairCounterCountsOverlapsInBothLinks() {
    GraphContext graph = new GraphContext();
    Connection edge = graph.connect(graph.createNode(0, 0, 10, 10), graph.createNode(200, 0, 10, 10));
    // crossing sits on the edge at x 100; first and second overlap each other over 105 to 110 by
    // 55 to 60; alone touches nothing.
    ItemKey crossing = new ItemKey(at(100, 0, 10, 10), new PlacementRule(0, 0));
    NodeLabelSpec first = new NodeLabelSpec(at(100, 50, 10, 10), null, null);
    NodeLabelSpec second = new NodeLabelSpec(at(105, 55, 10, 10), null, null);
    NodeLabelSpec alone = new NodeLabelSpec(at(150, 150, 10, 10), null, null);
    Node n = graph.createNode(300, 300, 10, 10);
    graph.addLabel(edge, crossing);
    graph.addLabel(n, first);
    graph.addLabel(n, second);
    graph.addLabel(n, alone);
    // Raw map from each label spec to its Integer conflict count.
    Map counts = new CountingOptimizer(graph).countConflicts();
    assertEquals(Integer.valueOf(1), counts.get(crossing));
    assertEquals(Integer.valueOf(1), counts.get(first));
    assertEquals(Integer.valueOf(1), counts.get(second));
    assertEquals(Integer.valueOf(0), counts.get(alone));
    // Mode 1 counts the same edge overlap twice for crossing; the finally block puts the static
    // flag back so other tests see mode 0.
    OptimizerFlags.mode = 1;
    try {
      assertEquals(Integer.valueOf(2), new CountingOptimizer(graph).countConflicts().get(crossing));
    } finally {
      OptimizerFlags.mode = 0;
    }
  }

  @Test
  void labelStateHandsOutTheHeaviestNodeFirst() {
    Graph graph = new Graph();
    Node light = graph.createNode();
    Node heavy = graph.createNode();
    Node middle = graph.createNode();
    NodeMap weights = new NodeMap();
    weights.put(light, 1.0);
    weights.put(heavy, 5.0);
    weights.put(middle, 3.0);
    NodeList all = new NodeList();
    all.add(light);
    all.add(heavy);
    all.add(middle);
    // The adapter reads and writes priorities in the weights map passed here.
    LabelState state = new LabelStateAdapter(graph, weights);
    state.initGroup(all);
    // heavy has weight 5.0, the largest, so it comes first and is not handed out again.
    assertSame(heavy, state.nextNode());
    // Raising light to 4.0 is written into the map and puts it ahead of middle at 3.0, so light
    // comes next.
    state.assignValue(light, 4.0);
    assertEquals(4.0, weights.getDouble(light));
    assertSame(light, state.nextNode());
    // With heavy and light handed out and middle removed, no node is left.
    state.removeNode(middle);
    assertTrue(state.isDone());
  }

  @Test
  void rankingAndMembership() {
    List items = new ArrayList();
    items.add(new WeightedItem("b", 2));
    items.add(new WeightedItem("c", 3));
    items.add(new WeightedItem("a", 1));
    // Sorts by weight, largest first: c (3), b (2), a (1).
    new Ranking().sort(items);
    assertEquals("c", ((WeightedItem) items.get(0)).getItem());
    assertEquals("a", ((WeightedItem) items.get(2)).getItem());

    Labeling labeling = new Labeling();
    labeling.put("set", "value");
    labeling.put("empty", null);
    // Membership is true only for a key with a non-null value; a key mapped to null and an absent
    // key both read false.
    assertTrue(labeling.getMembership().getBool("set"));
    assertFalse(labeling.getMembership().getBool("empty"));
    assertFalse(labeling.getMembership().getBool("absent"));
  }
}
