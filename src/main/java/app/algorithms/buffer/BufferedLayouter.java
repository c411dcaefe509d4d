package app.algorithms.buffer;

import app.algorithms.Layouter;
import app.collections.ChangeTracker;
import app.collections.Session;
import app.graph.Connection;
import app.graph.DiagramGraph;
import app.graph.Node;

import java.util.Iterator;
import java.util.Map;

/**
 * Runs its core layouter on a copy of the diagram that carries every item map, then takes over the
 * bounds and paths of the copy; a failed run leaves the diagram as it was.
 */
public class BufferedLayouter implements Layouter {
    private final Layouter core;

    public BufferedLayouter(Layouter core) {
        this.core = core;
    }

    public void doLayout(DiagramGraph graph) {
        Session session = new Session(graph);
        Object[] keys = graph.getItemMapKeys();
        for (int i = 0; i < keys.length; i++) {
            // These are made only for their effect on the session, and before copying, so they
            // hear every copied item.
            new ChangeTracker(session, keys[i]);
        }
        DiagramGraph copy = new DiagramGraph();
        Map copies = session.copy(copy);
        // The diagram is first written after this returns, so a throw here leaves it unchanged.
        core.doLayout(copy);
        for (Iterator it = copies.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() instanceof Node) {
                graph.setBounds((Node) entry.getKey(), copy.getBounds((Node) entry.getValue()));
            } else if (copy.getItemMap(DiagramGraph.PATHS).get(entry.getValue()) != null) {
                graph.setPath((Connection) entry.getKey(), copy.getPath((Connection) entry.getValue()));
            }
        }
    }
}
