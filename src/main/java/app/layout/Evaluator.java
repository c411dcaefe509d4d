/*
 * Scores label candidates by combining several per-candidate terms into one weighted average. The
 * constructor first gives each candidate across all groups a slot index and owning group, sizes
 * the per-slot arrays to that count, and precomputes the path-distance and placement-rule terms.
 * Afterwards, the add methods accumulate coverage, overlap, contact and clearance totals into the
 * same slots as conflicts are reported. scorePoint reads those totals, weights each term and
 * divides by the total weight, optionally blending in a delegate model's score.
 */
package app.layout;

import app.geom.OrientedBox;
import app.geom.Path;
import app.geom.Point;
import app.geom.PointCursor;
import app.geom.Rect;
import app.geom.RectUtil;
import app.geom.Segment;
import app.geom.SegmentCursor;
import app.geom.Vector2D;
import app.graph.Connection;
import app.graph.Cursor;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.GraphContext;
import app.layout.GraphItem;
import app.layout.ItemKey;
import app.layout.LabelDescriptor;
import app.layout.LabelSpec;
import app.layout.NodeShapes;
import app.layout.PlacementRule;
import app.layout.ScoreModel;

import java.util.HashMap;
import java.util.Map;

class Evaluator implements ScoreModel {
   /**
    * unitScale is the smallest distance scale used by clearancePenalty, and nearRange is the base
    * width of its near band around a source or target.
    */
   final static double unitScale = 100;
   final static double nearRange = 15;
   /**
    * touchTolerance serves both as a coordinate tolerance, for flat or thin segments, and as an
    * angle tolerance in degrees, for heading alignment.
    */
   private final static double touchTolerance = 0.51;
   /**
    * fallbackDistance is the neighbour range used by visibilityScore when the rule's distance is
    * negative.
    */
   private final static int fallbackDistance = 40;
   private double weightDistance = 3;
   private double weightLength = 3;
   private double weightSpacing = 1.5;
   private double weightBlock = 1;
   private double weightGap = 1;
   private double weightDensity = 2;
   private double weightAlign = 1;
   private double weightCoverage = 1;
   private double weightMargin = 1;
   private double blendRatio = 0.1;//amount of weight given to the delegate's score
   /**
    * Each array below is indexed by the slot from pointIndex and sized to the number of slots
    * assigned at construction.
    */
   private double[] coverage;
   private double[] overlapTotals;
   private double[] contactTotals;
   private double[] clearTotals;
   private double maxArea;
   private double[] visibilityScores;
   private double[] proximityScores;
   private ScoreModel delegate;
   /**
    * pointIndex maps a candidate to its array slot, and pointOwner maps it to the CandidateSet it
    * was listed in.
    */
   private Map pointIndex = new HashMap();
   private Map pointOwner = new HashMap();
   /**
    * penaltyCap is the deviation from the preferred distance at which pathScore falls to 0.
    */
   private static final double penaltyCap = 100;

   public double getBlendRatio() {
      return blendRatio;
   }

   /**
    * Clamps the ratio to [0, 1], so 1.5 is stored as 1 and -0.2 as 0.
    */
   public void setBlendRatio(double blendRatio) {
      if (blendRatio < 0) {
         this.blendRatio = 0;
         return;
      }
      if (blendRatio > 1) {
         this.blendRatio = 1;
         return;
      }
      this.blendRatio = blendRatio;
   }

   /**
    * The order matters here. findMaxArea and indexPoints must run before the arrays are sized,
    * because the slot count returned by indexPoints is the array capacity. computeScores in turn
    * reads the slots that indexPoints assigned.
    */
   public Evaluator(CandidateSet[] groups, GraphContext network) {
      maxArea = findMaxArea(groups);
      int capacity = indexPoints(groups);
      coverage = new double[capacity];
      overlapTotals = new double[capacity];
      contactTotals = new double[capacity];
      clearTotals = new double[capacity];
      visibilityScores = new double[capacity];
      proximityScores = new double[capacity];
      computeScores(groups, network);
   }

   public double getWeightDistance() {
      return weightDistance;
   }

   public void setWeightDistance(double weightDistance) {
      this.weightDistance = weightDistance;
   }

