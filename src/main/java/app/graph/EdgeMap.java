package app.graph;

/**
 * Values held by the connections of a graph.
 */
public class EdgeMap extends NodeMap {
}
