/*
 * Adapts a Painter to the Paintable contract by forwarding each call to the wrapped instance;
 * paintDrawable and paint make the same single paint call.
 */
package app.route;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DrawableBridge implements Paintable {
   private final Painter drawable;

   DrawableBridge(Painter drawable) {
      this.drawable = drawable;
   }

   public void paintDrawable(Graphics2D graphics) {
      this.drawable.paint(graphics);
   }

   public void paint(Graphics2D graphics) {
      this.drawable.paint(graphics);
   }

   public Rectangle getBounds() {
      return this.drawable.getBounds();
   }
}
