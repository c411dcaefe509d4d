package app.layout;

import app.graph.Connection;
import app.graph.ConnectionList;
import app.graph.Cursor;
import app.graph.GroupList;
import app.graph.Iterator2;
import app.graph.Iterator3;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.GraphItem;

class ResultCollector {
  
  private final Layout owner;
  private GroupList nodes;
  private ConnectionList connections;
  private NodeList groups;
  
  //----------------------------------
  
  public ResultCollector(Layout owner) {
    this.owner = owner;
    this.nodes = new GroupList();
    this.connections = new ConnectionList();
    this.groups = new NodeList();
  }
  
  public void addNode(Node n) {
    nodes.add(n);
  }
  
  public void addConnection(Connection c) {
    connections.add(c);
  }
  
  //----------------------------------

  public void addGroup(Group group) {
    groups.add(group);
  }
  
  //----------------------------------
  
  public String toString() {
    Group[] groups = toGroupArray();
    
    StringBuffer b = new StringBuffer();
    for(int i = 0; i < groups.length; ++i) {
      b.append(groups[i].toString()+"\n");
    }
      
    return b.toString();
  }
  
  //----------------------------------
  
  public Group[] toGroupArray() {
    Group[] gs = new Group[groups.size()];
    
    int i = 0;
    for(Iterator3 it = groups.listCursor(); it.ok(); it.next(), ++i) {
      Group g = (Group)it.current();
      gs[i] = g;
    }
      
    return gs;
  }
  
  //----------------------------------
  
  public void assignLayers() {
    int layer = 0;
    for(Iterator3 it = groups.listCursor(); it.ok(); it.next()) {
      Group g = (Group)it.current();
      for(Iterator3 it2 = g.getItems().listCursor(); it2.ok(); it2.next()) {
        GraphItem n = (GraphItem)it2.current();
        owner.layerMap.setInt((Node)owner.nodeMap.get(n), layer);
      }
      ++layer;
    }
  }
  
  //----------------------------------
  
  public void flushToGraph() {

    for(Cursor c = owner.graph.nodes(); c.ok(); c.next()) 
      owner.graph.removeNode(c.node());
    
    for(Cursor c = nodes.nodeCursor(); c.ok(); c.next()) 
      owner.graph.reinsertNode(c.node());
    
    for(Iterator2 it = connections.edgeCursor(); it.ok(); it.next()) 
      owner.graph.reinsertEdge(it.edge());
  }
  
}
