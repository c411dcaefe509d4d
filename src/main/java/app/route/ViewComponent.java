package app.route;

import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JComponent;

/**
 * The canvas of a GraphView, placed in its viewport; it maps its pixels to world coordinates and
 * paints the view's layers through the viewport.
 */
public class ViewComponent extends JComponent {
    private final GraphView view;
    private final Viewport viewport;

    ViewComponent(GraphView view) {
        this.view = view;
        this.viewport = view.viewport;
        viewport.add(this);
    }

    /** pixel = (world - view point) x zoom, the inverse of toWorldX / toWorldY. */
    protected void paintComponent(Graphics g) {
        // Works on a copy so the scale and translate never reach the caller's graphics; the copy
        // is disposed after painting.
        Graphics2D graphics = (Graphics2D) g.create();
        // Scale before translate, so the translate is in world units: zoom 2, view point (100, 50)
        // puts world (110, 60) at pixel (20, 20).
        graphics.scale(viewport.getZoom(), viewport.getZoom());
        graphics.translate(-viewport.getViewPoint().getX(), -viewport.getViewPoint().getY());
        view.paint(graphics);
        graphics.dispose();
    }

    public double toWorldX(int x) {
        // Zoom 2, view point (100, 50): pixel x 20 gives world x 110.
        return viewport.getViewPoint().getX() + x / viewport.getZoom();
    }

    public double toWorldY(int y) {
        return viewport.getViewPoint().getY() + y / viewport.getZoom();
    }
}
