package app.graph;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of nodes, stepped through in the order they were added.
 */
public class NodeSet {
  private final Set nodes = new LinkedHashSet();

  public void add(Node node) {
    // Adding a node twice keeps it once, at its first position.
    nodes.add(node);
  }

  public boolean contains(Node node) {
    return nodes.contains(node);
  }

  public NodeCursor nodes() {
    return new ItemCursor(nodes.toArray());
  }
}
