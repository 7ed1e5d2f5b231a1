// Stand-in for the host's token dictionary over a table library: a look-up ignores case and one
// trailing period ("Dr." finds DR).
package com.g1.component.datasight.openparser;

import com.g1.component.openparser.tokenize.TokenDictionary;
import com.pb.spectrum.matching.tablemgt.runtime.LibraryRuntime;

public class MyTokenDictionary implements TokenDictionary {

   private final LibraryRuntime library;

   public MyTokenDictionary(LibraryRuntime library) {
      this.library = library;
   }

   public boolean contains(String table, String token) {
      String term = token.endsWith(".") ? token.substring(0, token.length() - 1) : token;
      return library.lookup(table, term);
   }
}
