package app.route;

import app.graph.DiagramGraph;

/**
 * A model shown as a tree, reloaded with refresh.
 */
public class TreeModel extends Model {
    /**
     * The graph goes straight to Model; the tree adds no state.
     */
    public TreeModel(DiagramGraph graph) {
        super(graph);
    }

    /** Reloads the tree; does nothing unless overridden. */
    public void refresh() {
    }
}
