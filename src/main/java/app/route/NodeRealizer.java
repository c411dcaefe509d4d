package app.route;

import java.util.Map;

/**
 * A node realizer whose parts come from a configuration. The shared RealizerConfigs is had from
 * here.
 */
public class NodeRealizer {
    /**
     * One static RealizerConfigs is shared by every NodeRealizer.
     */
    private static final RealizerConfigs configurations = new RealizerConfigs();

    RealizerConfig configuration;

    /** A realizer with a configuration of its own, made from the values under the given name. */
    public NodeRealizer(String configName, Map values) {
        // The new realizer gets its own configuration, made from the values under configName.
        RealizerConfigs.initRealizer(this, configName, values);
    }

    public static RealizerConfigs getConfigurations() {
        return configurations;
    }

    /** Called when the configuration has changed; does nothing unless overridden. */
    protected void onConfigurationChanged() {
    }

    /** Called after onConfigurationChanged; does nothing unless overridden. */
    public void invalidate() {
    }
}
