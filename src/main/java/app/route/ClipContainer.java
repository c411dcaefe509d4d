/*
 * Holds the state a clip painter reads. This is the painter providers in the order they were
 * added, a colour that starts black, a painting switch that starts on, the origin, and an offset
 * that starts at zero. The static accessors take the container as an argument and return its
 * fields; getPainterProviders returns the live list, not a copy.
 */
package app.route;

import app.geom.Point;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A container whose parts are painted by its painter providers at its origin plus its scroll
 * offset.
 */
public class ClipContainer {
    private final Point origin;
    private final List providers = new ArrayList();
    private Color color = Color.BLACK;
    private boolean paintingEnabled = true;
    private double offsetX;
    private double offsetY;

    public ClipContainer(Point origin) {
        this.origin = origin;
    }

    public void addPainterProvider(PainterProvider provider) {
        providers.add(provider);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setPaintingEnabled(boolean enabled) {
        paintingEnabled = enabled;
    }

    public void setOffset(double x, double y) {
        offsetX = x;
        offsetY = y;
    }

    /** What a view paints for this container. */
    public Paintable createPaintable() {
        // Each call makes a new painter bound to this container; the container itself is not
        // copied.
        return new DrawableBridge(new ClipPainter(this));
    }

    static Color getColor(ClipContainer c) {
        return c.color;
    }

    static List getPainterProviders(ClipContainer c) {
        return c.providers;
    }

    static boolean isPaintingEnabled(ClipContainer c) {
        return c.paintingEnabled;
    }

    static Point getOrigin(ClipContainer c) {
        return c.origin;
    }

    static double getOffsetX(ClipContainer c) {
        return c.offsetX;
    }

    static double getOffsetY(ClipContainer c) {
        return c.offsetY;
    }
}
