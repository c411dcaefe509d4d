package app.collections;

import app.graph.Connection;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies a graph into another; every tracker made on this session hears each node and connection
 * with its copy.
 */
public class Session {
    private final Graph source;
    private final List trackers = new ArrayList();

    public Session(Graph source) {
        this.source = source;
    }

    void addTracker(TrackerBase tracker) {
        trackers.add(tracker);
    }

    /** Copies the nodes and connections into the target and returns the copy of each. */
    public Map copy(Graph target) {
        Map copies = new HashMap();
        for (NodeCursor c = source.nodes(); c.ok(); c.next()) {
            // Nodes are copied first, so both ends of every connection already have copies below.
            Node next = target.createNode();
            copies.put(c.node(), next);
            // Trackers hear each pair in the order they were added.
            for (int i = 0; i < trackers.size(); i++) {
                ((TrackerBase) trackers.get(i)).update(c.node(), next);
            }
        }
        for (EdgeCursor c = source.edges(); c.ok(); c.next()) {
            Connection prev = c.edge();
            // Copies keep the source direction. Only structure is copied here; any data travels
            // through the trackers.
            Connection next = target.connect((Node) copies.get(prev.source()), (Node) copies.get(prev.target()));
            copies.put(prev, next);
            for (int i = 0; i < trackers.size(); i++) {
                ((TrackerBase) trackers.get(i)).update(prev, next);
            }
        }
        // Keys are the source items and values are their copies, for nodes and connections alike.
        return copies;
    }
}
