/*
 * Subclasses decide in paintLayer what to draw. The three lists hold painters that paintGrid,
 * paintDecorations and paintOverlays draw in list order, so a later painter draws over an earlier
 * one.
 */
package app.route;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a GraphView, painting some of the view's grid, decoration and overlay painters.
 */
abstract class RouteLayer {
    final List grid = new ArrayList();
    final List decorations = new ArrayList();
    final List overlays = new ArrayList();

    abstract void paintLayer(Graphics2D graphics);

    void paintGrid(Graphics2D graphics) {
        paintAll(grid, graphics);
    }

    void paintDecorations(Graphics2D graphics) {
        paintAll(decorations, graphics);
    }

    void paintOverlays(Graphics2D graphics) {
        paintAll(overlays, graphics);
    }

    /**
     * Each element is cast to Painter, so a non-Painter in a list throws ClassCastException at
     * paint time; an empty list paints nothing.
     */
    private static void paintAll(List painters, Graphics2D graphics) {
        for (int i = 0; i < painters.size(); i++) {
            ((Painter) painters.get(i)).paint(graphics);
        }
    }
}
