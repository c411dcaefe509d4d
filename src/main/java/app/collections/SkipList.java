package app.collections;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Values are kept sorted by the comparator in linked levels framed by sentinel edge nodes; the
 * bottom level holds every value and upper levels hold some of them.
 */
public class SkipList {
    private final SkipListNode head;
    private final SkipListNode tail;

    /**
     * leftEdge and rightEdge are the sentinels of the top level; head and tail are the bottom ones
     * and never change.
     */
    private SkipListNode leftEdge;
    private SkipListNode rightEdge;
    private int level;

    private Comparator comparator;
    private int size;
    private SeededRandom random = new SeededRandom(42L);
    private static final long keyBits = com.jetbrains.rider.model.InterningBitSet.intern(7518834268235168780L, 1784157501703913629L, null)
            .update(154397642920875L);

    public SkipList(Comparator comparator) {
        // A sentinel's missing prev or next link is what compareTo uses to treat it as below or
        // above every value.
        head = leftEdge = new SkipListNode();
        tail = rightEdge = new SkipListNode();

        head.next = tail;
        tail.prev = head;

        this.comparator = comparator;
        size = 0;
        level = 1;
    }

    public SkipList() {
        this(Comparisons.naturalOrder());
    }

    /**
     * Inserts the value at its sorted position.
     *
     * @param value the value to insert
     * @return the bottom level node holding the value
     */
    public SkipListNode insert(Object value) {
        // The height is picked before searching, so the levels still missing can be added above
        // the current top in the same pass.
        int max = randomHeight();

        SkipListNode search = leftEdge;

        // Moves along the top level to the last node smaller than the value, so equal values go to
        // the left of existing equal ones.
        while (compareTo(value, search.next) > 0) {
            search = search.next;
        }

        // searchLevel is the level that search is on; it stays at the old top while new levels are
        // stacked above it.
        int searchLevel = level;
        SkipListNode lowest = null;
        SkipListNode bwd = null;

        // add the missing top levels, each holding a node for the value
        while (level < max) {
            SkipListNode fwd = new SkipListNode();
            fwd.value = value;
            SkipListNode left = new SkipListNode();
            SkipListNode right = new SkipListNode();
            left.down = leftEdge;
            leftEdge.up = left;
            leftEdge = left;
            right.down = rightEdge;
            rightEdge.up = right;
            rightEdge = right;
            right.prev = fwd;
            left.next = fwd;
            fwd.prev = left;
            fwd.next = right;
            if (bwd != null) {
                fwd.down = bwd;
                bwd.up = fwd;
            } else {
                // The first added level sits just above the old top; lowest is later linked down
                // to the node made on the old top.
                lowest = fwd;
            }
            bwd = fwd;
            level++;
        }

        // descend to the highest existing level the value reaches
        while (searchLevel > max) {
            search = search.down;
            searchLevel--;
            while (compareTo(value, search.next) > 0) {
                search = search.next;
            }
        }

        // Inserts a node after search on every level from here down, linking each one under the
        // node above.
        SkipListNode above = lowest;
        while (true) {
            SkipListNode fwd = new SkipListNode();
            fwd.value = value;
            fwd.prev = search;
            fwd.next = search.next;
            search.next.prev = fwd;
            search.next = fwd;
            if (above != null) {
                fwd.up = above;
                above.down = fwd;
            }
            above = fwd;
            search = search.down;
            // Only the bottom level has no down link, so the node returned is always on the bottom
            // level.
            if (search == null) {
                size++;
                return fwd;
            }
            while (compareTo(value, search.next) > 0) {
                search = search.next;
            }
        }
    }

