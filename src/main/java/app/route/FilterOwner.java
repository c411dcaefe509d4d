package app.route;

import app.collections.Filter;

/**
 * Owns the filter that rejects every candidate.
 */
public class FilterOwner {
    /**
     * One filter per owner, made together with it and kept for its life.
     */
    private final Filter filter = new NeverMatchFilter(this);

    public Filter getFilter() {
        return filter;
    }
}
