/*
 * Gathers nodes, connections and candidate sets during an optimization and later writes them back
 * through the owner. assignLayers gives every candidate in the k-th added group layer k in the
 * owner's index map. flushToGraph removes all nodes from the owner's graph builder, then reinserts
 * the collected nodes, and only after that the connections.
 */
package app.layout;

import app.graph.Connection;
import app.graph.Cursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.GraphItem;

class ResultCollector {
  
  private final AbstractLayoutOptimizer owner;
  private NodeList nodes;
  private NodeList connections;
  private NodeList groups;
  
  //----------------------------------
  
  public ResultCollector(AbstractLayoutOptimizer owner) {
    this.owner = owner;
    this.nodes = new NodeList();
    this.connections = new NodeList();
    this.groups = new NodeList();
  }
  
  public void addNode(Node n) {
    nodes.add(n);
  }
  
  public void addConnection(Connection c) {
    connections.add(c);
  }
  
  //----------------------------------

  public void addGroup(CandidateSet group) {
    groups.add(group);
  }
  
  //----------------------------------
  
  public String toString() {
    CandidateSet[] groups = toGroupArray();
    
    StringBuffer b = new StringBuffer();
    for(int i = 0; i < groups.length; ++i) {
      b.append(groups[i].toString()+"\n");
    }
      
    return b.toString();
  }
  
  //----------------------------------
  
  public CandidateSet[] toGroupArray() {
    // The array follows addGroup's insertion order, so index i matches layer i from assignLayers.
    CandidateSet[] gs = new CandidateSet[groups.size()];
    
    int i = 0;
    for(Cursor it = groups.cursor(); it.ok(); it.next(), ++i) {
      gs[i] = (CandidateSet)it.current();
    }
      
    return gs;
  }
  
  //----------------------------------
  
  public void assignLayers() {
    int layer = 0;
    for(Cursor it = groups.cursor(); it.ok(); it.next()) {
      CandidateSet g = (CandidateSet)it.current();
      for(Cursor it2 = g.getCandidates().cursor(); it2.ok(); it2.next()) {
        GraphItem n = (GraphItem)it2.current();
        // Each candidate is mapped to its vertex through owner.nodeToVertex; a candidate in two
        // groups ends up with the later group's layer.
        owner.indexMap.setInt((Node)owner.nodeToVertex.get(n), layer);
      }
      ++layer;
    }
  }
  
  //----------------------------------
  
  public void flushToGraph() {

    for(NodeCursor c = owner.graphBuilder.nodes(); c.ok(); c.next()) 
      owner.graphBuilder.removeNode(c.node());
    
    for(NodeCursor c = nodes.cursor(); c.ok(); c.next()) 
      owner.graphBuilder.reinsertNode(c.node());
    
    for(Cursor it = connections.cursor(); it.ok(); it.next()) 
      owner.graphBuilder.reinsertEdge((Connection)it.current());
  }
  
}
