/*
 * Keeps its layouters in the order they were appended and runs each on the same graph in that
 * order, so each one sees what the earlier ones left.
 */
package app.algorithms;

import app.graph.DiagramGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its layouters one after the other.
 */
public class LayouterChain implements Layouter {
    private final List layouters = new ArrayList();

    public void append(Layouter layouter) {
        layouters.add(layouter);
    }

    public void doLayout(DiagramGraph graph) {
        for (int i = 0; i < layouters.size(); i++) {
            ((Layouter) layouters.get(i)).doLayout(graph);
        }
    }
}
