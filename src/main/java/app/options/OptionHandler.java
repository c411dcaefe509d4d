/*
 * Holds options by name in the order they were added, each Item keeping its current value and, for
 * ints, the inclusive range that set checks. Reading or setting an unknown name throws
 * IllegalArgumentException. getBool and getInt cast the stored value, so reading an option through
 * the other getter throws ClassCastException.
 */
package app.options;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named options of a module, each with its value; int options keep to their range.
 */
public class OptionHandler {
    private final String name;
    private final Map items = new LinkedHashMap();

    public OptionHandler(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Item addBool(String option, boolean value) {
        // Booleans get a 0 to 0 range; set only checks Integer values.
        return add(new Item(option, Boolean.valueOf(value), 0, 0));
    }

    public Item addInt(String option, int value, int min, int max) {
        return add(new Item(option, Integer.valueOf(value), min, max));
    }

    private Item add(Item item) {
        // Adding under a name already used replaces the earlier item but keeps its place in the
        // order.
        items.put(item.name, item);
        return item;
    }

    public boolean getBool(String option) {
        return ((Boolean) item(option).value).booleanValue();
    }

    public int getInt(String option) {
        return ((Integer) item(option).value).intValue();
    }

    /** @throws IllegalArgumentException for an int out of the option's range */
    public void set(String option, Object value) {
        Item item = item(option);
        // The range is inclusive: with min 1 and max 10, 10 is stored, while 11 throws and leaves
        // the old value.
        if (value instanceof Integer && (((Integer) value).intValue() < item.min || ((Integer) value).intValue() > item.max)) {
            throw new IllegalArgumentException(option + " must be from " + item.min + " to " + item.max + ": " + value);
        }
        item.value = value;
    }

    private Item item(String option) {
        Item item = (Item) items.get(option);
        if (item == null) {
            throw new IllegalArgumentException("Unknown option: " + option);
        }
        return item;
    }

    /** One option. */
    public static class Item {
        final String name;
        Object value;
        final int min;
        final int max;

        Item(String name, Object value, int min, int max) {
            this.name = name;
            this.value = value;
            this.min = min;
            this.max = max;
        }
    }
}
