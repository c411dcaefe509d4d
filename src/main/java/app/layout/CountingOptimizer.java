package app.layout;

import app.geom.Conflicts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the conflicts of a graph's placed labels: with edges, nodes and each other.
 */
public class CountingOptimizer {
  private final GraphContext layout;

  public CountingOptimizer(GraphContext layout) {
    this.layout = layout;
  }

  static GraphContext layoutOf(CountingOptimizer owner) {
    return owner.layout;
  }

  /** Each label's number of conflicts, in the order of the graph's labels. */
  public Map countConflicts() {
    // LinkedHashMap keeps the links' order in the result.
    LabelConflicts conflicts = new LabelConflicts(layout);
    Conflicts.detect(conflicts.getLinks(), new PairCounter(this));
    Map counts = new LinkedHashMap();
    for (Object o : conflicts.getLinks()) {
      Link link = (Link) o;
      // Only links whose source is a label are reported; each count is the link's state after
      // detection.
      if (link.source instanceof LabelSpec) {
        counts.put(link.source, Integer.valueOf(link.state));
      }
    }
    return counts;
  }
}
