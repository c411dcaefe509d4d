package app.route;

/**
 * The handler of a route configuration that handles bends; every configuration needs one.
 */
public interface BendHandler {
}
