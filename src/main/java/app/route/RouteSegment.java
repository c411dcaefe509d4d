package app.route;

/**
 * The optional handler of a route configuration that is installed on the support it is attached to.
 */
public interface RouteSegment {
    /**
     * Called with the support its configuration is attached to.
     */
    void install(RouteSupport support);
}
