package app.layout.grouping;

import app.graph.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * Which nodes are groups, and the group each node lies in.
 */
public class Hierarchy {
  private final Map parents = new HashMap();

  public void setParent(Node node, Node group) {
    // A node is a group only while at least one node has it as its parent.
    parents.put(node, group);
  }

  /** The group the node lies in, or null. */
  public Node getParent(Node node) {
    return (Node) parents.get(node);
  }

  public boolean isGroupNode(Node node) {
    // containsValue scans every entry, so this takes time in the number of nodes with a parent.
    return parents.containsValue(node);
  }
}
