package app.layout.router;

/**
 * Hears the steps of a module run. Each callback does nothing unless implemented.
 */
public interface ModuleListener {
    default void starting(DebugFlags module) {
    }

    default void running(DebugFlags module) {
    }

    default void finished(DebugFlags module) {
    }

    default void stopped(DebugFlags module) {
    }

    /**
     * A step of the run failed.
     * @return true to consume the failure, so that it is not rethrown.
     */
    default boolean failed(DebugFlags module, Throwable failure) {
        // By default a failure stays unconsumed and is rethrown.
        return false;
    }
}
