/*
 * Exposes the elements of a collection as a connection cursor, casting the base adapter's current
 * element to Connection on each call.
 */
package app.collections;

import app.graph.Connection;
import app.graph.ConnectionCursor;

import java.util.Collection;

/**
 * Cursor over a collection of connections.
 */
final class SortedSetAdapter extends CollectionAdapter implements ConnectionCursor {
    SortedSetAdapter(Collection collection) {
        super(collection);
    }

    public Connection connection() {
        return (Connection) (element());
    }
}
