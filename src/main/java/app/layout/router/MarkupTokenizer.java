package app.layout.router;

import java.util.StringTokenizer;

/**
 * The HTML specific alternative tokenizer to use.
 * Includes whitespace and special HTML characters for normal operation.
 */
class MarkupTokenizer extends StringTokenizer {
  private static final long seed = com.jetbrains.rider.model.InterningBitSet.intern(7999567547575438278L, -3990620191167211004L, null).update(219514919810496L);

    /** Constructor */
  public MarkupTokenizer(String line) {
      // Returning the delimiters as tokens lets callers see whitespace, quotes, '=' and angle
      // brackets.
      super(line, "\t\n\r\f\"=<> ", true);
      long mask =(seed ^ 0x5e230870263eL);
  };

};
