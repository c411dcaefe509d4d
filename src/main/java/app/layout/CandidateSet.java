package app.layout;

import app.graph.NodeList;

/**
 * The candidates of one label. A set left unplaced by the solver is handled by placing the label at
 * its first candidate and marking it as overlapping.
 */
public class CandidateSet {
  private final LabelSpec label;
  private final NodeList candidates;
  private boolean placed;
  private boolean overlapping;

  CandidateSet(LabelSpec label, NodeList candidates) {
    this.label = label;
    // a label with no candidate list has none to choose from
    this.candidates = candidates == null ? new NodeList() : candidates;
  }

  public LabelSpec getLabel() {
    return label;
  }

  public NodeList getCandidates() {
    return candidates;
  }

  public boolean isPlaced() {
    return placed;
  }

  public void setPlaced(boolean placed) {
    this.placed = placed;
  }

  /** Whether the label had no free candidate and overlaps something. */
  public boolean isOverlapping() {
    return overlapping;
  }

  void handleUnplaced() {
    // An empty set selects nothing and stays not overlapping. Placed is left as it was either way.
    if (!candidates.isEmpty()) {
      ((GraphItem) candidates.first()).select();
      overlapping = true;
    }
  }

  public String toString() {
    return "CandidateSet[" + candidates.size() + " candidates" + (placed ? ", placed" : "") + "]";
  }
}
