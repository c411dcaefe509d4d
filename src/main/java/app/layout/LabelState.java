package app.layout;

import app.graph.Node;
import app.graph.NodeList;

/**
 * The nodes still to be handled, with their values; nextNode hands out the next one.
 */
interface LabelState {
  void initGroup(NodeList group);

  void initNode(Node n);

  void removeNode(Node n);

  boolean isDone();

  /**
   * GreedyOptimizer calls this only while isDone is false.
   */
  Node nextNode();

  void assignValue(Node n, double value);
}
