package app.route;

/**
 * A handler of a route configuration, registered and looked up by this interface.
 */
public interface RouteFinder {
}
