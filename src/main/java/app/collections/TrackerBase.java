package app.collections;

import app.graph.Connection;
import app.graph.Graph;
import app.graph.Node;
import app.graph.Sink;

import java.util.HashMap;
import java.util.Map;

/**
 * Hears the items that a Session copies. Each graph that receives copies gets one sink from
 * sinkFor, registered on that graph under the key.
 */
public abstract class TrackerBase {
    protected final Object key;
    private final Map sinks = new HashMap();

    protected TrackerBase(Session session, Object key) {
        this.key = key;
        // Because the tracker registers here, making one is enough for the session to call it.
        session.addTracker(this);
    }

    protected abstract Sink sinkFor(Graph g);

    protected Sink getSink(Graph g) {
        Sink sink = (Sink) sinks.get(g);
        // The first request for a graph makes the sink and sets it as that graph's item map under
        // key; later requests reuse it.
        if (sink == null) {
            sink = sinkFor(g);
            sinks.put(g, sink);
            g.setItemMap(key, sink);
        }
        return sink;
    }

    /**
     * Does nothing by default; a subclass overrides the kinds of item it handles.
     */
    protected void update(Node prev, Node next) {
    }

    protected void update(Connection prev, Connection next) {
    }
}
