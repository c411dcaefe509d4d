/*
 * Callback applied to one RenderFlags item together with a VisitTarget.
 */
package app.route;

public interface ItemVisitor {
   void visit(RenderFlags item, VisitTarget target);
}
