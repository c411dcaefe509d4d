package app.layout;

import app.geom.Locatable;
import app.geom.OrientedBox;
import app.geom.Rect;
import app.layout.GraphItem;

class Candidate implements Locatable {
  
  /**
   * These constants are plain tags stored in kind: a node's box, an edge segment, a label, and a
   * node's box widened by its offsets. No behaviour in this class depends on them.
   */
  static final byte KIND_NODE  = 0;
  static final byte KIND_SEGMENT = 1;
  static final byte KIND_LABEL  = 2;
  static final byte KIND_NODE_MARGIN = 3;
  
  private byte kind;
  
  private Object value;

  private Locatable target;

  private GraphItem source;
  private OrientedBox shape;
  
  /**
   * source stays null here, so getSource can return null.
   */
  Candidate(Object value, Locatable target, byte kind) {
    this.value = value;
    this.target = target;
    this.kind = kind;
    this.source = null;
  }
  
  Candidate(Object value, GraphItem source, byte kind) {
    this.value = value;
    this.source = source;
    this.target = source;
    this.kind = kind;
  }
  
  /**
   * When a shape is given, target becomes the shape's bounding box, which replaces the source's
   * own locatable.
   */
  public Candidate(Object value, GraphItem source, byte kind, OrientedBox shape) {
    this(value, source, kind);
    this.shape = shape;
    this.target = shape.getBoundingBox();
  }
  
  public Object getValue() {
    return value;
  }
  
  public Locatable getTarget() {
    return target;
  }
  
  public byte getKind() {
    return kind;
  }
  
  public GraphItem getSource() {
    return source;
  }

  public Rect getBounds() {
    return target.getBounds();
  }
  
  public OrientedBox getShape() {
    return shape;
  }

}
