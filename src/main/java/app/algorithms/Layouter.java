package app.algorithms;

import app.graph.DiagramGraph;

/**
 * Lays out a diagram, or a part of the work of laying it out.
 */
public interface Layouter {
    /**
     * Works on the given graph in place and returns nothing.
     */
    void doLayout(DiagramGraph graph);
}
