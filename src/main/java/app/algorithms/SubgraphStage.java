/*
 * Wraps a core layouter. When enabled and the graph has an item map under the key, each connection
 * the map reads false for is removed before the core runs. The removed connections are reinserted
 * afterwards in removal order, even if the core throws. When disabled, or when there is no map,
 * the core sees the whole graph.
 */
package app.algorithms;

import app.graph.Connection;
import app.graph.DiagramGraph;
import app.graph.EdgeCursor;
import app.graph.ItemMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its core layouter; when enabled, on the graph without the connections that the map under
 * the subgraph key does not mark.
 */
public class SubgraphStage implements Layouter {
    public static final Object SUBGRAPH_EDGES_KEY = "SubgraphStage.SUBGRAPH_EDGES_KEY";

    private Object subgraphKey = SUBGRAPH_EDGES_KEY;
    private boolean subgraphEnabled;
    private Layouter core;

    public void setSubgraphKey(Object key) {
        subgraphKey = key;
    }

    public void setSubgraphEnabled(boolean enabled) {
        subgraphEnabled = enabled;
    }

    public void setCoreLayouter(Layouter core) {
        this.core = core;
    }

    public void doLayout(DiagramGraph graph) {
        ItemMap marked = graph.getItemMap(subgraphKey);
        List hidden = new ArrayList();
        if (subgraphEnabled && marked != null) {
            for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
                if (!marked.getBool(c.edge())) {
                    hidden.add(c.edge());
                    graph.removeEdge(c.edge());
                }
            }
        }
        // The finally block gives the caller back a graph with all its connections, even when the
        // core layouter throws.
        try {
            // The core layouter must be set before doLayout is called. If it is not, the exception
            // comes from here, after the hiding, and the finally block still restores the edges.
            core.doLayout(graph);
        } finally {
            for (int i = 0; i < hidden.size(); i++) {
                graph.reinsertEdge((Connection) hidden.get(i));
            }
        }
    }
}
