/*
 * Keeps nodes in a priority queue keyed on negated weights, so removeMin yields the heaviest node
 * first, and writes newly assigned weights back to the weight map.
 */
package app.layout;

import app.graph.NodeCursor;
import app.graph.Graph;
import app.graph.NodeList;
import app.graph.Node;
import app.graph.ValueMap;

//----------------------------------------------------------------------------
/**
 * Adapter between graph and placement state. 
 */
final class LabelStateAdapter implements LabelState  {
  
  public LabelStateAdapter(Graph g, ValueMap weights) {
    this.weights = weights;
    this.queue = new app.collections.heap.Queue(g);
  }

  //----------------------------------

  public void initGroup(NodeList group) {
    for(NodeCursor c = group.cursor(); c.ok(); c.next()) {
      initNode(c.node());
    }
  }
  
  public void initNode(Node n) {
    // The priority is -100-weight: a weight of 5 gives -105, which is below -102 for a weight of
    // 2, so the heavier node leaves first.
    queue.insert(n, -100-weights.getDouble(n));
  }
  
  public void removeNode(Node n) {
    queue.remove(n);
  }
  
  //----------------------------------

  public boolean isDone() {
    return queue.isEmpty();
  }
  
  public Node nextNode() {
    return queue.removeMin();
  }
  
  //----------------------------------
  
  public void assignValue(Node n, double value) {
    weights.put(n, value);
    // Re-keys the node with the same -100-value rule that initNode uses, keeping the queue order
    // consistent with the stored weight.
    queue.updatePriority(n, -100-value);
  }
  
  //----------------------------------
  
  private final ValueMap weights;
  private final app.collections.heap.Queue queue;
  
}
