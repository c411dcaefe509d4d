/*
 * Walks a SkipList's bottom level from the node after the starting one, returning each value in
 * list order.
 */
package app.collections;

import java.util.Iterator;

class SkipListIterator implements Iterator {
    private SkipListNode node;
    private final SkipList outer;

    public SkipListIterator(final SkipList outer, final SkipListNode current) {
        // nextNode gives null when only the tail follows, so an empty list yields an iterator
        // whose hasNext is false at once.
        this.node = (this.outer = outer).nextNode(current);
    }

    public boolean hasNext() {
        return node != null;
    }

    public Object next() {
        Object object = node.value;
        node = outer.nextNode(node);
        return object;
    }


    public void remove() {
        // past the end the last returned value is the list's last one
        outer.remove(node == null ? outer.last() : outer.prevNode(node));
    }

}
