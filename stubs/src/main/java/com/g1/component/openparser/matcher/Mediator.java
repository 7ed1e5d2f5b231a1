// Stand-in for the host grammar engine's mediator: carries the token dictionary and the compiled
// grammar between the interpreter and the matcher.
package com.g1.component.openparser.matcher;

import com.g1.component.openparser.grammar.OpalBridgeInterpreterImpl.Item;
import com.g1.component.openparser.tokenize.TokenDictionary;

import java.util.List;
import java.util.Map;

public class Mediator {

   private TokenDictionary tokenDictionary;
   private Map<String, List<List<Item>>> rules;

   public void setTokenDictionary(TokenDictionary tokenDictionary) {
      this.tokenDictionary = tokenDictionary;
   }

   public TokenDictionary getTokenDictionary() {
      return tokenDictionary;
   }

   public void setRules(Map<String, List<List<Item>>> rules) {
      this.rules = rules;
   }

   public Map<String, List<List<Item>>> getRules() {
      return rules;
   }
}
