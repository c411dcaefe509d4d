package app.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A directed graph of nodes and connections, with the item maps registered on it by key.
 */
public class Graph {
  private final List nodes = new ArrayList();
  private final List edges = new ArrayList();
  private final Map itemMaps = new HashMap();

  public Node createNode() {
    Node node = new Node(this);
    // Sets the graph and gives the node the next free index.
    reinsertNode(node);
    return node;
  }

  public Connection connect(Node source, Node target) {
    Connection edge = new Connection(this, source, target);
    reinsertEdge(edge);
    return edge;
  }

  public Connection createEdge(Node source, Node target) {
    return connect(source, target);
  }

  /** Removes the node with its connections; reinsertNode puts it back. */
  public void removeNode(Node node) {
    if (node.graph != this) {
      return;
    }
    // Copied because removeEdge changes these lists. A self-loop is listed twice; its second
    // removeEdge returns early as the graph is already null.
    List attached = new ArrayList(node.outEdges);
    attached.addAll(node.inEdges);
    for (int i = 0; i < attached.size(); i++) {
      removeEdge((Connection) attached.get(i));
    }
    // Removal shifts the later nodes down by one, so their indexes are renumbered to keep index
    // equal to list position.
    nodes.remove(node.index);
    for (int i = node.index; i < nodes.size(); i++) {
      ((Node) nodes.get(i)).index = i;
    }
    node.graph = null;
  }

  public void removeEdge(Connection edge) {
    if (edge.graph != this) {
      return;
    }
    edges.remove(edge);
    edge.source().outEdges.remove(edge);
    edge.target().inEdges.remove(edge);
    edge.graph = null;
  }

  public void reinsertNode(Node node) {
    // Appends at the end, so a removed node that comes back may get a different index than before.
    node.graph = this;
    node.index = nodes.size();
    nodes.add(node);
  }

  /** Puts a removed connection back; both its ends must be in this graph. */
  public void reinsertEdge(Connection edge) {
    edge.graph = this;
    edges.add(edge);
    edge.source().outEdges.add(edge);
    edge.target().inEdges.add(edge);
  }

  public void clear() {
    // Removing from the end leaves no later nodes to renumber. The item maps stay registered.
    while (!nodes.isEmpty()) {
      removeNode((Node) nodes.get(nodes.size() - 1));
    }
  }

  public int nodeCount() {
    return nodes.size();
  }

  public int edgeCount() {
    return edges.size();
  }

  /** A cursor over the nodes present now; removing nodes while stepping is safe. */
  public NodeCursor nodes() {
    // A copy of the list, so the cursor does not see nodes added or removed after it was made.
    return new ItemCursor(nodes.toArray());
  }

  public EdgeCursor edges() {
    return new ItemCursor(edges.toArray());
  }

  public NodeMap createNodeMap() {
    return new NodeMap();
  }

  public EdgeMap createEdgeMap() {
    return new EdgeMap();
  }

  public void disposeNodeMap(NodeMap map) {
  }

  public ItemMap getItemMap(Object key) {
    // Null when no map is registered under the key.
    return (ItemMap) itemMaps.get(key);
  }

  public void setItemMap(Object key, ItemMap map) {
    itemMaps.put(key, map);
  }

  public Object[] getItemMapKeys() {
    return itemMaps.keySet().toArray();
  }

  public void removeItemMap(Object key) {
    itemMaps.remove(key);
  }
}
