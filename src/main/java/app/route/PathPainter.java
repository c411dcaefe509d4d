/*
 * Callback that draws a prepared GeneralPath for a PaintItem, given a paint context and a bounds
 * rectangle.
 */
package app.route;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public interface PathPainter {
   void paintPath(PaintItem item, PaintContext context, GeneralPath path, Rectangle2D bounds);
}
