package app.route;

import javax.swing.JComponent;

/**
 * The canvas of a GraphView, placed in its viewport; it maps its pixels to world coordinates.
 */
public class ViewComponent extends JComponent {
    private final Viewport viewport;

    ViewComponent(Viewport viewport) {
        this.viewport = viewport;
        viewport.add(this);
    }

    public double toWorldX(int x) {
        return viewport.getViewPoint().getX() + x / viewport.getZoom();
    }

    public double toWorldY(int y) {
        return viewport.getViewPoint().getY() + y / viewport.getZoom();
    }
}
