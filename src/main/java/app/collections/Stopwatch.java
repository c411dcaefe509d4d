package app.collections;

/**
 * Measures the time since it was made; its text is the milliseconds passed.
 */
public class Stopwatch {
    private final long started = System.currentTimeMillis();

    public String toString() {
        // This is wall-clock time, so a change to the system clock shifts the result.
        return (System.currentTimeMillis() - started) + " ms";
    }
}
