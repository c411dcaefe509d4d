/*
 * Paintable items offer two paint calls on a Graphics2D, plus their bounds.
 */
package app.route;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something a view paints.
 */
public interface Paintable {
    void paintDrawable(Graphics2D graphics);

    void paint(Graphics2D graphics);

    Rectangle getBounds();
}
