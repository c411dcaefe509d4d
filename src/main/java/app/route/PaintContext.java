package app.route;

/**
 * Where a PathPainter paints.
 */
public interface PaintContext {
}
