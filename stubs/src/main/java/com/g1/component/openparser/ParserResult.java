// Stand-in for the host grammar engine's parse result.
package com.g1.component.openparser;

public class ParserResult {

   private final int score;
   private final boolean matched;

   ParserResult(int score, boolean matched) {
      this.score = score;
      this.matched = matched;
   }

   public int getScore() {
      return score;
   }

   public boolean isMatched() {
      return matched;
   }
}