   public double getWeightCoverage() {
      return weightCoverage;
   }

   public void setWeightCoverage(double weightCoverage) {
      this.weightCoverage = weightCoverage;
   }

   public double getWeightSpacing() {
      return weightSpacing;
   }

   public void setWeightSpacing(double weightSpacing) {
      this.weightSpacing = weightSpacing;
   }

   public double getWeightGap() {
      return weightGap;
   }

   public void setWeightGap(double weightGap) {
      this.weightGap = weightGap;
   }

   public double getWeightDensity() {
      return weightDensity;
   }

   public void setWeightDensity(double weightDensity) {
      this.weightDensity = weightDensity;
   }

   public double getWeightAlign() {
      return weightAlign;
   }

   public void setWeightAlign(double weightAlign) {
      this.weightAlign = weightAlign;
   }

   public double getWeightMargin() {
      return weightMargin;
   }

   public void setWeightMargin(double weightMargin) {
      this.weightMargin = weightMargin;
   }

   public double getWeightLength() {
      return weightLength;
   }

   public void setWeightLength(double weightLength) {
      this.weightLength = weightLength;
   }

   public double getWeightBlock() {
      return weightBlock;
   }

   public void setWeightBlock(double weightBlock) {
      this.weightBlock = weightBlock;
   }

   @Override
   public double scorePoint(GraphItem point) {
      // Sums every weight applied below, with the distance and spacing weights scaled by the
      // candidate's factors, so the result is a weighted average of the terms. If all weights are
      // zero, the score is 0.
      double totalWeight = weightDistance * point.primaryFactor() + weightSpacing * point.secondaryFactor() + weightAlign + weightDensity + weightGap + weightCoverage + weightMargin + weightLength + weightBlock;
      if (totalWeight == 0)
         return 0;
      double penaltyAccum = point.getProfit() * weightMargin;
      // The candidate must be one of those passed to the constructor. Otherwise the map lookup
      // returns null and unboxing it throws a NullPointerException.
      int idx = ((Integer) pointIndex.get(point)).intValue();
      penaltyAccum += proximityScores[idx] * weightAlign;
      penaltyAccum += visibilityScores[idx] * weightCoverage;
      // Each accumulated total above 1 contributes 0, and otherwise contributes 1 minus the total.
      // For example, a contact total of 0.3 adds 0.7 times the spacing weight.
      penaltyAccum += (contactTotals[idx] > 1 ? 0 : 1 - contactTotals[idx]) * weightSpacing * point.secondaryFactor();
      penaltyAccum += (coverage[idx] > 1 ? 0 : 1 - coverage[idx]) * weightDistance * point.primaryFactor();
      penaltyAccum += (overlapTotals[idx] > 1 ? 0 : 1 - overlapTotals[idx]) * weightLength;
      penaltyAccum += (clearTotals[idx] > 1 ? 0 : 1 - clearTotals[idx]) * weightBlock;
      // Smaller groups weigh more: a group of 4 candidates adds 0.25 times weightDensity.
      penaltyAccum += 1.0 / ((CandidateSet) pointOwner.get(point)).getCandidates().size() * weightDensity;
      // The box area is taken relative to the largest sampled area, so a 10x5 box with maxArea 100
      // adds 0.5 times weightGap.
      penaltyAccum += point.getBox().getWidth() * point.getBox().getHeight() / maxArea * weightGap;
      double result = penaltyAccum / totalWeight;
      // As an example, a delegate score of 0.8, an own score of 0.4 and a ratio of 0.1 give 0.08 +
      // 0.36 = 0.44.
      if (delegate != null && blendRatio > 0)
         result = delegate.scorePoint(point) * blendRatio + result * (1 - blendRatio);
      return result;
   }

