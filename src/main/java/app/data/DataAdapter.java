package app.data;

import app.graph.ItemMap;

/**
 * An item map that holds nothing: every key reads as null, 0 or false unless a subclass answers.
 */
public abstract class DataAdapter implements ItemMap {
    /**
     * Subclasses override only the reads they answer; the rest keep these defaults.
     */
    public Object get(Object key) {
        return null;
    }

    public int getInt(Object key) {
        return 0;
    }

    public double getDouble(Object key) {
        return 0;
    }

    public boolean getBool(Object key) {
        return false;
    }
}
