package app.algorithms;

/**
 * Runs its stages one after the other.
 */
public class StageChain extends LayouterChain {
}