   /**
    * Only edge labels (ItemKey) score here; everything else gives 0. The method takes the smallest
    * distance from any box corner to any segment of the edge's path and compares it with the
    * rule's preferred distance, with negatives treated as 0. It then scales the deviation linearly
    * from 1 down to 0 at penaltyCap. For example, a minimum of 30 with a preference of 10 gives a
    * deviation of 20, which scores 0.8.
    */
   private double pathScore(GraphContext network, GraphItem point) {
      Connection edge;
      PointCursor iter;
      LabelDescriptor key = point.getDescriptor();
      if (key instanceof ItemKey) {
         Point[] corners = OrientedBox.getCorners(point.getBox());
         double minDist = Double.MAX_VALUE;
         edge = targetOf(key, network);
         iter = network.getPath(edge).points();
         // The loop walks consecutive point pairs: prev is advanced to the current point before
         // the cursor moves on.
         Point prev = iter.current();
         for (iter.next();
              iter.ok();
              prev = iter.current(), iter.next()) {
            Segment segment = new Segment(prev, iter.current());
            for (int i = 0; i < corners.length; i++) {
               double dist = DistanceUtil.segmentPointDistance(segment, corners[i]);
               if (dist < minDist) {
                  minDist = dist;
               }
            }
         }
         double distance = Math.abs(minDist - Math.max(0, ((ItemKey) key).getRule().getDistance()));
         if (distance > penaltyCap) {
            return 0;
         }
         return 1.0 - distance / penaltyCap;
      }
      return 0;
   }

   /**
    * Returns the route's length as the sum of its segment lengths, or 0 for a path with no
    * segments.
    */
   private double routeLength(GraphContext network, Connection route) {
      Path path = network.getPath(route);
      double total = 0;
      SegmentCursor e = path.segments();
      while (e.ok()) {
         total += e.current().length();
         e.next();
      }
      return total;
   }

   private static Connection targetOf(LabelDescriptor sk, GraphContext network) {
      ItemKey itemKey = (ItemKey) sk;
      return network.getEdge(itemKey);
   }

   /**
    * Returns 0 for anything that is not an edge label, and 1 when neither option group is
    * partially set. When both groups are partial, it averages the two sub-scores.
    */
   private double pointScore(GraphContext network, GraphItem point) {
      LabelDescriptor sk = point.getDescriptor();
      if (sk instanceof ItemKey) {
         ItemKey itemKey = (ItemKey) sk;
         PlacementRule rule = itemKey.getRule();
         Connection link = targetOf(sk, network);
         // a preference group only counts when some, but not all, of its options are set
         boolean checkProximity = !(rule.atSource() && rule.atCenter() && rule.atTarget()
               || !rule.atSource() && !rule.atCenter() && !rule.atTarget());
         boolean checkClear = !(rule.leftOfEdge() && rule.rightOfEdge() && rule.onEdge()
               || !rule.leftOfEdge() && !rule.rightOfEdge() && !rule.onEdge());
         if (checkProximity && checkClear)
            return (clearancePenalty(network, link, point, rule) + visibilityScore(network, link, point, rule)) * 0.5;
         else if (checkProximity)
            return clearancePenalty(network, link, point, rule);
         else if (checkClear)
            return visibilityScore(network, link, point, rule);
         return 1;
      }
      return 0;
   }

   /**
    * Starts at 1 and multiplies in distance/scale for each requested anchor. The scale is the
    * larger of unitScale and 20% of the route length. For the source or target, the factor applies
    * only when the distance is below the scale. Being inside the near band of either one returns 1
    * immediately. For example, with scale 100 and a source distance of 40, the score becomes 0.4
    * and the method returns 0.6. The center factor is applied without comparing to the scale.
    */
   private double clearancePenalty(GraphContext network, Connection route, GraphItem point, PlacementRule rule) {
      double score;
      double distance;
      double scale;
      double length;
      length = routeLength(network, route);
      score = 1.0;
      double nearBand = nearRange + Math.max(0, rule.getDistance());
      scale = Math.max(unitScale, length * 0.2);
      OrientedBox region = point.getBox();
      if (rule.atSource()) {
         distance = DistanceUtil.polygonEdgeDistanceOrBox(NodeShapes.outline(network, route.source()), region);
         if (distance <= nearBand) {
            return 1;
         }
         if (distance < scale) {
            score = score * (distance / scale);
         }
      }
      if (rule.atTarget()) {
         distance = DistanceUtil.polygonEdgeDistanceOrBox(NodeShapes.outline(network, route.target()), region);
         if (distance <= nearBand) {
            return 1;
         }
         if (distance < scale) {
            score = score * (distance / scale);
         }
      }
      if (rule.atCenter()) {
         Path path = network.getPath(route);
         // Picks the middle segment by index: a path with 5 points has 4 segments and uses index
         // floor(4 * 0.5) = 2.
         Segment seg = path.getSegment((int) Math.floor((path.pointCount() - 1) * 0.5));
         Point middle = Point.midpoint(seg.getStart(), seg.getEnd());
         distance = DistanceUtil.polygonPointDistance(region, middle);
         score = score * (distance / scale);
      }
      return 1 - score;
   }