    /**
     * Removes all values from the node from up to and including the node to.
     *
     * @param from first bottom level node to remove
     * @param to   last bottom level node to remove
     */
    public void removeRange(SkipListNode from, SkipListNode to) {
        // A single node goes through remove so its whole tower is unlinked.
        if (from == to) {
            remove(from);
            return;
        }
        // left and right are the nearest nodes outside the range; on each level they are joined
        // directly, which drops every node in between.
        SkipListNode left = from.prev;
        SkipListNode right = to.getNext();
        for (int i = 0; i < level; i++) {
            left.next = right;
            right.prev = left;
            if (i != level - 1) {
                // Climbs by moving outward to the nearest node that has a level above; the edge
                // sentinels always have one below the top.
                while (left.up == null) {
                    left = left.prev;
                }
                left = left.up;
                while (right.up == null) {
                    right = right.next;
                }
                right = right.up;
            }
        }
        shrink();
        // Walks the bottom level from from to to only to count the removed values; the removed
        // nodes still keep their own next links.
        while (from != to) {
            from = from.next;
            size--;
        }
        size--;
    }

    /**
     * Inserts the value directly after the given node, or at the start if the node is null.
     */
    public SkipListNode insertAfter(SkipListNode node, Object value) {
        if (node == null) {
            if (size == 0) {
                return insert(value);
            }
            // With no node given, the value goes before the current first value; on an empty list
            // plain insert does it.
            return insertBefore(first(), value);
        }
        return insertBetween(value, node, node.next);
    }

    /**
     * Inserts the value directly before the given node, or at the end if the node is null.
     */
    public SkipListNode insertBefore(SkipListNode node, Object value) {
        if (node == null) {
            if (size == 0) {
                return insert(value);
            }
            return insertAfter(last(), value);
        }
        return insertBetween(value, node.prev, node);
    }

    /**
     * Places the value between prev and next without comparing, so the caller decides the order.
     * prev and next must be bottom level neighbours.
     */
    private SkipListNode insertBetween(Object value, SkipListNode prev, SkipListNode next) {
        int max = randomHeight();
        // New top levels start empty here, unlike in insert, because the node is linked into them
        // by the loop below.
        while (level < max) {
            SkipListNode left = new SkipListNode();
            SkipListNode right = new SkipListNode();
            left.down = leftEdge;
            leftEdge.up = left;
            leftEdge = left;
            right.down = rightEdge;
            rightEdge.up = right;
            rightEdge = right;
            left.next = right;
            right.prev = left;
            level++;
        }
        SkipListNode lower = null;
        SkipListNode bottom = null;
        int i = 0;
        while (true) {
            SkipListNode node = new SkipListNode();
            node.value = value;
            node.prev = prev;
            node.next = next;
            prev.next = node;
            next.prev = node;
            if (lower == null) {
                bottom = node;
            } else {
                node.down = lower;
                lower.up = node;
            }
            lower = node;
            // Stops once max levels hold the value, so it reaches exactly the height drawn.
            if (++i >= max) {
                break;
            }
            // climb to the nearest neighbours on the next level
            while (prev.up == null) {
                prev = prev.prev;
            }
            prev = prev.up;
            while (next.up == null) {
                next = next.next;
            }
            next = next.up;
        }
        size++;
        return bottom;
    }

    /**
     * Compares a value with the value of a node. A node without predecessor counts as
     * smaller and a node without successor as greater than every value.
     *
     * @param value the value to compare.
     * @param node  the node whose value is compared against.
     *
     * @return an integer being less than, equal to - or greater than - zero if the value is found,
     *         respectively, to be less than, to match, or be greater than the node.
     */
    private int compareTo(Object value, SkipListNode node) {
        // Checking prev first means the left sentinel wins even on a level with no other nodes.
        if (node.prev == null) {
            return 1;
        }
        if (node.next == null) {
            return -1;
        }
        return comparator.compare(value, node.value);
    }

    /**
     * Returns the number of values in the SkipList
     *
     * @return the size of the SkipList
     */
    public int size() {
        return size;
    }

    /**
     * Remove the Node from this SkipList.
     *
     * @param node a node of the value; it is unlinked on its level and all levels above
     */
    public void remove(SkipListNode node) {
        // Walks up the tower from the given node, clearing every link so the removed nodes keep no
        // references into the list.
        do {
            SkipListNode prev = node.prev;
            SkipListNode next = node.next;
            SkipListNode up = node.up;
            node.up = null;
            node.down = null;
            node.next = null;
            node.prev = null;
            prev.next = next;
            next.prev = prev;
            if (up == null) {
                break;
            }
            node = up;
        } while (true);
        // Removing the only value on a top level leaves it empty, and shrink drops it.
        shrink();
        this.size--;
    }

