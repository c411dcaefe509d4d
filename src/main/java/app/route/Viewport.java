package app.route;

import java.awt.geom.Point2D;
import javax.swing.JPanel;

/**
 * The part of the world a view shows: the world point at its top left corner and the zoom.
 */
public class Viewport extends JPanel {
    private double zoom = 1;
    private final Point2D.Double viewPoint = new Point2D.Double();

    public Viewport() {
        // Null layout manager: children keep the bounds they set themselves.
        super(null);
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public Point2D getViewPoint() {
        // Returns a clone, so changing the result never moves the view; use setViewPoint.
        return (Point2D) viewPoint.clone();
    }

    public void setViewPoint(double x, double y) {
        viewPoint.setLocation(x, y);
    }

    public void updateView() {
        // Only repaints; setZoom and setViewPoint do not repaint on their own.
        repaint();
    }
}
