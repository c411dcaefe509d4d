/*
 * Each call returns a new NodeMap as the Sink.
 */
package app.collections;

import app.graph.NodeMap;
import app.graph.Sink;

/**
 * Makes sinks.
 */
public final class Sinks {
    private Sinks() {
    }

    public static Sink create() {
        return new NodeMap();
    }
}
