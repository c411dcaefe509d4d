/*
 * Keeps node priorities in insertion order and finds the least by scanning every entry, so
 * removeMin takes time proportional to the number of queued nodes. Only a strictly smaller
 * priority replaces the current pick, so among equal priorities the earliest inserted wins.
 */
package app.collections.heap;

import app.graph.Graph;
import app.graph.Node;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The nodes of a graph by priority; removeMin hands out the one with the least, the earliest
 * inserted among equals.
 */
public class Queue {
    private final Map priorities = new LinkedHashMap();

    public Queue(Graph graph) {
    }

    public void insert(Node node, double priority) {
        // Inserting a node that is already queued overwrites its priority but keeps its first
        // place in the order, and so keeps its place in tie-breaking.
        priorities.put(node, Double.valueOf(priority));
    }

    public void updatePriority(Node node, double priority) {
        // replace does nothing for a node that is not queued, unlike insert.
        priorities.replace(node, Double.valueOf(priority));
    }

    public void remove(Node node) {
        priorities.remove(node);
    }

    public boolean isEmpty() {
        return priorities.isEmpty();
    }

    public Node removeMin() {
        Node min = null;
        double least = Double.MAX_VALUE;
        for (Object o : priorities.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            double priority = ((Double) entry.getValue()).doubleValue();
            // The first entry is taken even when its priority is Double.MAX_VALUE or infinity. For
            // a at 2, b at 1 and c at 1, b is returned.
            if (min == null || priority < least) {
                min = (Node) entry.getKey();
                least = priority;
            }
        }
        // On an empty queue min stays null, and null is returned.
        priorities.remove(min);
        return min;
    }
}
