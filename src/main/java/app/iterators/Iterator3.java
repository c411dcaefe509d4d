package app.iterators;

import java.util.List;

/**
 * Steps through a sequence: hasMore while it stands on an element, advance moves on.
 */
public interface Iterator3 {
    boolean hasMore();

    Object current();

    void advance();

    /**
     * Reads the live list, not a copy: elements added meanwhile are seen, and current past the end
     * throws IndexOutOfBoundsException.
     */
    static Iterator3 over(final List items) {
        return new Iterator3() {
            private int i;

            public boolean hasMore() {
                return i < items.size();
            }

            public Object current() {
                return items.get(i);
            }

            public void advance() {
                i++;
            }
        };
    }
}
