package app.graph;

/**
 * The selected connections of a diagram, kept as flags in an item map under SELECTED.
 */
public final class GraphSelections {
  public static final Object SELECTED = "GraphSelections.SELECTED";

  private GraphSelections() {
  }

  public static void setSelected(DiagramGraph graph, Connection edge, boolean selected) {
    // The flag map is made on first use, so a graph never selected has none.
    Sink flags = (Sink) graph.getItemMap(SELECTED);
    if (flags == null) {
      flags = new EdgeMap();
      graph.setItemMap(SELECTED, flags);
    }
    flags.setBool(edge, selected);
  }

  /** A new map that marks each connection selected now. */
  public static EdgeMap createSelectedEdgeMap(DiagramGraph graph) {
    EdgeMap selection = new EdgeMap();
    ItemMap flags = graph.getItemMap(SELECTED);
    // Without a flag map every connection reads as unselected. The result is a copy, so later
    // setSelected calls leave it unchanged.
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      selection.setBool(c.edge(), flags != null && flags.getBool(c.edge()));
    }
    return selection;
  }
}
