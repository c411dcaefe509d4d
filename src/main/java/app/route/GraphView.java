package app.route;

import java.awt.Graphics2D;

/**
 * A view of a graph: a canvas in a viewport, zoomed with the mouse wheel, painting its grid layer
 * and then its overlay layer.
 */
public class GraphView {
    final Viewport viewport = new Viewport();
    private final ViewComponent canvas = new ViewComponent(this);
    private final GridLayer gridLayer = new GridLayer();
    private final OverlayLayer overlayLayer = new OverlayLayer();

    public GraphView() {
        // The listener is made with this view and is not kept in a field here.
        new ZoomWheelListener(this);
    }

    public ViewComponent getCanvas() {
        return canvas;
    }

    public void addGrid(Painter painter) {
        gridLayer.grid.add(painter);
    }

    public void addDecoration(Painter painter) {
        overlayLayer.decorations.add(painter);
    }

    public void addOverlay(Painter painter) {
        overlayLayer.overlays.add(painter);
    }

    public void paint(Graphics2D graphics) {
        // The grid layer paints first, so the overlay layer paints over it.
        gridLayer.paintLayer(graphics);
        overlayLayer.paintLayer(graphics);
    }

    /** Shows what the viewport now shows. */
    public void updateFromViewport(Viewport viewport) {
        canvas.repaint();
    }
}
