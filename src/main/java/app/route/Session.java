package app.route;

import app.layout.router.DebugFlags;
import app.layout.router.ModuleAction;

/**
 * The context modules run in. Each run is framed by begin and end, with activate for enabled
 * modules; these do nothing unless overridden. As a ModuleAction it runs each module it is handed.
 */
public class Session implements ModuleAction {
    /**
     * Never reassigned, so every module this session runs sees the same model.
     */
    private final Model model;

    public Session(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }

    public void begin() {
    }

    public void activate() {
    }

    public void end() {
    }

    /**
     * Hands this session to the module, so the module runs against this session's model.
     */
    public void execute(DebugFlags module) {
        module.execute(this);
    }
}
