/*
 * A locatable conflict element built from a source, a target and a kind tag. Its bounds are
 * derived from its kind: a segment's own bounds, an edge or node label's bounds computed by the
 * owning LabelConflicts, or, for other kinds, the graph bounds of the source.
 */
package app.layout;

import app.geom.Locatable;
import app.geom.Rect;
import app.geom.Segment;
import app.layout.Bounds;
import app.layout.ItemKey;
import app.layout.LabelSpec;

class Link implements Locatable {
   /**
    * KIND_SEGMENT needs a Segment as its source, KIND_EDGE an ItemKey, and KIND_NODE a LabelSpec.
    */
   static final byte KIND_SEGMENT = 1;
   Object source;
   Object target;
   byte kind;
   int state;
   boolean flagged;
   private final LabelConflicts owner;
   static final byte KIND_OTHER = 0;
   static final byte KIND_NODE = 2;
   static final byte KIND_EDGE = 3;

   Link(LabelConflicts owner, Object source, Object target, byte kind, boolean flagged) {
      this.owner = owner;
      this.state = 0;
      this.source = source;
      this.target = target;
      this.kind = kind;
      this.flagged = flagged;
   }

   @Override
   public boolean isStructural() {
      // Only the node and edge label kinds count as structural.
      return kind == KIND_NODE || kind == KIND_EDGE;
   }

   @Override
   public Rect getBounds() {
      if (kind == KIND_SEGMENT) {
         Segment seg = (Segment) source;
         return seg.getBounds();
      } else if (kind == KIND_EDGE) {
         return LabelConflicts.edgeLabelBounds(owner, (ItemKey) source, target);
      } else if (kind == KIND_NODE) {
         return LabelConflicts.nodeLabelBounds(owner, (LabelSpec) source, target);
      }
      // For any other kind, the graph's bounds for the source are copied into a new Rect.
      Bounds b = LabelConflicts.graphOf(owner).getBounds(source);
      return new Rect(b.getX(), b.getY(), b.getWidth(), b.getHeight());
   }
}
