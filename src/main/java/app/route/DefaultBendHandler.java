package app.route;

/**
 * The bend handler a configuration gets by default.
 */
public class DefaultBendHandler implements BendHandler {
}
