package app.layout.router;

import app.algorithms.Layouter;
import app.collections.ChangeLog;
import app.graph.DiagramGraph;
import app.options.OptionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * A module that lays out the diagram of its session's model with options.
 */
public abstract class AbstractLayoutAlgorithm extends DebugFlags {
    private OptionHandler optionHandler;
    private final Map backups = new HashMap();

    public AbstractLayoutAlgorithm(String name) {
        super(name);
    }

    protected abstract OptionHandler createLayoutOptions();

    protected abstract void doLayout();

    protected void doRun() {
        doLayout();
    }

    /** The options, made with createLayoutOptions on first use. */
    public OptionHandler getOptionHandler() {
        // Built once per instance on first use.
        if (optionHandler == null) {
            optionHandler = createLayoutOptions();
        }
        return optionHandler;
    }

    protected DiagramGraph getGraph() {
        return getModel().getGraph();
    }

    protected void launchLayouter(Layouter layouter) {
        layouter.doLayout(getGraph());
    }

    /** Keeps the data provider registered under the key, so restoreDataProvider can put it back. */
    protected void backupDataProvider(DiagramGraph graph, Object key) {
        // The log tracks the provider as it is now; a second backup under the same key replaces
        // the earlier log.
        ChangeLog log = new ChangeLog(graph);
        log.track(key, graph.getItemMap(key));
        backups.put(key, log);
    }

    protected void restoreDataProvider(DiagramGraph graph, Object key) {
        // remove makes each backup restorable once; a restore without a backup does nothing.
        ChangeLog log = (ChangeLog) backups.remove(key);
        if (log != null) {
            log.undo();
        }
    }
}
