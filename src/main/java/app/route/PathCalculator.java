package app.route;

/**
 * The handler of a route configuration that calculates paths; every configuration needs one.
 */
public interface PathCalculator {
}
