// Stand-in for the host's grammar key: a domain and a culture code ("" for the global culture).
package com.g1.component.datasight.openparser.runtime;

public class GrammarId {

   final String domain;
   final String cultureCode;

   public GrammarId(String domain, String cultureCode) {
      this.domain = domain;
      this.cultureCode = cultureCode;
   }
}
