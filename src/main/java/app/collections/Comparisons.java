/*
 * Wraps the JDK's natural-order comparator and Double.compare, which ranks -0.0 below 0.0 and NaN
 * above every other value.
 */
package app.collections;

import java.util.Comparator;

/**
 * Comparison helpers.
 */
final class Comparisons {
    private Comparisons() {
    }

    static Comparator naturalOrder() {
        return Comparator.naturalOrder();
    }

    static int compareDoubles(double a, double b) {
        return Double.compare(a, b);
    }
}
