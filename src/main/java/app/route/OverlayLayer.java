/*
 * A RouteLayer that paints decorations first and overlays second, so overlays are drawn over the
 * decorations.
 */
package app.route;

import java.awt.Graphics2D;

class OverlayLayer extends RouteLayer {
   void paintLayer(Graphics2D graphics) {
      this.paintDecorations(graphics);
      this.paintOverlays(graphics);
   }
}
