/*
 * Holds an axis-aligned box as its minimum and maximum x and y coordinates.
 */
package app.layout;

final class Box {
  
  double minX, minY, maxX, maxY;
  
  public Box(double minX, double minY, double maxX, double maxY) {
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
  }
  
}
