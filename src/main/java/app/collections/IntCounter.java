/*
 * Stores an int per object and lets setValue reset all of them at once: each stored VersionedInt
 * carries the version current when it was written, and a read whose stamp differs from the current
 * version returns the default instead. put writes through the table while reads go through the
 * item map, so both must reach the same storage for writes to be seen; the one-Sink constructor
 * passes the same object as both.
 */
package app.collections;

import app.graph.ItemMap;
import app.graph.Sink;
import app.graph.Table;
import app.graph.ValueMap;
import app.graph.ValueStore;

/**
 * An integer value map whose stored values are invalidated
 * whenever the default value is set again.
 */
public final class IntCounter implements ValueMap, ValueStore {
    private final Table    table;
    private final ItemMap   items;
    private int             defaultValue;
    private Integer         defaultBoxed;
    /**
     * Bumped by every setValue call; writes are stamped with it so that entries written earlier
     * are recognised as stale.
     */
    private int             version;

    public IntCounter(Sink sinks, int iValue) {
        this(sinks, sinks, iValue);
    }

    public IntCounter(ItemMap items, Table table, int iValue) {
        this.items = items;
        this.table = table;

        // Moves version from 0 to 1, so a new counter reports the default for every object.
        setValue(iValue);
    }

    public void setValue(int i) {
        defaultValue = i;
        defaultBoxed = new Integer(i);
        version++;
    }

    public Object get(Object forNode) {
        VersionedInt value = (VersionedInt) (items.get(forNode));
        if (value == null) {
            return defaultBoxed;
        }

        // Example: put(n, 5) at version 1, then setValue(0) moves to version 2, so this returns
        // the default 0 rather than 5.
        if (value.version != version) {
            return defaultBoxed;
        }

        return new Integer(value.value);
    }

    public void put(Object forNode, Object nValue) {
        put(forNode, ((Number) nValue).intValue());
    }

    public boolean getBool(Object forNode) {
        throw new UnsupportedOperationException();
    }

    public double getDouble(Object forNode) {
        return getInt(forNode);
    }

    public void put(Object forNode, boolean bValue) {
        throw new UnsupportedOperationException();
    }

    public void put(Object forNode, double dValue) {
        throw new UnsupportedOperationException();
    }

    public int getInt(Object forNode) {
        VersionedInt value = (VersionedInt) (items.get(forNode));
        if (value == null) {
            return defaultValue;
        }

        if (value.version != version) {
            return defaultValue;
        }

        return value.value;
    }

    public void put(Object forNode, int iValue) {

        // A missing entry gets a new VersionedInt registered in the table; an existing one is
        // overwritten in place, and its refreshed version makes it valid again.
        VersionedInt item = (VersionedInt) (items.get(forNode));
        if (item == null) {

            item = new VersionedInt();
            item.value = iValue;
            item.version = version;
            table.put(forNode, item);
            return;
        }

        item.value = iValue;
        item.version = version;

    }

}
