package app.collections;

import app.graph.Connection;
import app.graph.Graph;
import app.graph.ItemMap;
import app.graph.Node;
import app.graph.Sink;

/**
 * Copies the value a node or connection holds under the key
 * onto its replacement, after passing it through transform.
 */
public class ChangeTracker extends TrackerBase {
    public ChangeTracker(Session session, Object key) {
        super(session, key);
    }

    @Override
    protected Sink sinkFor(Graph g) {
        return Sinks.create();
    }

    protected void update(Node prev, Node next) {
        super.update(prev, next);
        // The value is read from the previous graph's map under key and written through the sink
        // of the replacement's graph.
        ItemMap map = prev.graph().getItemMap(key);
        if (map != null) {
            Object value = transform(key, prev, next, map.get(prev));
            if (value != null) {
                getSink(next.graph()).put(next, value);
            }
        }
    }

    protected void update(Connection prev, Connection next) {
        super.update(prev, next);
        ItemMap map = prev.graph().getItemMap(key);
        if (map != null) {
            Object value = transform(key, prev, next, map.get(prev));
            if (value != null) {
                getSink(next.graph()).put(next, value);
            }
        }


    }

    /**
     * Transforms the value copied from prev to next.
     *
     * @param k the key identifying data to transform
     * @param prev         field context for previous reference
     * @param next         field context for next reference
     * @param dval         a value to transform
     * @return the transformed value, or null to store nothing
     */
    protected Object transform(Object k, Node prev, Node next, Object dval) {
        // By default the value is copied unchanged.
        return dval;
    }



    /**
     * Transforms the value copied from prev to next.
     *
     * @param k the key identifying data to transform
     * @param prev         field context for previous reference
     * @param next         field context for next reference
     * @param dval         a value to transform
     * @return the transformed value, or null to store nothing
     */
    protected  Object transform(Object k, Connection prev, Connection next, Object dval) {
        // By default the value is copied unchanged.
        return dval;
    }

}
