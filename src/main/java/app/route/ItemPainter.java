package app.route;

import java.awt.Graphics2D;

/**
 * Paints the items of a view by their index.
 */
public interface ItemPainter {
    /**
     * Nodes come as a PaintItem and edges as RenderFlags, as in ItemRenderer.
     */
    void paintNode(Graphics2D graphics, int index, PaintItem item);

    void paintEdge(Graphics2D graphics, int index, RenderFlags item);
}
