/*
 * Builds small inputs for each part of the library in turn and prints what comes back: labels
 * placed on a three-node graph, an edge routed from a menu item, a route registry lookup, two
 * collections, and a call answered through a protocol. Each section makes its own graph, registry
 * or collection before using it. The printed lines follow the order of the sections.
 */
package app;

import app.collections.CircularBuffer;
import app.collections.SkipList;
import app.geom.OrientedBox;
import app.graph.Connection;
import app.graph.DiagramGraph;
import app.graph.Node;
import app.layout.CandidateSet;
import app.layout.DirectPlacement;
import app.layout.GraphContext;
import app.layout.GreedyOptimizer;
import app.layout.ItemKey;
import app.layout.NodeLabelSpec;
import app.layout.PlacementRule;
import app.layout.router.ModulePackage;
import app.layout.router.OrganicEdgeRouter;
import app.route.Model;
import app.route.PathCalculator;
import app.route.RouteRegistry;
import app.route.RouteSupport;
import app.route.Session;
import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.rider.framework.Protocol;
import com.jetbrains.rider.framework.RdCall;
import com.jetbrains.rider.util.idea.ExtensionsKt;
import com.jetbrains.rider.util.idea.NoAwaitLifetimeAction;
import com.jetbrains.rider.util.lifetime.Lifetime;

import javax.swing.JMenu;

/**
 * Uses each part of the library once on input it makes itself and prints what came back.
 */
public class Example {

    public static void main(String[] args) {
        // label placement: three nodes, two edges, a label on each
        GraphContext labeled = new GraphContext();
        Node a = labeled.createNode(0, 0, 40, 30);
        Node b = labeled.createNode(150, 0, 40, 30);
        Node c = labeled.createNode(150, 120, 40, 30);
        Node[] nodes = {a, b, c};
        for (int i = 0; i < nodes.length; i++) {
            // Every node gets the same label box. The anchor is (0, 12), the width 30, the height
            // 12, and the up vector (0, -1) is unrotated, so the corners are (0, 12), (0, 0), (30,
            // 0) and (30, 12), with a bounding box from (0, 0) to (30, 12).
            labeled.addLabel(nodes[i], new NodeLabelSpec(new OrientedBox(0, 12, 30, 12, 0, -1), new DirectPlacement(), null));
        }
        // The first edge's rule joins three PlacementRule flags by bitwise OR, while the second
        // edge's rule below passes no flags; both pass 5 as the second argument.
        labeled.addLabel(labeled.connect(a, b), new ItemKey(new OrientedBox(0, 12, 30, 12, 0, -1),
                new PlacementRule(PlacementRule.AT_CENTER | PlacementRule.LEFT_OF_EDGE | PlacementRule.NORTH, 5)));
        labeled.addLabel(labeled.connect(b, c), new ItemKey(new OrientedBox(0, 12, 30, 12, 0, -1), new PlacementRule(0, 5)));
        CandidateSet[] placed = new GreedyOptimizer().label(labeled);
        for (int i = 0; i < placed.length; i++) {
            System.out.println("label " + i + " placed at " + placed[i].getLabel().getBox().getBoundingBox());
        }

        // organic edge routing, run from a menu item
        DiagramGraph diagram = new DiagramGraph();
        Node left = diagram.createNode(0, 0, 20, 20);
        // The middle node is made without keeping a reference and is never connected, so only the
        // edge from left to the third node is routed and printed.
        diagram.createNode(100, -10, 20, 40);
        Connection edge = diagram.connect(left, diagram.createNode(200, 0, 20, 20));
        ModulePackage modules = new ModulePackage("Layout");
        modules.addModule(new OrganicEdgeRouter());
        JMenu menu = modules.createMenu(new Session(new Model(diagram)));
        // doClick with a press time of 0 fires the first item's action right away on this thread,
        // so whatever it does to the diagram is done before the path is read below.
        menu.getItem(0).doClick(0);
        StringBuilder route = new StringBuilder();
        // The cursor is read while ok and stepped by next, and each point is appended after a
        // space in Point's "(x, y)" text form.
        for (app.geom.PointCursor p = diagram.getPath(edge).points(); p.ok(); p.next()) {
            route.append(' ').append(p.current());
        }
        System.out.println("menu item '" + menu.getItem(0).getText() + "' routed the edge through" + route);

        // route registry
        RouteRegistry registry = RouteSupport.getRegistry();
        // The name registered here must match the one used by attach and lookup below.
        registry.register("plain", registry.createDefaultHandlers());
        RouteSupport support = new RouteSupport();
        registry.attach(support, "plain");
        System.out.println("route configs " + registry.getNames() + ", path calculator "
                + registry.lookup("plain", PathCalculator.class).getClass().getSimpleName());

        // collections
        CircularBuffer buffer = new CircularBuffer(new Object[] {"x", "y", "z"}, 3);
        buffer.take();
        buffer.add("w");
        System.out.println("circular buffer " + buffer);
        SkipList list = new SkipList();
        list.insert(Integer.valueOf(3));
        list.insert(Integer.valueOf(1));
        list.insert(Integer.valueOf(2));
        System.out.println(list);

        // IDE helpers: the example is the host, with a protocol whose call doubles its number
        ApplicationManager.getApplication();
        Protocol protocol = new Protocol();
        // The handler doubles its argument, so sending 21 gives 42.
        RdCall<Integer, Integer> call = new RdCall<>(protocol, n -> n * 2);
        Integer answer = ExtensionsKt.syncFromBackendWithoutGateway(call, 21, protocol, Lifetime.Eternal,
                NoAwaitLifetimeAction.INSTANCE);
        System.out.println("backend call answered " + answer);
    }
}
