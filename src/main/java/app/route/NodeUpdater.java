package app.route;

/**
 * Brings a realizer up to date when its configuration changes.
 */
public interface NodeUpdater {
    /**
     * Receives the realizer whose configuration changed and brings it up to date.
     */
    void update(NodeRealizer realizer);
}
