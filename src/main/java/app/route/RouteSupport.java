package app.route;

/**
 * What a route configuration is attached to. The shared RouteRegistry is had from here.
 */
public class RouteSupport {
    /**
     * One registry for the whole process, made when the class loads; the null token only selects
     * the constructor.
     */
    private static final RouteRegistry registry = new RouteRegistry((RegistryToken) null);

    private RouteConfig config;

    public static RouteRegistry getRegistry() {
        return registry;
    }

    static RouteConfig getConfig(RouteSupport support) {
        return support.config;
    }

    /**
     * Only stores the configuration; refresh is not called from here.
     */
    static void setConfig(RouteSupport support, RouteConfig config) {
        support.config = config;
    }

    /** Called after a new configuration is attached; does nothing unless overridden. */
    public void refresh() {
    }
}
