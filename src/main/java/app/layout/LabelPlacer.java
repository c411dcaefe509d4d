/*
 * Produces candidate label boxes for a node. layoutCandidates first builds the spec's own box
 * through the spec's strategy, and in text-only mode that single box is the whole result. If a
 * different strategy is passed, candidates are generated under it and each is mapped back into the
 * spec's strategy; otherwise the spec's strategy is used directly. A null strategy, a
 * DirectPlacement, or one that reproduces three fixed test boxes counts as unobstructed, and then
 * candidates are sampled in a ring around the node's bounds instead of being requested from the
 * strategy.
 */
package app.layout;

import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Size;
import app.graph.Cursor;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.Bounds;
import app.layout.CandidateBuilder;
import app.layout.DirectPlacement;
import app.layout.FixedBounds;
import app.layout.GraphContext;
import app.layout.LabelCandidate;
import app.layout.LabelSpec;
import app.layout.PlacementStrategy;

//----------------------------------------------------------------------------
// a basic label placer
//----------------------------------------------------------------------------
class LabelPlacer {
  
  private static final Bounds defaultBounds = new FixedBounds(0, 0, 30, 30);
  /**
   * Fixed bounds and three test boxes used by isUnobstructed to probe whether a strategy can
   * rebuild an arbitrary box from its own parameter.
   */
  private static final OrientedBox[] obstacles = new OrientedBox[] { 
    new OrientedBox(15, 5, 30, 10, 1, 0), 
    new OrientedBox(-15, -15, 100, 30, 0.5, 0.5), 
    new OrientedBox(50, 90, 40, 15, 0, -1)
  };
  
  private LabelPlacer() { 
  }
  
  static NodeList layoutCandidates(GraphContext context, Node n, LabelSpec spec, PlacementStrategy strategy, boolean textOnly) {
    NodeList candidates = new NodeList();
    
    Bounds b = context.getBounds(n);

    PlacementStrategy specStrategy = spec.getStrategy();
    
    Object specArg = spec.getParameter();
    // A spec with no strategy and no parameter keeps the null parameter.
    if(specArg == null && specStrategy != null) specArg = specStrategy.getDefaultParameter();
    // model is the spec box as its strategy would build it from the spec size, the node's bounds
    // and the parameter; with no strategy it is the spec box itself.
    OrientedBox model = specStrategy == null ? spec.getBox() : specStrategy.createBox(spec.getBox().getSize(), b, specArg);
    
    if(textOnly) {
      candidates.add(new LabelCandidate(model, specArg, spec, false));
      return candidates;
    }
    
    // The other strategy's parameter for model seeds a new spec on the same box; its candidates
    // are each relocated into specStrategy, so every result carries the original spec.
    if(strategy != null && strategy != specStrategy) {
      Object arg = strategy.getParameter(model, b);
      LabelSpec passOneSpec = newPlacement(spec.getBox(), strategy, arg);
      NodeList passOneCandidates = placeOrFallback(context, n, passOneSpec, strategy);
      for(Cursor it = passOneCandidates.cursor(); it.ok(); it.next()) {
        LabelCandidate candidate = (LabelCandidate)it.current();
        candidates.add(relocate(candidate, spec, specStrategy, b));
      }
      return candidates;
    }

    NodeList primaryCandidates = placeOrFallback(context, n, spec, specStrategy);
    candidates.addAll(primaryCandidates);
    
    return candidates;
  }

  private static NodeList candidatesAround(GraphContext context, Node n, LabelSpec spec) {
    // A dist of 4 is the gap kept between the node's bounds and each sampled label.
    return sampleAlongBounds(context, n, spec, 4);
  }
  
  //----------------------------------
  
  private static NodeList placeOrFallback(GraphContext context, Node n, LabelSpec spec, PlacementStrategy strategy) {
    Bounds b = context.getBounds(n);

    if(strategy == null || isUnobstructed(strategy)) return candidatesAround(context, n, spec);
    return strategy.getCandidates(spec, b);
  }
  
  //----------------------------------

