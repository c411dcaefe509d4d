package app.route;

import app.graph.DiagramGraph;

/**
 * What a session works on: a diagram.
 */
public class Model {
    private final DiagramGraph graph;

    /**
     * The graph is fixed for the model's life; getGraph always gives this same one.
     */
    public Model(DiagramGraph graph) {
        this.graph = graph;
    }

    public DiagramGraph getGraph() {
        return graph;
    }
}
