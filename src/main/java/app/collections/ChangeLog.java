package app.collections;

import app.graph.Graph;
import app.graph.ItemMap;
import app.graph.NodeList;
import java.util.ArrayDeque;

/**
 * Replaces item maps registered on a graph and restores
 * the previous ones on undo.
 */
public class ChangeLog {
    private final Graph graph;

    NodeList changes;

    public ChangeLog(Graph g) {
        graph = g;
        changes = new NodeList();
    }

    public void track(Object key, ItemMap man) {
        // Records the map being replaced, which may be null, so undo can restore it.
        changes.add(new Change(key, graph.getItemMap(key)));
        graph.setItemMap(key, man);
    }

    public void undo() {

        // Changes are undone newest first; if one key was tracked twice, the map saved by its first
        // track ends up registered.
        ArrayDeque<Change> newestFirst = new ArrayDeque<>();
        for (Object change : changes) {
            newestFirst.push((Change) change);
        }
        for (Change change : newestFirst) {
            graph.removeItemMap(change.key);
            // A key with no earlier map is left with none.
            if (change.value != null) {
                graph.setItemMap(change.key, change.value);
            }
        }
        changes.clear();
    }

}
