package app.collections;

/**
 * Decides which candidates pass.
 */
public interface Filter {
    /**
     * True lets the candidate pass; false drops it.
     */
    boolean accept(Object candidate);
}
