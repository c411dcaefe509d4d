package app.route;

/**
 * A named set of route handlers, at most one per handler interface.
 */
class RouteConfig {
    /**
     * Fixed at construction; each handler field below stays null until one of that interface is
     * set.
     */
    final String name;
    RouteState state;
    RouteEdge edge;
    RouteBox box;
    RouteLabel label;
    RouteStyle style;
    PathCalculator pathCalculator;
    RouteMarker marker;
    RoutePort port;
    RouteNode node;
    RouteGroup group;
    BendHandler bendHandler;
    PathPainter painter;
    RouteShape shape;
    RouteSegment segment;
    RouteBounds bounds;
    RouteFinder finder;

    RouteConfig(String name) {
        this.name = name;
    }
}
