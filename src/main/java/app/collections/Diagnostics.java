package app.collections;

/**
 * Debug output of a piece of work, at DebugLog's level 1.
 */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static void debug(Object source, String message) {
        // The message is prefixed with the source's class name, so source must not be null.
        DebugLog.log(1, source.getClass().getName() + ": " + message);
    }
}
