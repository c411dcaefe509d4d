/*
 * Exercises the route and rendering support: a shared registry of route handler sets, node
 * realizer configurations, clip containers and view layers for painting, wheel zooming on a view's
 * canvas, and a filter that accepts nothing. The calls list records paint and callback order,
 * which most assertions compare exactly. graphics is a small image context used where painted
 * pixels are not checked.
 */
package app.route;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class RouteTest {

    private final List<String> calls = new ArrayList<>();
    private final Graphics2D graphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();

    /**
     * Painter that only logs its name; bounds may be null where no test reads them.
     */
    private Painter painter(final String name, final Rectangle bounds) {
        return new Painter() {
            public void paint(Graphics2D g) {
                calls.add(name);
            }

            public Rectangle getBounds() {
                return bounds;
            }
        };
    }

    @Test
    void routeRegistryRegistersLooksUpAndAttaches() {
        // The registry is shared static state; the names set is a live view, as it later shows "a"
        // without being fetched again.
        RouteRegistry registry = RouteSupport.getRegistry();
        Set names = registry.getNames();
        Map handlers = registry.createDefaultHandlers();
        handlers.remove(BendHandler.class);
        // Only BendHandler is missing here, so its message is reported.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> registry.register("a", handlers));
        assertEquals("Need BendHandler instance!", e.getMessage());
        // With both handlers missing the message names PathCalculator, so that one is checked
        // first.
        handlers.remove(PathCalculator.class);
        e = assertThrows(IllegalArgumentException.class, () -> registry.register("a", handlers));
        assertEquals("Need PathCalculator instance!", e.getMessage());
        assertFalse(names.contains("a"));

        final List<RouteSupport> installed = new ArrayList<>();
        Map full = registry.createDefaultHandlers();
        // The segment handler records each support it is installed on.
        full.put(RouteSegment.class, (RouteSegment) installed::add);
        registry.register("a", full);
        assertTrue(names.contains("a"));
        assertThrows(UnsupportedOperationException.class, () -> names.remove("a"));
        // Lookup matches the exact key class: the DefaultPathCalculator key, an unset key and an
        // unknown name all give null.
        assertSame(full.get(PathCalculator.class), registry.lookup("a", PathCalculator.class));
        assertNull(registry.lookup("a", DefaultPathCalculator.class));
        assertNull(registry.lookup("a", RouteEdge.class));
        assertNull(registry.lookup("b", PathCalculator.class));

        final int[] refreshed = new int[1];
        RouteSupport support = new RouteSupport() {
            public void refresh() {
                refreshed[0]++;
            }
        };
        registry.attach(support, "a");
        // A second attach under the same name is expected to change nothing: one refresh and one
        // install in total.
        registry.attach(support, "a");
        assertEquals(1, refreshed[0]);
        assertEquals(1, installed.size());
        // Attaching under a name that is not registered throws.
        assertThrows(IllegalArgumentException.class, () -> registry.attach(support, "b"));
        registry.remove("a");
        assertFalse(names.contains("a"));
    }

    @Test
    void realizerConfigsApplyConfigurations() {
        RealizerConfigs configs = NodeRealizer.getConfigurations();
        Map values = configs.createMap();
        // The updater logs each time a realizer is configured.
        values.put(NodeUpdater.class, (NodeUpdater) realizer -> calls.add("update"));
        configs.addConfiguration("c", values);
        assertTrue(configs.getConfigurationNames().contains("c"));
        assertSame(values.get(NodeUpdater.class), configs.lookup("c", NodeUpdater.class));
        assertNull(configs.lookup("c", ItemVisitor.class));
        assertNull(configs.lookup("x", NodeUpdater.class));

        NodeRealizer realizer = new NodeRealizer("own", new HashMap()) {
            protected void onConfigurationChanged() {
                calls.add("changed");
            }

            public void invalidate() {
                calls.add("invalidate");
            }
        };
        calls.clear();
        configs.applyConfiguration(realizer, "c");
        // Applying the same configuration twice logs update, changed and invalidate only once.
        configs.applyConfiguration(realizer, "c");
        assertEquals(List.of("update", "changed", "invalidate"), calls);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> configs.applyConfiguration(realizer, "x"));
        assertEquals("Given configuration for GenericNodeRealizer does not exist: \"x\"", e.getMessage());
        configs.removeConfiguration("c");
        assertFalse(configs.getConfigurationNames().contains("c"));
    }

    @Test
    void painting() {
        // The provider receives the container's location plus its offset: (10 + 5, 20 - 3) = (15,
        // 17).
        ClipContainer container = new ClipContainer(new Point(10, 20));
        container.setOffset(5, -3);
        final List<Point> offsets = new ArrayList<>();
        container.addPainterProvider((c, offset) -> {
            offsets.add(offset);
            return painter("a", new Rectangle(0, 0, 5, 5));
        });
        container.addPainterProvider((c, offset) -> painter("b", new Rectangle(10, 10, 5, 5)));
        // The paintable reads the container live: later toggling painting changes what it paints
        // and reports.
        Paintable paintable = container.createPaintable();
        paintable.paint(graphics);
        paintable.paintDrawable(graphics);
        assertEquals(List.of("a", "b", "a", "b"), calls);
        assertEquals(new Point(15, 17), offsets.get(0));
        // Bounds are the union of (0, 0, 5, 5) and (10, 10, 5, 5), which is (0, 0, 15, 15).
        assertEquals(new Rectangle(0, 0, 15, 15), paintable.getBounds());
        container.setPaintingEnabled(false);
        calls.clear();
        paintable.paint(graphics);
        assertTrue(calls.isEmpty());
        // With painting off, bounds come back empty as width and height -1.
        assertEquals(new Rectangle(0, 0, -1, -1), paintable.getBounds());

        ItemRenderer renderer = new ItemRenderer() {
            public void paintNode(Graphics2D g, PaintItem item) {
                calls.add("node");
            }

            public void paintEdge(Graphics2D g, RenderFlags item) {
                calls.add("edge");
            }
        };
        // The item painter passes these calls, which carry an extra int, on to the renderer's
        // paintNode and paintEdge.
        renderer.getItemPainter().paintNode(graphics, 3, new PaintItem());
        renderer.getItemPainter().paintEdge(graphics, 4, new RenderFlags());
        assertEquals(List.of("node", "edge"), calls);

        GraphView view = new GraphView();
        view.addOverlay(painter("overlay", null));
        view.addDecoration(painter("decoration", null));
        view.addGrid(painter("grid", null));
        calls.clear();
        view.paint(graphics);
        // Layers paint grid, then decoration, then overlay, whatever order they were added in.
        assertEquals(List.of("grid", "decoration", "overlay"), calls);
    }

    @Test
    void wheelZoomsAroundTheCursorWhenAllowed() {
        GraphView view = new GraphView();
        ViewComponent canvas = view.getCanvas();
        view.viewport.setZoom(2);
        view.viewport.setViewPoint(100, 50);
        MouseWheelEvent down = new MouseWheelEvent(canvas, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 40, 20, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1);
        // Without the client property the wheel leaves the zoom at 2.
        canvas.dispatchEvent(down);
        assertEquals(2, view.viewport.getZoom());

        view.viewport.putClientProperty("Overview.AllowZooming", Boolean.TRUE);
        // World coordinates under the cursor at (40, 20) before zooming; they must be the same
        // afterwards.
        double worldX = canvas.toWorldX(40), worldY = canvas.toWorldY(20);
        canvas.dispatchEvent(down);
        // Three units down turn zoom 2 into 1.6, and one block up brings it back to 2.
        assertEquals(1.6, view.viewport.getZoom(), 1e-9);
        assertEquals(worldX, canvas.toWorldX(40), 1e-9);
        assertEquals(worldY, canvas.toWorldY(20), 1e-9);
        canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 40, 20, 0, false,
                MouseWheelEvent.WHEEL_BLOCK_SCROLL, 1, -1));
        assertEquals(2, view.viewport.getZoom(), 1e-9);

        view.addGrid(new Painter() {
            public void paint(Graphics2D g) {
                g.setColor(Color.RED);
                // Filled in world coordinates 110 to 120 by 55 to 65.
                g.fill(new Rectangle2D.Double(110, 55, 10, 10));
            }

            public Rectangle getBounds() {
                return new Rectangle(110, 55, 10, 10);
            }
        });
        canvas.setSize(200, 100);
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        canvas.paint(image.createGraphics());
        // The pixel at (30, 15) is red, but (115, 57), the same numbers in raw image space, is
        // not, so the grid is drawn through the view's zoom and viewpoint.
        assertEquals(Color.RED.getRGB(), image.getRGB(30, 15));
        assertFalse(Color.RED.getRGB() == image.getRGB(115, 57));
    }

    @Test
    void neverMatchFilterRejectsEverything() {
        // Rejects any input, null included.
        assertFalse(new FilterOwner().getFilter().accept("x"));
        assertFalse(new FilterOwner().getFilter().accept(null));
    }
}
