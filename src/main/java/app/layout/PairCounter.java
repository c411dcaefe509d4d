/*
 * Counts, per link, how many other links it conflicts with: each reported pair goes through a
 * segment-crossing test, a segment-against-bounds test and an unshared-endpoint test, and each
 * passing test raises the state of both links. When OptimizerFlags.mode is 0 the first passing
 * test ends the call. Otherwise the later tests still run, so one pair can add up to three to each
 * link.
 */
package app.layout;

import app.geom.ConflictListener;
import app.geom.Segment;
import app.timing.StepTimer;

/**
 * Counts overlaps between links. Each hit increments the counter (state) of both links.
 */
class PairCounter implements ConflictListener {
    private final CountingOptimizer owner;
    private final StepTimer tracker;

    PairCounter(final CountingOptimizer owner) {
        this.owner = owner;
        this.tracker = StepTimer.create(CountingOptimizer.layoutOf(owner));
    }

    public void process(final Object left, final Object right) {
        final int mode = OptimizerFlags.mode;
        this.tracker.check();
        final Link first = (Link)left;
        final Link second = (Link)right;
        // Each overlapping pair raises the counter of both links.
        if (first.kind == Link.KIND_SEGMENT && second.kind == Link.KIND_SEGMENT) {
            // Two segments that do not cross end the call at once, and the later tests are
            // skipped.
            if (Segment.intersection((Segment)first.source, (Segment)second.source) == null) {
                return;
            }
            ++first.state;
            ++second.state;
            if (mode == 0) {
                return;
            }
        }
        if (first.kind == Link.KIND_SEGMENT || second.kind == Link.KIND_SEGMENT) {
            // With two segments, the first's segment is tested against the second's bounds.
            if (!((Segment)((first.kind == Link.KIND_SEGMENT) ? first.source : second.source)).intersects((first.kind != Link.KIND_SEGMENT) ? first.getBounds() : second.getBounds())) {
                return;
            }
            ++first.state;
            ++second.state;
            if (mode == 0) {
                return;
            }
        }
        // Links joined end to start are not counted.
        if (first.target != second.source && second.target != first.source) {
            ++first.state;
            ++second.state;
        }
    }
}
