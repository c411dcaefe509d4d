package app.route;

import java.awt.Graphics2D;

/**
 * Renders nodes and edges; its item painter hands each item on to it.
 */
public abstract class ItemRenderer {
    /**
     * One adapter per renderer; the null token only picks the adapter's constructor.
     */
    private final ItemPainter painter = new ItemPainterAdapter(this, (AdapterToken) null);

    public ItemPainter getItemPainter() {
        return painter;
    }

    public abstract void paintNode(Graphics2D graphics, PaintItem item);

    public abstract void paintEdge(Graphics2D graphics, RenderFlags item);
}
