package app.layout;

/**
 * Scores a candidate; higher is better.
 */
public interface ScoreModel {
  /**
   * Scores one candidate at a time; a higher score ranks it better.
   */
  double scorePoint(GraphItem point);
}
