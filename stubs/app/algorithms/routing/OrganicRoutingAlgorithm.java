// Stand-in for the organic edge routing algorithm, whose real form would outgrow all its callers.
// It routes each connection from its nodes' centres: straight, or, with bends, around the first node
// that the straight line passes within the minimal distance of, by one corner or by two past a side.
package app.algorithms.routing;

import app.algorithms.Layouter;
import app.geom.OrientedBox;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;
import app.graph.Connection;
import app.graph.DiagramGraph;
import app.graph.EdgeCursor;
import app.graph.ItemMap;
import app.graph.Node;
import app.graph.NodeCursor;

public class OrganicRoutingAlgorithm implements Layouter {
    /** With a map under this key, only the connections it marks are routed. */
    public static final Object SELECTED_EDGES_KEY = "OrganicRoutingAlgorithm.SELECTED_EDGES_KEY";

    private double minimalDistance = 10;
    private boolean usingBends = true;
    private boolean routingAllEdges = true;

    public double getMinimalDistance() {
        return minimalDistance;
    }

    public void setMinimalDistance(double minimalDistance) {
        this.minimalDistance = minimalDistance;
    }

    public boolean isUsingBends() {
        return usingBends;
    }

    public void setUsingBends(boolean usingBends) {
        this.usingBends = usingBends;
    }

    public boolean isRoutingAllEdges() {
        return routingAllEdges;
    }

    /** Without, only the connections whose path comes too near another node are routed. */
    public void setRoutingAllEdges(boolean routingAllEdges) {
        this.routingAllEdges = routingAllEdges;
    }

    /** The stage to run before the router; this stand-in needs no preparation. */
    public Layouter createPreprocessingStage() {
        return new Layouter() {
            public void doLayout(DiagramGraph graph) {
            }
        };
    }

    public void doLayout(DiagramGraph graph) {
        ItemMap selected = graph.getItemMap(SELECTED_EDGES_KEY);
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            Connection edge = c.edge();
            if (selected != null && !selected.getBool(edge)) {
                continue;
            }
            if (!routingAllEdges && blocker(graph, edge, graph.getPath(edge)) == null) {
                continue;
            }
            Point s = graph.getCenter(edge.source());
            Point t = graph.getCenter(edge.target());
            Path route = new Path(new Point[] {s, t});
            Rect r = usingBends ? blocker(graph, edge, route) : null;
            if (r != null) {
                double d = minimalDistance + 1;
                double top = r.y - d, bottom = r.y + r.height + d, left = r.x - d, right = r.x + r.width + d;
                Point[][] detours = {{new Point(t.x, s.y)}, {new Point(s.x, t.y)},
                    {new Point(s.x, top), new Point(t.x, top)}, {new Point(s.x, bottom), new Point(t.x, bottom)},
                    {new Point(left, s.y), new Point(left, t.y)}, {new Point(right, s.y), new Point(right, t.y)}};
                for (int i = 0; i < detours.length; i++) {
                    Point[] points = new Point[detours[i].length + 2];
                    points[0] = s;
                    System.arraycopy(detours[i], 0, points, 1, detours[i].length);
                    points[points.length - 1] = t;
                    Path around = new Path(points);
                    if (blocker(graph, edge, around) == null) {
                        route = around;
                        break;
                    }
                }
            }
            graph.setPath(edge, route);
        }
    }

    // the bounds of the first node other than the edge's ends that the path passes within the
    // minimal distance of, or null
    private Rect blocker(DiagramGraph graph, Connection edge, Path path) {
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Node node = c.node();
            if (node == edge.source() || node == edge.target()) {
                continue;
            }
            Rect r = graph.getBounds(node);
            OrientedBox box = new OrientedBox(r.x, r.y + r.height, r.width, r.height, 0, -1);
            for (int i = 0; i < path.segmentCount(); i++) {
                Segment segment = path.getSegment(i);
                if (OrientedBox.intersectsSegment(box, segment, -minimalDistance)) {
                    return r;
                }
            }
        }
        return null;
    }
}
