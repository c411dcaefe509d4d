package app.graph;

import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;

/**
 * A graph drawn in the plane: each node has bounds and each connection a path, both kept in item
 * maps under BOUNDS and PATHS. Data providers are item maps registered by key.
 */
public class DiagramGraph extends Graph {
  public static final Object BOUNDS = "DiagramGraph.BOUNDS";
  public static final Object PATHS = "DiagramGraph.PATHS";

  public DiagramGraph() {
    // setBounds and setPath cast these maps to Sink, so a map put under BOUNDS or PATHS must be a
    // Sink as well.
    setItemMap(BOUNDS, new NodeMap());
    setItemMap(PATHS, new EdgeMap());
  }

  public Node createNode(double x, double y, double width, double height) {
    Node node = createNode();
    setBounds(node, new Rect(x, y, width, height));
    return node;
  }

  /**
   * Null for a node without bounds, which makes getCenter fail with a NullPointerException.
   */
  public Rect getBounds(Object node) {
    return (Rect) getItemMap(BOUNDS).get(node);
  }

  public void setBounds(Node node, Rect bounds) {
    ((Sink) getItemMap(BOUNDS)).set(node, bounds);
  }

  public Point getCenter(Node node) {
    Rect r = getBounds(node);
    return new Point(r.x + r.width / 2, r.y + r.height / 2);
  }

  /** The path set for the connection, or else the straight line between its nodes' centres. */
  public Path getPath(Connection edge) {
    Path path = (Path) getItemMap(PATHS).get(edge);
    // The fallback is built anew on every call and never stored, so changing it does not change
    // the connection's path.
    return path != null ? path : new Path(new Point[] {getCenter(edge.source()), getCenter(edge.target())});
  }

  public void setPath(Connection edge, Path path) {
    ((Sink) getItemMap(PATHS)).set(edge, path);
  }

  /**
   * Replaces any map under the same key, BOUNDS and PATHS included.
   */
  public void addDataProvider(Object key, ItemMap provider) {
    setItemMap(key, provider);
  }
}