   /**
    * For multi-segment paths, the result is the maximum over segments that are within range,
    * overlap the label bounds and are blocked by it. Such a segment scores 1 when it is
    * heading-aligned with the box and 0.5 otherwise. A single-segment path scores only by
    * blocksPath, which gives 1 or 0.
    */
   private double visibilityScore(GraphContext network, Connection route, GraphItem point, PlacementRule rule) {
      double totalScore;
      double neighbourRange;
      SegmentCursor iterator;
      Path path = network.getPath(route);
      if (path.segmentCount() > 1) {
         totalScore = 0;
         // A negative rule distance falls back to 40. Otherwise the range is the rule distance
         // plus 1.02; for example, 10 becomes 11.02.
         neighbourRange = rule.getDistance() < 0 ? fallbackDistance : rule.getDistance() + (touchTolerance * 2);
         iterator = path.segments();
         while (iterator.ok()) {
            Segment segment = iterator.current();
            double distance = DistanceUtil.polygonEdgeDistance(point.getBox(), segment);
            if (distance < neighbourRange && overlaps(point.getBounds(), segment) && (blocksPath(point, segment))) {
               if (isHeadingAligned(segment, point)) {
                  totalScore = Math.max(totalScore, 1);
               } else {
                  totalScore = Math.max(totalScore, 0.5);
               }
            }
            iterator.next();
         }
         return totalScore;
      } else {
         return blocksPath(point, path.getSegment(0)) ? 1 : 0;
      }
   }

   /**
    * Tests interval overlap on each axis. A nearly vertical segment (bounds width under 0.51) is
    * judged only on y, and a nearly horizontal one only on x. Any other segment needs overlap on
    * just one of the two axes.
    */
   private static boolean overlaps(Rect r, Segment seg) {
      Rect box = seg.getBounds();
      boolean dy;
      boolean dx;
      if (r.getY() < box.getY()) {
         dy = (r.getY() + r.getHeight() >= box.getY());
      } else {
         dy = (box.getY() + box.getHeight() > r.getY());
      }
      if (r.getX() < box.getX()) {
         dx = (r.getX() + r.getWidth() >= box.getX());
      } else {
         dx = (box.getX() + box.getWidth() > r.getX());
      }
      if (box.getWidth() < touchTolerance) {
         return dy;
      }
      if (box.getHeight() < touchTolerance) {
         return dx;
      }
      return dy || dx;
   }

   /**
    * A box whose up vector is (0, -1) counts as aligned at once. Otherwise the segment is compared
    * with the box direction perpendicular to its up vector, (-upY, upX). It is aligned when the
    * angle between them is within 0.51 degrees of 0, 180 or 360.
    */
   private static boolean isHeadingAligned(Segment seg, GraphItem item) {
      OrientedBox box = item.getBox();
      if (box.getUpX() == 0 && box.getUpY() == -1)
         return true;
      double t = RectUtil.toDegrees(Vector2D.angle(seg.toVector(), new Vector2D(-box.getUpY(), box.getUpX())));
      if (t < touchTolerance)
         return true;
      if (Math.abs(t - 180) < touchTolerance)
         return true;
      if (Math.abs(t - 360) < touchTolerance)
         return true;
      return false;
   }

