/*
 * Keeps a module's listeners in the order they were added and tells each of them, in that order,
 * of one step of the module's run. Each round walks an array copied from the list before the loop,
 * so a listener that adds or removes listeners during a call does not change the current round.
 */
package app.layout.router;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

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
        fire(ModuleListener::starting);
    }

    void fireRunning() {
        fire(ModuleListener::running);
    }

    void fireFinished() {
        fire(ModuleListener::finished);
    }

    void fireStopped() {
        fire(ModuleListener::stopped);
    }

    private void fire(BiConsumer<ModuleListener, DebugFlags> step) {
        ModuleListener[] all = getListeners();
        for (int i = 0; i < all.length; i++) {
            step.accept(all[i], module);
        }
    }

    /** Tells every listener; the failure counts as consumed when any of them consumed it. */
    void fireFailure(Throwable failure) {
        // Reset first so the answer reflects only this failure; the |= still calls every later
        // listener after one has consumed it.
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
