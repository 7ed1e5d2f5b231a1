// Stand-in for the host's grammar store: reads grammars/<domain>.grammar (global culture) or
// grammars/<domain>.<code>.grammar from the classpath.
package com.g1.component.datasight.openparser.runtime;

import com.g1.component.openparser.domain.Grammar;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GrammarCache {

   public Grammar getGrammar(GrammarId id) throws InvalidCultureCodeException, IOException {
      String path = "grammars/" + id.domain + (id.cultureCode.isEmpty() ? "" : "." + id.cultureCode) + ".grammar";
      try (InputStream input = GrammarCache.class.getClassLoader().getResourceAsStream(path)) {
         if (input == null) {
            throw new InvalidCultureCodeException("Invalid culture code '" + id.cultureCode + "' for domain " + id.domain);
         }
         return new Grammar(new String(input.readAllBytes(), StandardCharsets.UTF_8), id.cultureCode);
      }
   }
}