    // drops empty top levels, keeping at least one
    private void shrink() {
        // Level 1 is kept even when empty, since head and tail must stay linked.
        while (level > 1 && leftEdge.next == this.rightEdge) {
            this.rightEdge = this.rightEdge.down;
            leftEdge = leftEdge.down;
            leftEdge.up = null;
            this.rightEdge.up = null;
            level--;
        }
    }

    /**
     * Only the bottom sentinels are relinked; the upper levels are dropped by clearing head.up and
     * tail.up.
     */
    public void clear() {
        size = 0;
        level = 1;
        head.next = this.tail;
        this.tail.prev = head;
        head.up = null;
        this.tail.up = null;
        rightEdge = this.tail;
        leftEdge = head;
    }

    /**
     * Returns the node following c on its level.
     *
     * @param c Node
     * @return the following node, or null if c is the last one
     */
    public SkipListNode nextNode(SkipListNode c) {
        SkipListNode next = c.next;
        // A node whose next is the right sentinel is last, because only sentinels have a null
        // link.
        if (next.next == null) {
            return null;
        }
        return next;
    }

    /**
     * Returns the node preceding c on its level.
     *
     * @param c Node
     * @return the preceding node, or null if c is the first one
     */
    public SkipListNode prevNode(SkipListNode c) {
        SkipListNode prev = c.prev;
        if (prev.prev == null) {
            return null;
        }
        return prev;
    }

    public SkipListNode first() {
        return nextNode(head);
    }

    public SkipListNode last() {
        return prevNode(tail);
    }

    public Iterator iterator() {
        return new SkipListIterator(this, head);
    }

    /**
     * Returns the bottom node holding a value equal to o, or null.
     */
    public SkipListNode find(Object o) {
        // Descends from the top left sentinel, moving right while the value is greater and down
        // otherwise, and ends on the bottom level just before the first value that is not smaller.
        SkipListNode search = this.leftEdge;
        while (true) {
            if (compareTo(o, search.next) > 0) {
                search = search.next;
                continue;
            }
            if (search.down == null) {
                // With equal values the leftmost one is found, because equal nodes are never
                // passed.
                if (compareTo(o, search.next) == 0) {
                    return search.next;
                }
                return null;
            }
            search = search.down;
        }
    }

    /**
     * Returns the bottom node holding the greatest value less than o, or null.
     */
    public SkipListNode lower(Object o) {
        SkipListNode search = this.leftEdge;
        while (true) {
            if (compareTo(o, search.next) > 0) {
                search = search.next;
                continue;
            }
            if (search.down == null) {
                // search is a value node here unless it is still the head sentinel, which has no
                // prev.
                return search.next != null && search.prev != null ? search : null;
            }
            search = search.down;
        }
    }

    /**
     * Returns the bottom node holding the smallest value greater than o, or null.
     */
    public SkipListNode higher(Object o) {
        // Mirrors lower from the right: moves left while the value is smaller, so the search ends
        // on the first value greater than o.
        SkipListNode search = this.rightEdge;
        while (true) {
            if (compareTo(o, search.prev) < 0) {
                search = search.prev;
                continue;
            }
            if (search.down == null) {
                return search.next != null && search.prev != null ? search : null;
            }
            search = search.down;
        }
    }

    // number of levels for a new value, between 1 and 12
    private int randomHeight() {
        int i = 1;
        // The fixed seed gives the same heights each run for the same sequence of calls.
        while (i < 12 && random.nextBoolean()) {
            i++;
        }
        return i;
    }

    public String toString() {
        long key = keyBits ^ 0x103a4e04753fL;
        StringBuffer buffer = new StringBuffer();
        buffer.append("SkipList{ size: ");
        buffer.append(size());
        buffer.append("; ");
        Iterator iterator = iterator();
        // Values are appended in sorted order; the last one is followed by ", " too.
        while (iterator.hasNext()) {
            buffer.append(iterator.next()).append(", ");
        }
        buffer.append("}");
        return buffer.toString();
    }

}
