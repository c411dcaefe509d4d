package app.layout;

import app.graph.Connection;
import app.graph.DiagramGraph;
import app.graph.Node;
import app.layout.grouping.Hierarchy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The diagram that label placement reads: node bounds, edge paths, and the labels of nodes and
 * edges.
 */
public class GraphContext extends DiagramGraph {
  /**
   * Keyed by label; adding the same label again keeps only its last owner, while the label list
   * holds it twice.
   */
  private final Map owners = new HashMap();
  private final List labels = new ArrayList();
  private Hierarchy hierarchy;

  /** The groups of the nodes, or null. */
  public Hierarchy getHierarchy() {
    return hierarchy;
  }

  public void setHierarchy(Hierarchy hierarchy) {
    this.hierarchy = hierarchy;
  }

  public void addLabel(Node node, NodeLabelSpec label) {
    owners.put(label, node);
    labels.add(label);
  }

  public void addLabel(Connection edge, ItemKey label) {
    owners.put(label, edge);
    labels.add(label);
  }

  /** The labels in the order they were added. */
  public List getLabels() {
    // This is the live list, so changes made through it change the context.
    return labels;
  }

  /** The node a label belongs to, or null. */
  public Node getNode(LabelSpec label) {
    Object owner = owners.get(label);
    // An edge label gives null here, since its owner is a Connection.
    return owner instanceof Node ? (Node) owner : null;
  }

  /** The edge a label belongs to, or null. */
  public Connection getEdge(ItemKey label) {
    // An ItemKey enters only through the edge overload, so any owner found is a Connection; an
    // unknown label gives null.
    return (Connection) owners.get(label);
  }
}
