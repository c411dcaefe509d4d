package app.collections;

import app.graph.ItemMap;

import java.util.Comparator;

/**
 * Compares objects by the double values an ItemMap holds for them.
 */
class DoubleComparator implements Comparator {
    ItemMap items;

    public DoubleComparator(ItemMap items) {
        this.items = items;
    }

    /**
     * Order follows the doubles the map holds, so the map must hold a double for every compared
     * object.
     */
    public int compare(Object value, Object object) {
        return Comparisons.compareDoubles(items.getDouble(value), items.getDouble(object));
    }
}
