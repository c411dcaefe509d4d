/*
 * Keeps named route configurations, each built from a map of handler objects keyed by their
 * interface class. register turns such a map into a RouteConfig, lookup reads one handler back by
 * name and class, and attach switches a RouteSupport to a named configuration and refreshes it.
 * createDefaultHandlers supplies a starter map holding the two handlers register requires. The
 * built-in default configuration is held apart from the named map.
 */
package app.route;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouteRegistry {
    private final RouteConfig defaultConfig;
    /**
     * Name to RouteConfig. A second register call with the same name replaces the earlier entry.
     */
    Map configs;
    /**
     * Live read-only view of the map's keys, so it follows every register and remove without being
     * rebuilt.
     */
    Set configNames;
    private static final long seed = com.jetbrains.rider.model.InterningBitSet.intern(-5978081061497208985L, 2421865901576589372L, null).update(274143480303923L);

    private RouteRegistry() {
        long key = seed ^ 0x2a207c01c0e4L;
        // This configuration never enters the map, so getNames does not list "DEFAULT" and lookup
        // returns null for it unless that name is registered separately.
        this.defaultConfig = new RouteConfig("DEFAULT");
        this.defaultConfig.bendHandler = new DefaultBendHandler();
        this.defaultConfig.pathCalculator = new DefaultPathCalculator();
        this.configs = new HashMap();
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Each call returns a new mutable map, so callers can add further handlers to it before
     * passing it to register.
     */
    public Map createDefaultHandlers() {
        long key = seed ^ 0x7fadfda4b712L;
        HashMap handlers = new HashMap();
        handlers.put(BendHandler.class, new DefaultBendHandler());
        handlers.put(PathCalculator.class, new DefaultPathCalculator());
        return handlers;
    }

    /**
     * Each of the sixteen handler slots is read from the map by its class key; an absent key
     * leaves that slot null. A value stored under a key of the wrong type fails its cast with
     * ClassCastException.
     */
    public void register(String name, Map handlers) {
        long key = seed ^ 0x7e5e6f6ba3ecL;
        RouteConfig config = new RouteConfig(name);
        config.state = (RouteState)handlers.get(RouteState.class);
        config.edge = (RouteEdge)handlers.get(RouteEdge.class);
        config.box = (RouteBox)handlers.get(RouteBox.class);
        config.label = (RouteLabel)handlers.get(RouteLabel.class);
        config.style = (RouteStyle)handlers.get(RouteStyle.class);
        config.pathCalculator = (PathCalculator)handlers.get(PathCalculator.class);
        config.marker = (RouteMarker)handlers.get(RouteMarker.class);
        config.port = (RoutePort)handlers.get(RoutePort.class);
        config.node = (RouteNode)handlers.get(RouteNode.class);
        config.group = (RouteGroup)handlers.get(RouteGroup.class);
        config.bendHandler = (BendHandler)handlers.get(BendHandler.class);
        config.painter = (PathPainter)handlers.get(PathPainter.class);
        config.shape = (RouteShape)handlers.get(RouteShape.class);
        config.segment = (RouteSegment)handlers.get(RouteSegment.class);
        config.bounds = (RouteBounds)handlers.get(RouteBounds.class);
        config.finder = (RouteFinder)handlers.get(RouteFinder.class);
        // Both required handlers are checked before the put, so a failed registration leaves any
        // existing entry for this name in place.
        if (config.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        } else if (config.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        } else {
            this.configs.put(name, config);
        }
    }

    /**
     * Returns null in two cases: the name is not registered, or the class is not one of the
     * sixteen slot types. It also returns null when the slot exists but was left empty at
     * registration, so callers cannot tell these cases apart.
     */
    public Object lookup(String name, Class type) {
        long key = seed ^ 0x1a32c0fa41adL;
        RouteConfig config = (RouteConfig)this.configs.get(name);
        if (config == null) {
            return null;
        }

        // Classes are compared by identity, so a subclass or implementation class used as the key
        // matches nothing and falls through to null.
        if (type == RouteState.class) {
            return config.state;
        }

        if (type == RouteEdge.class) {
            return config.edge;
        }

        if (type == RouteBox.class) {
            return config.box;
        }

        if (type == RouteLabel.class) {
            return config.label;
        }

        if (type == RouteStyle.class) {
            return config.style;
        }

        if (type == PathCalculator.class) {
            return config.pathCalculator;
        }

        if (type == RouteMarker.class) {
            return config.marker;
        }

        if (type == RoutePort.class) {
            return config.port;
        }

        if (type == RouteNode.class) {
            return config.node;
        }

        if (type == RouteGroup.class) {
            return config.group;
        }

        if (type == BendHandler.class) {
            return config.bendHandler;
        }

        if (type == PathPainter.class) {
            return config.painter;
        }

        if (type == RouteShape.class) {
            return config.shape;
        }

        if (type == RouteSegment.class) {
            return config.segment;
        }

        if (type == RouteBounds.class) {
            return config.bounds;
        }

        if (type == RouteFinder.class) {
            return config.finder;
        }

        return null;
    }

    RouteConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * An unknown name throws before the support is touched.
     */
    public void attach(RouteSupport support, String name) {
        RouteConfig config = (RouteConfig)this.configs.get(name);
        if (config == null) {
            throw new IllegalArgumentException();
        } else {
            // Configs are compared by identity; re-attaching the configuration already in use
            // skips installation and refresh.
            if (RouteSupport.getConfig(support) != config) {
                RouteSupport.setConfig(support, config);
                // The segment handler is optional, so installation runs only when the registered
                // map supplied one.
                if (RouteSupport.getConfig(support).segment != null) {
                    RouteSupport.getConfig(support).segment.install(support);
                }

                // Refresh comes after the new config and its segment handler are in place, so it
                // works from the new setup.
                support.refresh();
                if (RenderFlags.strictMode) {
                    throw new IllegalArgumentException();
                }
            }

        }
    }

    public Set getNames() {
        return this.configNames;
    }

    /**
     * Only drops the map entry; nothing here touches supports already attached to that
     * configuration.
     */
    public void remove(String name) {
        this.configs.remove(name);
    }

    /**
     * The token is not read; it gives package code a way to construct the registry while the
     * no-argument constructor stays private.
     */
    RouteRegistry(RegistryToken token) {
        this();
    }
}
