package app.layout;

/**
 * A label spec put together step by step, to search candidates under another strategy.
 */
class CandidateBuilder extends LabelSpec {

  CandidateBuilder() {
    super(null, null, null);
  }
}
