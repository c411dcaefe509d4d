package app.route;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints something and tells the bounds it paints in.
 */
public interface Painter {
    void paint(Graphics2D graphics);

    /**
     * The area that paint draws within.
     */
    Rectangle getBounds();
}
