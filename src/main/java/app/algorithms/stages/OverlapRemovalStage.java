/*
 * Pushes nodes apart pair by pair until a full round over every pair moves nothing, or until 100
 * rounds have passed. Within a pair, only the node that comes later in the graph's node order
 * moves, away from the earlier node along the axis with the smaller shortfall. The earlier node's
 * bounds are reread for each pair, so moves made in a round affect the checks that follow in it.
 */
package app.algorithms.stages;

import app.algorithms.Layouter;
import app.geom.Rect;
import app.graph.DiagramGraph;
import app.graph.Node;
import app.graph.NodeCursor;

/**
 * Moves overlapping nodes apart until each pair keeps at least the gap, pushing the later node of a
 * pair along the axis where it overlaps less.
 */
public class OverlapRemovalStage implements Layouter {
    /**
     * The cap ends the loop when pushes keep making new overlaps, so nodes may still be closer
     * than the gap when it returns.
     */
    private static final int MAX_ROUNDS = 100;

    private final double gap;

    public OverlapRemovalStage(double gap) {
        this.gap = gap;
    }

    public void doLayout(DiagramGraph graph) {
        Node[] nodes = new Node[graph.nodeCount()];
        int n = 0;
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            nodes[n++] = c.node();
        }
        boolean moved = true;
        for (int round = 0; moved && round < MAX_ROUNDS; round++) {
            moved = false;
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    moved |= separate(graph, graph.getBounds(nodes[i]), nodes[j]);
                }
            }
        }
    }

    private boolean separate(DiagramGraph graph, Rect a, Node node) {
        Rect b = graph.getBounds(node);
        // This is the overlap plus the gap, so it is also positive for boxes that lie apart by
        // less than the gap. For example, with a at x 0 width 40, b at x 50 width 40 and gap 20,
        // the value is min(40, 90) - max(0, 50) + 20 = 10, so b moves to x 60, leaving exactly 20.
        double dx = Math.min(a.x + a.width, b.x + b.width) - Math.max(a.x, b.x) + gap;
        double dy = Math.min(a.y + a.height, b.y + b.height) - Math.max(a.y, b.y) + gap;
        // A shortfall of zero or less on either axis means the pair already keeps the gap there.
        if (dx <= 0 || dy <= 0) {
            return false;
        }
        double centerA = a.x + a.width / 2, centerB = b.x + b.width / 2;
        // A tie goes horizontal. Equal centres push b right, or down, because the direction test
        // is a strict less-than.
        if (dx <= dy) {
            graph.setBounds(node, new Rect(b.x + (centerB < centerA ? -dx : dx), b.y, b.width, b.height));
        } else {
            double middleA = a.y + a.height / 2, middleB = b.y + b.height / 2;
            graph.setBounds(node, new Rect(b.x, b.y + (middleB < middleA ? -dy : dy), b.width, b.height));
        }
        return true;
    }
}
