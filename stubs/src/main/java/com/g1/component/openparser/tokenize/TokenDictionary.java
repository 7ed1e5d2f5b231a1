// Stand-in for the host grammar engine's token dictionary: the table look-up that the matcher uses.
package com.g1.component.openparser.tokenize;

public interface TokenDictionary {

   boolean contains(String table, String token);
}
