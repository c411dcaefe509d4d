package app.layout.router;

import app.algorithms.LayouterChain;
import app.algorithms.StageChain;
import app.algorithms.SubgraphStage;
import app.algorithms.buffer.BufferedLayouter;
import app.algorithms.routing.OrganicRoutingAlgorithm;
import app.algorithms.stages.OverlapRemovalStage;
import app.graph.EdgeMap;
import app.graph.DiagramGraph;
import app.graph.GraphSelections;
import app.options.OptionGroup;
import app.options.OptionHandler;

/**
 * Layout module that configures and runs the organic edge router.
 */
public class OrganicEdgeRouter extends AbstractLayoutAlgorithm {

    protected static final String OPTION_ALGORITHM_ID = "ORGANIC_EDGE_ROUTER";
    protected static final String OPTION_LAYOUT_GROUP = "LAYOUT_OPTIONS";
    protected static final String OPTION_SELECTION_ONLY = "SELECTION_ONLY";
    protected static final String OPTION_MINIMAL_NODE_DISTANCE = "MINIMAL_NODE_DISTANCE";
    protected static final String OPTION_USE_BENDS = "USE_BENDS";
    protected static final String OPTION_ROUTE_ONLY_NECESSARY = "ROUTE_ONLY_NECESSARY";
    protected static final String OPTION_ALLOW_MOVING_NODES = "ALLOW_MOVING_NODES";

    public OrganicEdgeRouter() {
        super(OPTION_ALGORITHM_ID);
    }

    @Override
    protected OptionHandler createLayoutOptions() {
        OptionHandler options = new OptionHandler(getName());

        // A fresh router instance supplies the defaults shown in the option dialog.
        OrganicRoutingAlgorithm defaultSettings = new OrganicRoutingAlgorithm();

        OptionGroup layoutGroup = new OptionGroup();
        layoutGroup.setAttribute("OptionGroup.title", OPTION_LAYOUT_GROUP);
        layoutGroup.addItem(options.addBool(OPTION_SELECTION_ONLY, false));
        // The default minimal distance is truncated to an int; users may choose values from 10 to
        // 300.
        layoutGroup.addItem(options.addInt(OPTION_MINIMAL_NODE_DISTANCE, (int) defaultSettings.getMinimalDistance(), 10, 300));
        layoutGroup.addItem(options.addBool(OPTION_USE_BENDS, defaultSettings.isUsingBends()));
        // The option is phrased as the inverse of routing all edges, so its default is the negated
        // router default; applyLayoutSettings negates it back.
        layoutGroup.addItem(options.addBool(OPTION_ROUTE_ONLY_NECESSARY, !defaultSettings.isRoutingAllEdges()));
        layoutGroup.addItem(options.addBool(OPTION_ALLOW_MOVING_NODES, false));

        return options;
    }

    @Override
    protected void doLayout() {
        // Initialize settings;
        OrganicRoutingAlgorithm settings = new OrganicRoutingAlgorithm();
        OptionHandler options = getOptionHandler();

        applyLayoutSettings(settings, options);

        // Assemble the chain of layout stages
        LayouterChain layoutAlgorithms = new LayouterChain();

        // Optionally let nodes be moved to remove overlaps
        if (options.getBool(OPTION_ALLOW_MOVING_NODES)) {
            StageChain overlapRemoval = new StageChain();
            overlapRemoval.append(settings.createPreprocessingStage());
            // A zero gap removes overlaps without adding extra space between nodes, after the
            // router's preprocessing stage.
            overlapRemoval.append(new OverlapRemovalStage(0.0));
            layoutAlgorithms.append(overlapRemoval);
        }

        if (settings.isUsingBends()) {
            SubgraphStage subgraphStage = new SubgraphStage();
            // The subgraph stage filters by the router's selected-edges key; it only restricts the
            // graph when selection-only routing is enabled.
            subgraphStage.setSubgraphKey(OrganicRoutingAlgorithm.SELECTED_EDGES_KEY);
            subgraphStage.setSubgraphEnabled(options.getBool(OPTION_SELECTION_ONLY));
            subgraphStage.setCoreLayouter(settings);
            layoutAlgorithms.append(subgraphStage);

            // With the flag set, the router runs a second time on the full graph after the
            // subgraph pass.
            if (LayoutModuleFlags.enabled) {
                layoutAlgorithms.append(settings);
            }
        } else {
            layoutAlgorithms.append(settings);
        }

        // Register the selected edges on the graph
        DiagramGraph graph = getGraph();
        backupSelection(graph, options);

        // Perform the layout
        try {
            // The whole chain runs on a buffered copy of the graph, and the data providers
            // registered beforehand are visible to every stage during the run.
            launchLayouter(new BufferedLayouter(layoutAlgorithms));
        } finally {
            // Finally restore the replaced data providers
            restoreSelection(graph, options);
        }
    }

    /**
     * Registers the selected edges for the layout stages when only the
     * selection is to be routed.
     * 
     * @param graph
     *            the graph to lay out
     * @param options
     *            the layout options
     */
    protected void backupSelection(final DiagramGraph graph, final OptionHandler options) {
        if (options.getBool(OPTION_SELECTION_ONLY)) {
            // Register the selected edges under both stage keys
            EdgeMap edges = GraphSelections.createSelectedEdgeMap(graph);
            // The previous provider under each key is backed up before being replaced so
            // restoreSelection can put it back after the layout.
            backupDataProvider(graph, SubgraphStage.SUBGRAPH_EDGES_KEY);
            graph.addDataProvider(SubgraphStage.SUBGRAPH_EDGES_KEY, edges);
            backupDataProvider(graph, OrganicRoutingAlgorithm.SELECTED_EDGES_KEY);
            graph.addDataProvider(OrganicRoutingAlgorithm.SELECTED_EDGES_KEY, edges);
        }
    }

    /**
     * Restores the data providers replaced by {@link #backupSelection}.
     * 
     * @param graph
     *            the graph that was laid out
     * @param options
     *            the layout options
     */
    protected void restoreSelection(final DiagramGraph graph, final OptionHandler options) {
        // Mirrors the condition in backupSelection so restore and backup always pair up; providers
        // are restored in reverse order of their backup.
        if (options.getBool(OPTION_SELECTION_ONLY)) {
            restoreDataProvider(graph, OrganicRoutingAlgorithm.SELECTED_EDGES_KEY);
            restoreDataProvider(graph, SubgraphStage.SUBGRAPH_EDGES_KEY);
        }
    }

    /**
     * Apply the layout options to the layout settings.
     * 
     * @param settings
     *            the settings to change
     * @param options
     *            the layout options
     */
    protected void applyLayoutSettings(final OrganicRoutingAlgorithm settings, final OptionHandler options) {
        settings.setMinimalDistance(options.getInt(OPTION_MINIMAL_NODE_DISTANCE));

        settings.setUsingBends(options.getBool(OPTION_USE_BENDS));
        settings.setRoutingAllEdges(!options.getBool(OPTION_ROUTE_ONLY_NECESSARY));
    }
}
