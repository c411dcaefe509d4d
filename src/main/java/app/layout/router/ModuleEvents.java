package app.layout.router;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of a module, told of each step of its run.
 */
class ModuleEvents {
    private final DebugFlags module;
    private final List listeners = new ArrayList();
    private boolean consumed;

    ModuleEvents(DebugFlags module) {
        this.module = module;
    }

    void addListener(ModuleListener listener) {
        listeners.add(listener);
    }

    void removeListener(ModuleListener listener) {
        listeners.remove(listener);
    }

    ModuleListener[] getListeners() {
        return (ModuleListener[]) listeners.toArray(new ModuleListener[0]);
    }

    void fireStarting() {
        ModuleListener[] all = getListeners();
        for (int i = 0; i < all.length; i++) {
            all[i].starting(module);
        }
    }

    void fireRunning() {
        ModuleListener[] all = getListeners();
        for (int i = 0; i < all.length; i++) {
            all[i].running(module);
        }
    }

    void fireFinished() {
        ModuleListener[] all = getListeners();
        for (int i = 0; i < all.length; i++) {
            all[i].finished(module);
        }
    }

    void fireStopped() {
        ModuleListener[] all = getListeners();
        for (int i = 0; i < all.length; i++) {
            all[i].stopped(module);
        }
    }

    /** Tells every listener; the failure counts as consumed when any of them consumed it. */
    void fireFailure(Throwable failure) {
        consumed = false;
        ModuleListener[] all = getListeners();
        for (int i = 0; i < all.length; i++) {
            consumed |= all[i].failed(module, failure);
        }
    }

    boolean isConsumed() {
        return consumed;
    }
}
