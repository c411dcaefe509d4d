/*
 * Exercises the collection helpers through their public calls and pins exact toString output, so a
 * change to formatting or ordering fails here. A CircularBuffer is filled from an array, a
 * NodeList, a java.util list and a hand-made EntryCursor. SkipList is checked for sorted order,
 * neighbour lookups, range removal and a custom comparator. ObjectStack, IntCounter, ChangeLog,
 * ChangeTracker and ConverterBase each get one scenario, and each test builds its own objects, so
 * no state passes between tests.
 */
package app.collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.EntryCursor;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class CollectionsTest {

    @Test
    void circularBufferIsAFifoFromEverySource() {
        // Built from two array items with room for three; offer fills the last slot, and peek and
        // take both return the oldest item, a.
        CircularBuffer buffer = new CircularBuffer(new Object[] {"a", "b"}, 3);
        assertEquals(3, buffer.capacity());
        buffer.offer("c");
        assertEquals("a", buffer.peek());
        assertEquals("a", buffer.take());
        buffer.add("d");
        // toString gives the size in brackets, then the items oldest first: after a is taken and d
        // added, b c d remain.
        assertEquals("size=[3] b c d", buffer.toString());
        assertEquals("b", buffer.poll());
        assertEquals(2, buffer.size());
        buffer.clear();
        assertTrue(buffer.isEmpty());

        NodeList list = new NodeList();
        list.add("x");
        list.add("y");
        // Other sources are read in their own order; a capacity above the item count leaves the
        // size at the count.
        assertEquals("size=[2] x y", new CircularBuffer(list, 4).toString());
        assertEquals("size=[1] z", new CircularBuffer(Arrays.asList("z"), 2).toString());
        final Iterator<String> it = Arrays.asList("p", "q").iterator();
        // A cursor over the iterator: next returns the current item without moving, advance steps
        // on, and hasNext turns false once the iterator runs out, so the buffer sees p then q.
        EntryCursor cursor = new EntryCursor() {
            private String current = it.next();

            public boolean hasNext() {
                return current != null;
            }

            public Object next() {
                return current;
            }

            public void advance() {
                current = it.hasNext() ? it.next() : null;
            }
        };
        assertEquals("size=[2] p q", new CircularBuffer(cursor, 2).toString());
    }

    @Test
    void skipListKeepsValuesSorted() {
        SkipList list = new SkipList();
        for (int i : new int[] {5, 1, 9, 3, 7}) {
            list.insert(i);
        }
        // toString lists the size and every value in comparator order, each followed by a comma,
        // whatever the insertion order.
        assertEquals("SkipList{ size: 5; 1, 3, 5, 7, 9, }", list.toString());
        // lower and higher return the nearest strictly smaller and larger neighbours, so 5 itself
        // is skipped; find of a missing 4 gives null.
        assertEquals(3, list.lower(5).getValue());
        assertEquals(7, list.higher(5).getValue());
        assertNull(list.find(4));
        assertEquals(1, list.first().getValue());
        assertEquals(9, list.last().getValue());
        assertSame(list.find(7), list.nextNode(list.find(5)));
        assertSame(list.find(3), list.prevNode(list.find(5)));

        // insertAfter returns the new node; insertBefore with null appends, so 10 ends up last.
        SkipListNode four = list.insertAfter(list.find(3), 4);
        list.insertBefore(null, 10);
        assertEquals("SkipList{ size: 7; 1, 3, 4, 5, 7, 9, 10, }", list.toString());
        // removeRange drops both ends and all between: 4, 5 and 7 go, and removing 1 leaves 3, 9,
        // 10.
        list.removeRange(four, list.find(7));
        list.remove(list.find(1));
        assertEquals("SkipList{ size: 3; 3, 9, 10, }", list.toString());
        // Iterator removal drops the value next last returned, here 3.
        Iterator it = list.iterator();
        it.next();
        it.remove();
        assertEquals("SkipList{ size: 2; 9, 10, }", list.toString());
        list.clear();
        assertEquals(0, list.size());
        assertNull(list.first());

        // With a reversed comparator the same toString lists values from largest down.
        SkipList reversed = new SkipList(Comparator.reverseOrder());
        reversed.insert("a");
        reversed.insert("c");
        reversed.insert("b");
        assertEquals("SkipList{ size: 3; c, b, a, }", reversed.toString());
    }

    @Test
    void skipListPutsAnEqualValueLeftOfThoseThere() {
        // The comparator looks only at the first character, so a1 and a2 compare equal; the later
        // insert goes before the earlier one, and find returns the leftmost equal node.
        SkipList list = new SkipList(Comparator.comparing((String s) -> s.substring(0, 1)));
        SkipListNode first = list.insert("a1");
        SkipListNode second = list.insert("a2");
        assertSame(second, list.first());
        assertSame(first, list.nextNode(second));
        assertSame(second, list.find("a"));
    }

    @Test
    void objectStackPushesAndPops() {
        ObjectStack stack = new ObjectStack(4);
        assertTrue(stack.isEmpty());
        stack.push("a");
        stack.push("b");
        assertEquals(2, stack.size());
        assertEquals("b", stack.peek());
        assertEquals("b", stack.pop());
        assertEquals(4, stack.capacity());
        stack.clear();
        assertEquals(0, stack.size());
    }

    /**
     * An unset key reads as the default 7. setValue(1) then makes both stored keys read 1, while a
     * put after it is kept again. Booleans and a non-integral double are refused with
     * UnsupportedOperationException.
     */
    @Test
    void intCounterForgetsStoredValuesWhenTheDefaultIsSet() {
        NodeMap sink = new NodeMap();
        IntCounter counter = new IntCounter(sink, 7);
        assertEquals(7, counter.getInt("n"));
        counter.put("n", 3);
        counter.put("m", (Object) Integer.valueOf(4));
        assertEquals(3, counter.getInt("n"));
        assertEquals(4, counter.get("m"));
        assertEquals(3.0, counter.getDouble("n"));
        counter.setValue(1);
        assertEquals(1, counter.getInt("n"));
        assertEquals(1, counter.get("m"));
        counter.put("n", 5);
        assertEquals(5, counter.getInt("n"));
        assertThrows(UnsupportedOperationException.class, () -> counter.getBool("n"));
        assertThrows(UnsupportedOperationException.class, () -> counter.put("n", true));
        assertThrows(UnsupportedOperationException.class, () -> counter.put("n", 1.5));
    }

    /**
     * Three tracks replace the maps of a and b; undo restores for each key the map it had before
     * its first track, so a gets earlier back and b, which had none, ends with null.
     */
    @Test
    void changeLogUndoPutsTheEarlierMapsBack() {
        Graph graph = new Graph();
        NodeMap earlier = new NodeMap();
        graph.setItemMap("a", earlier);
        ChangeLog log = new ChangeLog(graph);
        log.track("a", new NodeMap());
        log.track("a", new NodeMap());
        log.track("b", new NodeMap());
        assertFalse(graph.getItemMap("a") == earlier);
        log.undo();
        assertSame(earlier, graph.getItemMap("a"));
        assertNull(graph.getItemMap("b"));
    }

    @Test
    void changeTrackerCarriesValuesToTheCopy() {
        Graph graph = new Graph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        graph.connect(a, b);
        NodeMap labels = new NodeMap();
        labels.put(a, "A");
        labels.put(graph.edges().edge(), "AB");
        graph.setItemMap("label", labels);

        Session session = new Session(graph);
        // Made only for its effect on the session: its transform adds a prime to each non-null
        // carried value and keeps null as null.
        new ChangeTracker(session, "label") {
            protected Object transform(Object k, Node prev, Node next, Object dval) {
                return dval == null ? null : dval + "'";
            }
        };
        Graph copy = new Graph();
        session.copy(copy);
        // The node's value comes through transformed, the edge's value arrives unchanged, and both
        // nodes are copied.
        assertEquals("A'", copy.getItemMap("label").get(copy.nodes().node()));
        assertEquals("AB", copy.getItemMap("label").get(copy.edges().edge()));
        assertEquals(2, copy.nodeCount());
    }

    @Test
    void convertersTurnLocalesAndClassesIntoTextAndBack() {
        // A Locale is written as language and country joined by an underscore; a third part is
        // read back as the variant.
        assertEquals("de_AT", ConverterBase.toText(new Locale("de", "AT")));
        assertEquals(new Locale("en", "US", "x"), ConverterBase.fromText("en_US_x", Locale.class));
        assertEquals("java.lang.String", ConverterBase.toText(String.class));
        // Classes go by fully qualified name; an unknown name throws IllegalArgumentException
        // naming it.
        assertEquals(Integer.class, ConverterBase.fromText("java.lang.Integer", Class.class));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ConverterBase.fromText("no.Such", Class.class));
        assertEquals("Did not find class no.Such", e.getMessage());
    }
}
