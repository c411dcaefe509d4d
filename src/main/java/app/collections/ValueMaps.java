package app.collections;

import app.graph.Node;
import app.graph.NodeMap;

/**
 * Makes value maps.
 */
public final class ValueMaps {
    private ValueMaps() {
    }

    /** A map whose ints live in the array, at each node's index. */
    public static NodeMap createIntMap(final int[] values) {
        return new NodeMap() {
            public int getInt(Object node) {
                // Node indices must lie within the array, or ArrayIndexOutOfBoundsException is
                // thrown. Writes land in the caller's array.
                return values[((Node) node).index()];
            }

            public void put(Object node, int value) {
                values[((Node) node).index()] = value;
            }
        };
    }
}
