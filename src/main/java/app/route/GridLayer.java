/*
 * A RouteLayer whose layer painting consists only of the inherited grid drawing.
 */
package app.route;

import java.awt.Graphics2D;

class GridLayer extends RouteLayer {
   void paintLayer(Graphics2D graphics) {
      this.paintGrid(graphics);
   }
}
