package app.collections;

/**
 * The item map that a key held before ChangeLog replaced it.
 */
final class Change {
    final Object key;
    final app.graph.ItemMap value;

    /**
     * Both fields are fixed at construction, so one instance records one replacement.
     */
    Change(Object key, app.graph.ItemMap value) {
        this.key = key;
        this.value = value;
    }
}
