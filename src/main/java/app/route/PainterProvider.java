package app.route;

import app.geom.Point;

/**
 * Makes the painter of a part of a container, placed at the given offset.
 */
public interface PainterProvider {
    /**
     * Each call makes a new painter for the given container and offset.
     */
    Painter createPainter(ClipContainer container, Point offset);
}
