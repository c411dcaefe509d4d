package app.route;

/**
 * What an ItemVisitor visits an item for.
 */
public interface VisitTarget {
}