   /**
    * Labels that are not edge labels always return true. When the box crosses the segment, using
    * the tolerance argument -1.02, the answer is whether the rule allows placement on the edge.
    * Otherwise the label's side of the segment is compared with the rule's side and mode flags.
    */
   private static boolean blocksPath(GraphItem point, Segment seg) {
      boolean flat;
      boolean up;
      boolean down;
      boolean dogleg;
      Point anchorA, anchorB;
      if (!(point.getDescriptor() instanceof ItemKey))
         return true;
      PlacementRule rule = ((ItemKey) point.getDescriptor()).getRule();
      OrientedBox region = point.getBox();
      Point center = region.getCenter();
      boolean ltr = seg.getDeltaX() < 0;
      boolean rtl = seg.getDeltaX() > 0;
      up = seg.getDeltaY() < -touchTolerance;
      down = seg.getDeltaY() > touchTolerance;
      flat = !up && !down;
      boolean flow = rule.flowMode();
      boolean north = rule.northMode();
      boolean south = rule.southMode();
      boolean left = rule.leftOfEdge();
      boolean right = rule.rightOfEdge();
      boolean onEdge = rule.onEdge();
      if (OrientedBox.intersectsSegment(region, seg, -(touchTolerance * 2))) {
         return onEdge;
      }
      // For a flat segment, the side is decided by comparing the box centre's y with the segment
      // start's y. The mode flags and the x direction then choose which side is required.
      if (flat) {
         double y1 = seg.getStart().getY();
         double y2 = center.getY();
         dogleg = (left && north && (y2 < y1));
         dogleg |= (left && south && (y2 > y1));
         dogleg |= (left && flow && rtl && (y2 < y1));
         dogleg |= (left && flow && ltr && (y2 > y1));
         dogleg |= (right && north && (y2 > y1));
         dogleg |= (right && south && (y2 < y1));
         dogleg |= (right && flow && rtl && (y2 > y1));
         dogleg |= (right && flow && ltr && (y2 < y1));
         return dogleg;
      }
      // The anchors are ordered so that the line always runs in the same vertical direction,
      // whichever way the segment was drawn. This makes the orientation sign mean the same side
      // for up and down segments.
      anchorA = up ? seg.getStart() : seg.getEnd();
      anchorB = up ? seg.getEnd() : seg.getStart();
      dogleg = (orientation(anchorA.x, anchorA.y, anchorB.x, anchorB.y, center.x, center.y) > 0);
      if (dogleg) {
         return (north && left) || (south && left) || (flow && up && left) || (flow && down && right);
      } else {
         return (north && right) || (south && right) || (flow && up && right) || (flow && down && left);
      }
   }

   // side of p3 relative to the line p1->p2; collinear points are ordered along the line
   static int orientation(double p1x, double p1y, double p2x, double p2y, double p3x, double p3y) {
      // The sign of the cross product gives the side. For collinear points, the dot products place
      // p3 before p1 (-1), between p1 and p2 or on p1 (0), or beyond p2 (1). With p1 (0,0) and p2
      // (10,0): p3 (5,0) gives 0, (15,0) gives 1, (-5,0) gives -1, and (0,5) gives -1.
      double d1x = p2x - p1x;
      double d1y = p2y - p1y;
      double d2x = p3x - p1x;
      double d2y = p3y - p1y;
      double result = d2x * d1y - d2y * d1x;
      if (result == 0) {
         result = d2x * d1x + d2y * d1y;
         if (result > 0) {
            result = (d2x - d1x) * d1x + (d2y - d1y) * d1y;
            if (result < 0)
               result = 0;
         }
      }
      if (result < 0)
         return -1;
      if (result > 0) {
         return 1;
      }
      return 0;
   }

   /**
    * Fills each slot with pathScore into visibilityScores and pointScore into proximityScores.
    * scorePoint then weights these by weightCoverage and weightAlign respectively.
    */
   private void computeScores(CandidateSet[] groups, GraphContext network) {
      for (int i = 0; i < groups.length; i++) {
         CandidateSet group = groups[i];
         for (Cursor it = group.getCandidates().cursor(); it.ok(); it.next()) {
            GraphItem point = (GraphItem) it.current();
            int idx = ((Integer) pointIndex.get(point)).intValue();
            visibilityScores[idx] = pathScore(network, point);
            proximityScores[idx] = pointScore(network, point);
         }
      }
   }

