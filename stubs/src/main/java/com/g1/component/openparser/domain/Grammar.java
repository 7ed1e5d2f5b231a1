// Stand-in for the host's grammar record: the grammar text and its culture code.
package com.g1.component.openparser.domain;

public class Grammar {

   private final String value;
   private final String cultureId;

   public Grammar(String value, String cultureId) {
      this.value = value;
      this.cultureId = cultureId;
   }

   public String getValue() {
      return value;
   }

   public String getCultureId() {
      return cultureId;
   }
}
