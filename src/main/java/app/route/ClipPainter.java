/*
 * Paints every child of a clip container through the painter providers the container holds, and
 * reports the area those children cover. Both methods compute the same child offset, the
 * container's origin plus its scroll offsets, and ask each provider for a fresh painter placed at
 * that offset. When the provider list is null or painting is disabled, paint draws nothing and
 * getBounds returns an empty rectangle.
 */
package app.route;

import app.geom.Point;
import app.geom.RectUtil;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class ClipPainter implements Painter
{
  private final ClipContainer container;

  ClipPainter(ClipContainer clip)
  {
    this.container = clip;
  }

  public void paint(Graphics2D graphics)
  {
      // The color is set before the early return, so the graphics context takes the container's
      // color even when nothing gets painted.
      graphics.setColor(ClipContainer.getColor(container));
      if (ClipContainer.getPainterProviders(container)==null||!ClipContainer.isPaintingEnabled(container))return;
      // For example, origin (10, 5) with offsets 3 and -2 gives a child offset of (13, 3).
      Point childViewOffset = new Point(ClipContainer.getOrigin(container).x + ClipContainer.getOffsetX(container),
          ClipContainer.getOrigin(container).y + ClipContainer.getOffsetY(container));
      for (int i = 0; i < ClipContainer.getPainterProviders(container).size(); i++)
      {
          Painter painter = ((PainterProvider) ClipContainer.getPainterProviders(container).get(i)).createPainter(container,
            childViewOffset);

          painter.paint(graphics);
      }
  }

  public Rectangle getBounds()
  {
      // A negative width and height mark the rectangle as empty; it comes back unchanged when
      // painting is off or there are no providers.
      Rectangle bounds = new Rectangle(0, 0, -1, -1);
      if (ClipContainer.getPainterProviders(container)==null||!ClipContainer.isPaintingEnabled(container))return bounds;

      Point childViewOffset = new Point(ClipContainer.getOrigin(container).x + ClipContainer.getOffsetX(container),
          ClipContainer.getOrigin(container).y + ClipContainer.getOffsetY(container));
      // Each provider builds a painter only to read its bounds. The same offset is used as in
      // paint, so the reported area matches what paint draws.
      for (int i = 0; i < ClipContainer.getPainterProviders(container).size(); i++)
      {
        Rectangle childBounds = ((PainterProvider) ClipContainer.getPainterProviders(container).get(i)).createPainter(container, childViewOffset).getBounds();

        RectUtil.union(childBounds, bounds, bounds);
      }
      return bounds;
  }
}
