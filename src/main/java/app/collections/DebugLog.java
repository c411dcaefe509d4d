package app.collections;

/**
 * Debug output: a message is printed when its level is at most the current level.
 */
public final class DebugLog {
    /** 0, the default, prints nothing of level 1 and above. */
    public static int level;

    private DebugLog() {
    }

    public static void log(int messageLevel, String message) {
        // Raising level prints more messages. Output goes to standard error, not standard output.
        if (messageLevel <= level) {
            System.err.println(message);
        }
    }
}
