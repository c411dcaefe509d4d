/*
 * Keeps named realizer configurations, each built from a map that links interface classes to their
 * implementations. addConfiguration stores them under a name, lookup returns one stored component
 * for a given interface class, and applyConfiguration attaches a named configuration to a
 * NodeRealizer. Attaching or initializing a configuration triggers a refresh: the node updater
 * runs first, then the realizer's change callback, then invalidation. The set of names is a
 * read-only live view of the map, so it follows additions and removals.
 */
package app.route;

import app.route.style.StyleHandle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigs {

	/**
	 * Maps configuration name to RealizerConfig.
	 */
	Map configs;
    Set configNames;
    
	private final RealizerConfig defaultConfig;

	RealizerConfigs() {
        // The default configuration is never put into configs, so neither lookup nor
        // getConfiguration can find it by its name.
        this.defaultConfig = new RealizerConfig("DEFAULT");
        this.configs = new HashMap();
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
	}

	/**
	 * Gives callers an empty map to fill with interface class to implementation entries before
	 * passing it to addConfiguration.
	 */
	public Map createMap() {
		return new HashMap();
	}

	/**
	 * Reusing a name replaces the stored configuration. Realizers that hold the old object keep it
	 * until applyConfiguration is called again.
	 */
	public void addConfiguration(String configName, Map values) {
        RealizerConfig config = createConfiguration(configName, values);
		this.configs.put(configName, config);
	}

	// Returns the implementation registered for the given interface in the named configuration.
	public Object lookup(String configName, Class key) {
        RealizerConfig config = (RealizerConfig)this.configs.get(configName);

        // An unknown name yields null here, while getConfiguration throws for the same case.
        if (config == null)
            return null;
        
        // Keys are compared by Class identity, so a subclass or any unlisted class falls through
        // and returns null.
        if (key == NodeRealizerKey.class) {
            return config.nodeRealizerKey;
        } else if (key == EdgeRealizerKey.class) {
            return config.edgeRealizerKey;
        } else if (key == LabelRealizerKey.class) {
            return config.labelRealizerKey;
        } else if (key == PortRealizerKey.class) {
            return config.portRealizerKey;
        } else if (key == BendRealizerKey.class) {
            return config.bendRealizerKey;
        } else if (key == ShapeRealizerKey.class) {
            return config.shapeRealizerKey;
        } else if (key == GroupRealizerKey.class) {
            return config.groupRealizerKey;
        } else if (key == FillRealizerKey.class) {
            return config.fillRealizerKey;
        } else if (key == DecorationRealizerKey.class) {
            return config.decorationRealizerKey;
        } else if (key == ItemVisitor.class) {
            return config.itemVisitor;
        } else if (key == ImageRealizerKey.class) {
            return config.imageRealizerKey;
        } else if (key == StyleHandle.class) {
            return config.styleHandle;
        } else if (key == StrokeRealizerKey.class) {
            return config.strokeRealizerKey;
        } else if (key == NodeUpdater.class) {
            return config.nodeUpdater;
        } else if (key == NodeLayoutKey.class) {
            return config.nodeLayoutKey;
        } else if (key == ShadowRealizerKey.class) {
            return config.shadowRealizerKey;
        } else if (key == NodeBoundsKey.class) {
            return config.nodeBoundsKey;
        }
        return null;
	}

	RealizerConfig getDefaultConfig() {
        return this.defaultConfig;
	}

	RealizerConfig getConfiguration(String configName) {
        RealizerConfig config = (RealizerConfig)this.configs.get(configName);
        
        // Missing names fail fast, so applyConfiguration never assigns null to a realizer.
        if (config == null)
            throw new IllegalArgumentException(new StringBuffer()
                    .append("Given configuration for GenericNodeRealizer does not exist: \"")
                    .append(configName)
                    .append("\"").toString());
        
        return config;
	}

	public void applyConfiguration(NodeRealizer realizer, String configName) {
        RealizerConfig config = this.getConfiguration(configName);

        // Comparison is by reference. Applying the configuration a realizer already holds causes
        // no refresh, but a replaced configuration under the same name does.
        if (realizer.configuration != config) {
            realizer.configuration = config;
            refreshRealizer(realizer);
        }
	}

	public Set getConfigurationNames() {
        return this.configNames;
	}

	public void removeConfiguration(String name) {
		// Realizers that already use the removed configuration keep their reference to it.
		this.configs.remove(name);
	}


	static void refreshRealizer(NodeRealizer realizer) {
        // The configuration's updater runs before the change callback, so the callback sees the
        // updated state; invalidation comes last.
        NodeUpdater nodeUpdater = realizer.configuration.nodeUpdater;

        if (nodeUpdater != null) {
            nodeUpdater.update(realizer);
        }

        realizer.onConfigurationChanged();
        realizer.invalidate();
	}


	static void initRealizer(NodeRealizer realizer, String defaultConfigName, Map values) {
        // The configuration built here is private to this realizer and is not added to the
        // registry.
        realizer.configuration = createConfiguration(defaultConfigName, values);
        refreshRealizer(realizer);
	}

    /**
     * Any interface missing from values leaves its field null, and lookup then returns null for
     * it. A value of the wrong type raises ClassCastException at its cast.
     */
    private static RealizerConfig createConfiguration(String configName, Map values) {
        RealizerConfig config = new RealizerConfig(configName);
        config.nodeRealizerKey = (NodeRealizerKey)values.get(NodeRealizerKey.class);
        config.edgeRealizerKey = (EdgeRealizerKey)values.get(EdgeRealizerKey.class);
        config.labelRealizerKey = (LabelRealizerKey)values.get(LabelRealizerKey.class);
        config.portRealizerKey = (PortRealizerKey)values.get(PortRealizerKey.class);
        config.bendRealizerKey = (BendRealizerKey)values.get(BendRealizerKey.class);
        config.shapeRealizerKey = (ShapeRealizerKey)values.get(ShapeRealizerKey.class);
        config.groupRealizerKey = (GroupRealizerKey)values.get(GroupRealizerKey.class);
        config.fillRealizerKey = (FillRealizerKey)values.get(FillRealizerKey.class);
        config.decorationRealizerKey = (DecorationRealizerKey)values.get(DecorationRealizerKey.class);
        config.itemVisitor = (ItemVisitor)values.get(ItemVisitor.class);
        config.imageRealizerKey = (ImageRealizerKey)values.get(ImageRealizerKey.class);
        config.styleHandle = (StyleHandle)values.get(StyleHandle.class);
        config.strokeRealizerKey = (StrokeRealizerKey)values.get(StrokeRealizerKey.class);
        config.nodeUpdater = (NodeUpdater)values.get(NodeUpdater.class);
        config.nodeLayoutKey = (NodeLayoutKey)values.get(NodeLayoutKey.class);
        config.shadowRealizerKey = (ShadowRealizerKey)values.get(ShadowRealizerKey.class);
        config.nodeBoundsKey = (NodeBoundsKey)values.get(NodeBoundsKey.class);
        return config;
    }

}
