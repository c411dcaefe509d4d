package app.collections;

import java.util.Collection;
import java.util.Iterator;

/**
 * Steps through a collection: ok while it stands on an element, element reads it, next moves on.
 */
abstract class CollectionAdapter {
    private final Iterator iterator;
    private Object element;
    private boolean ok;

    CollectionAdapter(Collection collection) {
        iterator = collection.iterator();
        // Steps onto the first element, so ok is false at once for an empty collection.
        next();
    }

    public boolean ok() {
        return ok;
    }

    public void next() {
        ok = iterator.hasNext();
        // Past the end, element is null and ok stays false on further calls.
        element = ok ? iterator.next() : null;
    }

    Object element() {
        return element;
    }
}
