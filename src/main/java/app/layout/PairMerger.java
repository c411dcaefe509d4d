/*
 * Turns a pair reported to the listener into edges on the owning optimizer, choosing by the kind
 * of the non-label side: a node, a node margin, another label, or a route segment otherwise. Every
 * call checks the step timer first and then orders the pair so a label is primary. When
 * OptimizerFlags.mode is 0, each branch returns after its first edge. Otherwise control falls
 * through to the later kind tests and to the route test at the end.
 */
package app.layout;

import app.geom.ConflictListener;
import app.geom.OrientedBox;
import app.geom.Rect;
import app.geom.Segment;
import app.graph.Connection;
import app.graph.Node;
import app.layout.GraphItem;
import app.timing.StepTimer;

/**
 * Turns a reported pair of candidates into graph edges on the owning optimizer. A pair adds
 * something only when at least one side is a label.
 */
class PairMerger implements ConflictListener {
    private final AbstractLayoutOptimizer owner;
    private final StepTimer tracker;

    public PairMerger(final AbstractLayoutOptimizer owner) {
        this.owner = owner;
        this.tracker = StepTimer.create(owner.layout);
    }

    public void process(final Object left, final Object right) {
        final int mode = OptimizerFlags.mode;
        this.tracker.check();
        final Candidate first = (Candidate)left;
        final Candidate second = (Candidate)right;
        Candidate primary = null;
        Candidate partner = null;
        // Order the pair so that the label candidate is handled as the primary one.
        if (first.getKind() == Candidate.KIND_LABEL) {
            primary = first;
            partner = second;
        }
        else if (second.getKind() == Candidate.KIND_LABEL) {
            primary = second;
            partner = first;
        }
        // A pair with no label side is ignored. When both sides are labels, the first argument
        // becomes primary.
        if (primary != null) {
            final GraphItem item = primary.getSource();
            if (partner.getKind() == Candidate.KIND_NODE) {
                // A label with no value, or whose value is this very node, gets no edge against
                // it.
                if (primary.getValue() == null || primary.getValue() == partner.getValue()) {
                    return;
                }
                final Rect bounds = partner.getBounds();
                // The label's oriented box must meet the node's bounds, within a tolerance of
                // 0.001, before a plain edge is added.
                if (OrientedBox.intersectsRect(item.getBox(), bounds, 0.001)) {
                    this.owner.addEdge(item, (Node)partner.getValue(), bounds);
                    if (mode == 0) {
                        return;
                    }
                }
                // The labeled form is forwarded only when the optimizer has labels and the label
                // carries a shape.
                if (!AbstractLayoutOptimizer.hasLabels(this.owner) || primary.getShape() == null) {
                    return;
                }
                AbstractLayoutOptimizer.forwardLabeledEdge(this.owner, item, primary.getShape(), (Node)partner.getValue(), bounds);
                if (mode == 0) {
                    return;
                }
            }
            if (partner.getKind() == Candidate.KIND_NODE_MARGIN) {
                if (primary.getValue() == null || primary.getValue() == partner.getValue()) {
                    return;
                }
                // Margin overlap is passed to addEdgeIfOverlapping, which receives the margin
                // bounds.
                this.owner.addEdgeIfOverlapping(item, (Node)partner.getValue(), partner.getBounds());
                if (mode == 0) {
                    return;
                }
            }
            if (partner.getKind() == Candidate.KIND_LABEL) {
                final GraphItem otherItem = partner.getSource();
                final Node sourceNode = (Node)this.owner.nodeToVertex.get(item);
                final Node targetNode = (Node)this.owner.nodeToVertex.get(otherItem);
                // Labels whose vertices share an entry in indexMap get no edge. The comparison
                // uses equals, so equal boxed values match.
                if (this.owner.indexMap.get(sourceNode).equals(this.owner.indexMap.get(targetNode))) {
                    return;
                }
                final Connection edge = this.owner.graphBuilder.connect(sourceNode, targetNode);
                this.owner.addWeight(item, otherItem, edge);
                // The edge and its weight are kept even for labels with the same value. Only
                // labels with different values forward a conflict, which carries the edge's weight
                // read from weightMap.
                if (partner.getValue() == primary.getValue()) {
                    return;
                }
                AbstractLayoutOptimizer.forwardConflict(this.owner, item, otherItem, this.owner.weightMap.getDouble(edge));
                if (mode == 0) {
                    return;
                }
            }
            final Connection connection = (Connection)partner.getValue();
            final Segment routePath = (Segment)partner.getTarget();
            // A route segment that crosses the label's box, within a tolerance of 0.001, yields a
            // route edge. The labeled variant below also needs labels, a shape and a differing
            // value.
            if (OrientedBox.intersectsSegment(item.getBox(), routePath, 0.001)) {
                this.owner.addRouteEdge(item, connection, routePath);
                if (mode == 0) {
                    return;
                }
            }
            if (AbstractLayoutOptimizer.hasLabels(this.owner) && partner.getValue() != primary.getValue() && primary.getShape() != null) {
                AbstractLayoutOptimizer.forwardLabeledRouteEdge(this.owner, item, primary.getShape(), routePath);
            }
        }
    }
}
