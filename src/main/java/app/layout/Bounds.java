package app.layout;

/**
 * An axis-parallel area: a node's bounds as the label models read them.
 */
public interface Bounds {
  /**
   * Rect implements this, so there x and y are the top-left corner.
   */
  double getX();

  double getY();

  double getWidth();

  double getHeight();
}
