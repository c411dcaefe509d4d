package app.route;

/**
 * The path calculator a configuration gets by default.
 */
public class DefaultPathCalculator implements PathCalculator {
}
