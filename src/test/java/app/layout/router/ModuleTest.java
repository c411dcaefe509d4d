/*
 * Exercises the module framework: DebugFlags subclasses run inside a Session and report each
 * lifecycle step to listeners, either on the caller's thread or on a background thread, plus
 * configuration lookup, package menus, the organic edge router's options and routing, and a
 * tokenizer that keeps delimiters. The calls list is shared by the session stub and every
 * Recording listener, and the tests compare its exact order. DebugFlags.verbose is static, so each
 * test that sets it clears it again in a finally block.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.algorithms.SubgraphStage;
import app.algorithms.routing.OrganicRoutingAlgorithm;
import app.config.Config;
import app.geom.Path;
import app.geom.Rect;
import app.graph.Connection;
import app.graph.DiagramGraph;
import app.graph.EdgeMap;
import app.graph.GraphSelections;
import app.graph.Node;
import app.options.OptionHandler;
import app.route.Model;
import app.route.Session;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.junit.jupiter.api.Test;

class ModuleTest {

    /**
     * Synchronized because the asynchronous run appends from a worker thread while the test thread
     * polls the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Logs each lifecycle callback and, in doRun, the running thread's name; setting failure makes
     * doRun throw it so tests can reach the failure path.
     */
    private class Recording extends DebugFlags {
        RuntimeException failure;

        Recording(String name) {
            super(name);
            addListener(new ModuleListener() {
                public void starting(DebugFlags m) {
                    calls.add("starting");
                }

                public void running(DebugFlags m) {
                    calls.add("running");
                }

                public void finished(DebugFlags m) {
                    calls.add("finished");
                }

                public void stopped(DebugFlags m) {
                    calls.add("stopped");
                }
            });
        }

        protected void doRun() {
            calls.add("run " + Thread.currentThread().getName());
            if (failure != null) {
                throw failure;
            }
        }
    }

    /**
     * Session stub that only logs its begin, activate and end steps, letting the tests check how
     * they wrap the module callbacks.
     */
    private final Session session = new Session(new Model(new DiagramGraph())) {
        public void begin() {
            calls.add("begin");
        }

        public void activate() {
            calls.add("activate");
        }

        public void end() {
            calls.add("end");
        }
    };

    /**
     * Overrides createConfig, which the tests expect to yield a config holding greeting = hello
     * with this class's name as its source.
     */
    static class Configured extends DebugFlags {
        Configured() {
            super("configured");
        }

        protected Config createConfig() {
            return new Config();
        }

        protected void doRun() {
        }
    }

    /**
     * Adds nothing, so its config is expected to come from Configured.
     */
    static class ConfiguredChild extends Configured {
    }

    @Test
    void aModuleRunsInsideItsSession() throws Exception {
        Recording module = new Recording("m");
        module.execute(session);
        // Session begin and activate come before the module callbacks and end comes last; "run
        // main" shows doRun ran on the calling thread, named main here.
        assertEquals(List.of("begin", "activate", "starting", "running", "run main", "finished", "stopped", "end"), calls);

        calls.clear();
        // With the module disabled and doRun throwing, the expected log drops activate, finished
        // and stopped, and execute rethrows the very same exception object.
        module.setEnabled(false);
        module.failure = new IllegalStateException("x");
        assertSame(module.failure, assertThrows(IllegalStateException.class, () -> module.execute(session)));
        assertEquals(List.of("begin", "starting", "running", "run main", "end"), calls);

        // A failed handler that returns true marks the error handled, so the next execute returns
        // normally and the handler's message is logged.
        module.addListener(new ModuleListener() {
            public boolean failed(DebugFlags m, Throwable t) {
                calls.add("failed " + t.getMessage());
                return true;
            }
        });
        calls.clear();
        module.execute(session);
        assertTrue(calls.contains("failed x"));

        // The latch is released from stopped; the one-element array carries the worker thread's
        // priority back to the test thread.
        final CountDownLatch done = new CountDownLatch(1);
        final int[] priority = new int[1];
        Recording async = new Recording("worker") {
            protected void doRun() {
                super.doRun();
                priority[0] = Thread.currentThread().getPriority();
            }
        };
        async.addListener(new ModuleListener() {
            public void stopped(DebugFlags m) {
                done.countDown();
            }
        });
        calls.clear();
        async.executeAsync(session);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // end is logged after stopped, which already released the latch, so the test polls up to
        // 500 times 10 ms for it.
        for (int i = 0; i < 500 && !calls.contains("end"); i++) {
            Thread.sleep(10);
        }
        assertEquals(List.of("begin", "activate", "starting", "running", "run worker", "finished", "stopped", "end"), calls);
        // The background run is expected at Thread.MIN_PRIORITY.
        assertEquals(Thread.MIN_PRIORITY, priority[0]);

        // with the verbose flag the module still runs once, in the background only
        calls.clear();
        DebugFlags.verbose = true;
        try {
            async.executeAsync(session);
        } finally {
            // Reset right after the call returns; the log below must still show exactly one run,
            // on the worker thread.
            DebugFlags.verbose = false;
        }
        for (int i = 0; i < 500 && !calls.contains("end"); i++) {
            Thread.sleep(10);
        }
        assertEquals(List.of("begin", "activate", "starting", "running", "run worker", "finished", "stopped", "end"), calls);
    }

    @Test
    void configIsLoadedFromTheNearestClassWithProperties() {
        // ConfiguredChild has no properties of its own, so the config found is Configured's and
        // its source names Configured.
        Config config = new ConfiguredChild().getConfig();
        assertEquals("hello", config.getProperty("greeting"));
        assertEquals(Configured.class.getName(), config.getSource());
        // A module that keeps the default createConfig gets no config at all.
        assertNull(new Recording("plain").getConfig());
        // An anonymous subclass also resolves to Configured's properties.
        Config none = new Configured() {
            protected Config createConfig() {
                return new Config();
            }
        }.getConfig();
        assertEquals("hello", none.getProperty("greeting"));

        // When no class in the chain supplies properties, a config is still created but its source
        // stays null.
        DebugFlags unconfigured = new DebugFlags("u") {
            protected Config createConfig() {
                return new Config();
            }

            protected void doRun() {
            }
        };
        assertNull(unconfigured.getConfig().getSource());
    }

    @Test
    void packageMenuRunsTheChosenModule() {
        ModulePackage root = new ModulePackage("root");
        ModulePackage sub = new ModulePackage("sub");
        sub.addModule(new Recording("inner"));
        root.addPackage(sub);
        root.addModule(new Recording("outer"));
        // Sub-packages become nested menus and modules become items: component 0 is the sub menu,
        // item 1 the outer module.
        JMenu menu = root.createMenu(session);
        assertEquals("root", menu.getText());
        assertEquals("sub", ((JMenu) menu.getMenuComponent(0)).getText());
        assertEquals("inner", ((JMenu) menu.getMenuComponent(0)).getItem(0).getText());
        JMenuItem outer = menu.getItem(1);
        // Firing the item with its own action command runs the outer module on this thread.
        outer.getActionListeners()[0].actionPerformed(new ActionEvent(outer, 0, outer.getActionCommand()));
        assertTrue(calls.contains("run main"));

        PrintStream err = System.err;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // System.err is swapped for a buffer to capture the error printed for an unknown command,
        // then restored in the finally block.
        System.setErr(new PrintStream(text));
        try {
            outer.getActionListeners()[0].actionPerformed(new ActionEvent(outer, 0, "missing"));
        } finally {
            System.setErr(err);
        }
        assertEquals("Cannot execute module: missing", text.toString().trim());

        // the verbose flag lists every sub-package and module all the same
        root.addPackage(new ModulePackage("sub2"));
        root.addModule(new Recording("outer2"));
        DebugFlags.verbose = true;
        try {
            JMenu all = root.createMenu(session);
            assertEquals(4, all.getItemCount());
            assertEquals("sub2", ((JMenu) all.getMenuComponent(1)).getText());
            assertEquals("outer2", all.getItem(3).getText());
        } finally {
            DebugFlags.verbose = false;
        }
    }

    @Test
    void organicEdgeRouterRoutesTheGraph() {
        OrganicEdgeRouter router = new OrganicEdgeRouter();
        OptionHandler options = router.getOptionHandler();
        // Defaults: minimal node distance 10, bends on, route-only-necessary off; 301 is rejected
        // as out of range while 20 is accepted.
        assertEquals(10, options.getInt(OrganicEdgeRouter.OPTION_MINIMAL_NODE_DISTANCE));
        assertTrue(options.getBool(OrganicEdgeRouter.OPTION_USE_BENDS));
        assertFalse(options.getBool(OrganicEdgeRouter.OPTION_ROUTE_ONLY_NECESSARY));
        assertThrows(IllegalArgumentException.class, () -> options.set(OrganicEdgeRouter.OPTION_MINIMAL_NODE_DISTANCE, 301));
        options.set(OrganicEdgeRouter.OPTION_MINIMAL_NODE_DISTANCE, 20);

        DiagramGraph graph = new DiagramGraph();
        Node a = graph.createNode(0, 0, 20, 20);
        Node b = graph.createNode(200, 0, 20, 20);
        // blocker spans y -10 to 30 between a and b, so the straight line from a to b has to bend
        // around it.
        Node blocker = graph.createNode(100, -10, 20, 40);
        Node c = graph.createNode(0, 200, 20, 20);
        Connection ab = graph.connect(a, b);
        Connection ac = graph.connect(a, c);
        EdgeMap earlier = new EdgeMap();
        // A map already stored under the subgraph key must be back in place after the run.
        graph.addDataProvider(SubgraphStage.SUBGRAPH_EDGES_KEY, earlier);
        GraphSelections.setSelected(graph, ab, true);
        options.set(OrganicEdgeRouter.OPTION_SELECTION_ONLY, Boolean.TRUE);
        // With selection-only on, only ab, the selected edge, is routed.
        router.execute(new Session(new Model(graph)));

        Path routed = graph.getPath(ab);
        // The route has 4 points and its first segment ends at y -31, above the blocker's top at
        // -10 by more than the distance of 20; ac gets no path and the temporary selected-edges
        // map is removed.
        assertEquals(4, routed.pointCount());
        assertEquals(-31, routed.getSegment(0).getEnd().y);
        assertNull(graph.getItemMap(DiagramGraph.PATHS).get(ac));
        assertSame(earlier, graph.getItemMap(SubgraphStage.SUBGRAPH_EDGES_KEY));
        assertNull(graph.getItemMap(OrganicRoutingAlgorithm.SELECTED_EDGES_KEY));

        options.set(OrganicEdgeRouter.OPTION_SELECTION_ONLY, Boolean.FALSE);
        options.set(OrganicEdgeRouter.OPTION_ALLOW_MOVING_NODES, Boolean.TRUE);
        // Moving c to 10, 10 makes it overlap a, which covers 0 to 20.
        graph.setBounds(c, new Rect(10, 10, 20, 20));
        router.execute(new Session(new Model(graph)));
        Rect moved = graph.getBounds(c);
        // After the run c must clear a; shrinking a's box by 0.001 on each side lets touching
        // borders pass.
        assertFalse(Rect.intersects(new Rect(0.001, 0.001, 19.998, 19.998), moved));
        assertNotEquals(null, graph.getItemMap(DiagramGraph.PATHS).get(ac));
    }

    @Test
    void markupTokenizerKeepsTheDelimiters() {
        StringTokenizer tokens = new MarkupTokenizer("<a href=\"x\">");
        List<String> all = new ArrayList<>();
        while (tokens.hasMoreTokens()) {
            all.add(tokens.nextToken());
        }
        // The tags' delimiters (<, space, =, quote, >) come back as tokens of their own, between
        // the words.
        assertEquals(List.of("<", "a", " ", "href", "=", "\"", "x", "\"", ">"), all);
    }
}