  private static NodeList sampleAlongBounds(GraphContext context, Node n, LabelSpec spec, double dist) {
    NodeList candidates = new NodeList();
    
    OrientedBox model = spec.getBox();
    Size modelSize = spec.getSize();
    PlacementStrategy strategy  = spec.getStrategy();
    Bounds bounds = context.getBounds(n);
    Rect b = context.getBounds(n);
    Point s;

    int max = maxCandidates(context);

    // vert is how many label heights fit, at least 3 and at most maxCandidates, so vert-1 is never
    // zero; a 100-high node with 20-high labels in a small graph gives 5 rows, with stepV =
    // (100-20)/4 = 20, so the last label ends at the node's bottom.
    int vert = Math.min((int)Math.max(3, b.height/modelSize.height), max);
    double stepV = (b.height-modelSize.height)/(vert-1);
    // xl is the left-hand column, where the label's right edge lies dist before the node. xr is
    // the right-hand column.
    double xl = b.getX()-dist-modelSize.width;
    double xr = b.getX()+b.width+dist;
    double yc = b.getY();
    
    for(int i = 0; i < vert; i++) 
    {
      s = new Point(xl, yc);
      OrientedBox lb = new OrientedBox(model);
      // Each box is a copy of the spec box centred half a label size from s, so an unrotated box
      // has its top-left corner at s.
      lb.setCenter(s.getX()+modelSize.getWidth()*0.5, s.getY()+modelSize.getHeight()*0.5);
      // The parameter is read back from the spec's strategy for each placed box; it stays null
      // when the spec has no strategy.
      Object value = strategy == null ? null : strategy.getParameter(lb, bounds);
      candidates.add(new LabelCandidate(lb, value, spec, false));

      s = new Point(xr, yc);
      lb = new OrientedBox(model);
      lb.setCenter(s.getX()+modelSize.getWidth()*0.5, s.getY()+modelSize.getHeight()*0.5);
      value = strategy == null ? null : strategy.getParameter(lb, bounds);
      candidates.add(new LabelCandidate(lb, value, spec, false));
      
      yc += stepV;
    }

    // horz is the number of label widths plus 2, capped at 15 whatever the graph size; a 60-wide
    // node with 20-wide labels gives 5 columns and stepH = (60+20)/4 = 20, so xc runs from one
    // label width left of the node to its right edge, overhanging both corners.
    int horz = Math.min((int)Math.max(3, b.width/modelSize.width+2), 15);
    double stepH = (b.width+modelSize.width)/(horz-1);
    double yt = b.getY()-dist-modelSize.height;
    double yb = b.getY()+b.height+dist;
    double xc = b.getX()-modelSize.width;
    
    for(int i = 0; i < horz; i++) 
    {
      s = new Point(xc, yt);
      OrientedBox lb = new OrientedBox(model);
      lb.setCenter(s.getX()+modelSize.getWidth()*0.5, s.getY()+modelSize.getHeight()*0.5);
      Object value = strategy == null ? null : strategy.getParameter(lb, bounds);
      candidates.add(new LabelCandidate(lb, value, spec, false));

      s = new Point(xc, yb);
      lb = new OrientedBox(model);
      lb.setCenter(s.getX()+modelSize.getWidth()*0.5, s.getY()+modelSize.getHeight()*0.5);
      value = strategy == null ? null : strategy.getParameter(lb, bounds);
      candidates.add(new LabelCandidate(lb, value, spec, false));
      
      xc += stepH;
    }

    return candidates;
  }
  
  /**
   * The candidate's own box is mapped back into newStrategy by asking for its parameter, then
   * rebuilding the box from that parameter. With no strategy the box is kept as it is.
   */
  private static LabelCandidate relocate(LabelCandidate candidate, LabelSpec oldSpec, PlacementStrategy newStrategy, Bounds bounds) {
    if(newStrategy == null) return new LabelCandidate(candidate.getBox(), null, oldSpec, false);
    Object arg = newStrategy.getParameter(candidate.getBox(), bounds);
    OrientedBox newModel = newStrategy.createBox(candidate.getBox().getSize(), bounds, arg);
    return new LabelCandidate(newModel, arg, oldSpec, false);
  }
  
  /**
   * The CandidateBuilder itself is returned as the LabelSpec, carrying the strategy, parameter and
   * box.
   */
  private static LabelSpec newPlacement(OrientedBox model, PlacementStrategy strategy, Object arg) {
    CandidateBuilder builder = new CandidateBuilder();
    builder.setStrategy(strategy);
    builder.setParameter(arg);
    builder.setBox(model);
    return builder;
  }
  
  //----------------------------------

  // true if the strategy reproduces each sample box within a tolerance of 1
  private static boolean isUnobstructed(PlacementStrategy strategy) {
    // DirectPlacement is accepted without probing the test boxes.
    if(strategy instanceof DirectPlacement) return true;

    for(int i = 0; i < obstacles.length; ++i) {
      Object value = strategy.getParameter(obstacles[i], defaultBounds);
      OrientedBox box = strategy.createBox(obstacles[i].getSize(), defaultBounds, value);

      // A single test box that moves by more than 1 after the parameter round trip marks the
      // strategy as constrained.
      if(!OrientedBox.equalsWithin(obstacles[i], box, 1.0)) return false;
    }
    return true;
  }
  
  /**
   * Larger graphs get fewer vertical samples per side: over 500 nodes gives 5, over 100 gives 10,
   * otherwise 15.
   */
  private static int maxCandidates(GraphContext context) {
    int max = 15;
    if(context.nodeCount() > 500) {
      max = 5;
    } else if(context.nodeCount() > 100) {
      max = 10;
    }
    return max;
  }
}
