/*
 * Routes ItemPainter callbacks to an ItemRenderer, dropping the index argument so the renderer
 * receives only the graphics and the item. Instances are made through the token constructor,
 * because the one-argument constructor is private.
 */
package app.route;

import java.awt.Graphics2D;

final class ItemPainterAdapter implements ItemPainter {
   private final ItemRenderer owner;

   private ItemPainterAdapter(ItemRenderer owner) {
      this.owner = owner;
   }

   public void paintNode(Graphics2D graphics, int index, PaintItem item) {
      this.owner.paintNode(graphics, item);
   }

   public void paintEdge(Graphics2D graphics, int index, RenderFlags item) {
      this.owner.paintEdge(graphics, item);
   }

   /**
    * The token is not read; it only gives this package-visible constructor a signature distinct
    * from the private one it delegates to.
    */
   ItemPainterAdapter(ItemRenderer owner, AdapterToken token) {
      this(owner);
   }
}
