package app.graph;

/**
 * A map that items are read from and written to.
 */
public interface ValueMap extends ItemMap, ValueStore {
}