   /**
    * Assigns slots 0..n-1 in group order and returns n. A candidate listed twice takes its later
    * slot and owner, but the count still includes both entries.
    */
   private int indexPoints(CandidateSet[] groups) {
      int pointIndex = 0;
      for (int i = 0; i < groups.length; i++) {
         CandidateSet group = groups[i];
         for (Cursor it = group.getCandidates().cursor(); it.ok(); it.next()) {
            GraphItem point = (GraphItem) it.current();
            this.pointIndex.put(point, new Integer(pointIndex++));
            this.pointOwner.put(point, group);
         }
      }
      return pointIndex;
   }

   void addCoverage(GraphItem point, Node node, Rect paintedArea) {
      int idx = ((Integer) pointIndex.get(point)).intValue();
      // Adds the overlap between the candidate's box and the painted area to its coverage total.
      double overlap = OverlapMeasure.rectOverlap(point.getBox(), paintedArea);
      coverage[idx] += overlap;
   }

   void addBlock(GraphItem point, OrientedBox passableRegion, Rect blocker) {
      int idx = ((Integer) pointIndex.get(point)).intValue();
      double blockage = OverlapMeasure.rectOverlap(passableRegion, blocker);
      clearTotals[idx] += blockage;
   }

   /**
    * Adds only the change in overlap when a node's area moves from area1 to area2, keeping the
    * total up to date incrementally. For example, going from 0.2 to 0.5 adds 0.3, and the total
    * can also drop.
    */
   void addOverlapChange(GraphItem point, Node nd, Rect area1, Rect area2) {
      int idx = ((Integer) pointIndex.get(point)).intValue();
      OrientedBox region = point.getBox();
      double prev = OverlapMeasure.rectOverlap(region, area1);
      double now = OverlapMeasure.rectOverlap(region, area2);
      overlapTotals[idx] += (now - prev);
   }

   /**
    * Contact with the label's own edge counts half, so an overlap of 0.6 adds 0.3. This applies
    * only when the route's graph is a GraphContext that maps the label to that same edge.
    */
   void addContact(GraphItem point, Connection route, Segment collision) {
      int idx = ((Integer) pointIndex.get(point)).intValue();
      double amount = OverlapMeasure.segmentOverlap(point.getBox(), collision);
      if (point.getDescriptor() != null && point.getDescriptor() instanceof ItemKey) {
         ItemKey itemKey = (ItemKey) point.getDescriptor();
         if (route.graph() != null && route.graph() instanceof GraphContext) {
            GraphContext network = (GraphContext) route.graph();
            Connection ownEdge = network.getEdge(itemKey);
            if (route.equals(ownEdge)) {
               amount /= 2;
            }
         }
      }
      contactTotals[idx] += amount;
   }

   /**
    * Edge labels take the full blockage and node label specs take a third of it. Other descriptors
    * add nothing.
    */
   void addClearance(GraphItem point, OrientedBox blocker, Segment collision) {
      double blockage = OverlapMeasure.segmentOverlap(blocker, collision);
      int idx = ((Integer) pointIndex.get(point)).intValue();
      if (point.getDescriptor() instanceof ItemKey) {
         clearTotals[idx] += blockage;
         return;
      } else if (point.getDescriptor() instanceof LabelSpec) {
         clearTotals[idx] += blockage * 0.33;
      }
   }

   /**
    * Only amounts above 0.5 count, and then both candidates' clearance totals rise by 0.1 each.
    */
   void addPairBonus(GraphItem point1, GraphItem point2, double amount) {
      if (amount > 0.5) {
         clearTotals[((Integer) pointIndex.get(point1)).intValue()] += 0.1;
         clearTotals[((Integer) pointIndex.get(point2)).intValue()] += 0.1;
       }
   }

   /**
    * Samples only the first candidate of each group, so the result is the largest of those areas.
    * It is 0 when every group is empty.
    */
   private double findMaxArea(CandidateSet[] groups) {
      double maxArea = 0;
      for (int i = 0; i < groups.length; i++) {
         NodeList points = groups[i].getCandidates();
         if (!points.isEmpty()) {
            GraphItem p = (GraphItem) points.first();
            double area = p.getBox().getWidth() * p.getBox().getHeight();
            if (area > maxArea)
               maxArea = area;
         }
      }
      return maxArea;
   }

   /**
    * Passing null turns off blending in scorePoint.
    */
   public void setDelegate(ScoreModel client) {
      this.delegate = client;
   }
}
