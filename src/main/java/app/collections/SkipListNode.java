package app.collections;

/**
 * A node of a SkipList: its value and its links on its level and to the levels above and below.
 */
public class SkipListNode {
    Object value;
    SkipListNode next;
    SkipListNode prev;
    SkipListNode up;
    SkipListNode down;

    public Object getValue() {
        return value;
    }

    /**
     * This is package-private, so only classes of this package walk the links.
     */
    SkipListNode getNext() {
        return next;
    }
}
