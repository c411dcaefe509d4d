package app.layout.support;

import app.graph.ItemMap;
import app.graph.Node;
import app.layout.GraphContext;

/**
 * Tells which nodes a run leaves out of its conflicts: those marked under IGNORED on the graph.
 */
public class ConflictChecker {
  public static final Object IGNORED = "ConflictChecker.IGNORED";

  private ItemMap ignored;

  public ConflictChecker(GraphContext graph) {
    // Read once here; a map registered under IGNORED later is not seen.
    ignored = graph.getItemMap(IGNORED);
  }

  public boolean ignores(Node node) {
    // After dispose no node is ignored.
    return ignored != null && ignored.getBool(node);
  }

  public void dispose() {
    ignored = null;
  }
}
