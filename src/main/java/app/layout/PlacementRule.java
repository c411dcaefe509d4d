package app.layout;

/**
 * Where an edge label likes to be: near the source, centre or target, left of, right of or on the
 * edge, at a distance from it. Left and right are read by one of three modes: NORTH and SOUTH make
 * left the side above or below a flat edge, FLOW makes it the side on the left in the edge's
 * direction.
 */
public class PlacementRule {
  /**
   * The constants are single bits, combined with OR; e.g. AT_CENTER | LEFT_OF_EDGE | FLOW = 2 + 8
   * + 64 = 74.
   */
  public static final int AT_SOURCE = 1;
  public static final int AT_CENTER = 2;
  public static final int AT_TARGET = 4;
  public static final int LEFT_OF_EDGE = 8;
  public static final int RIGHT_OF_EDGE = 16;
  public static final int ON_EDGE = 32;
  public static final int FLOW = 64;
  public static final int NORTH = 128;
  public static final int SOUTH = 256;

  private final int flags;
  private final double distance;

  /**
   * Several position or mode bits may be set at once; nothing here checks that they exclude each
   * other.
   */
  public PlacementRule(int flags, double distance) {
    this.flags = flags;
    this.distance = distance;
  }

  public double getDistance() {
    return distance;
  }

  public boolean atSource() {
    return (flags & AT_SOURCE) != 0;
  }

  public boolean atCenter() {
    return (flags & AT_CENTER) != 0;
  }

  public boolean atTarget() {
    return (flags & AT_TARGET) != 0;
  }

  public boolean leftOfEdge() {
    return (flags & LEFT_OF_EDGE) != 0;
  }

  public boolean rightOfEdge() {
    return (flags & RIGHT_OF_EDGE) != 0;
  }

  public boolean onEdge() {
    return (flags & ON_EDGE) != 0;
  }

  public boolean flowMode() {
    return (flags & FLOW) != 0;
  }

  public boolean northMode() {
    return (flags & NORTH) != 0;
  }

  public boolean southMode() {
    return (flags & SOUTH) != 0;
  }
}
