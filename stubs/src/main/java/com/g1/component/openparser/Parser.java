// Stand-in for the host grammar engine's parser: tokenizes a record's Name, matches the tokens with
// the compiled grammar and writes the fields of the best match into the record.
package com.g1.component.openparser;

import com.g1.component.openparser.grammar.OpalBridgeInterpreterImpl;
import com.g1.component.openparser.matcher.Matcher;
import com.g1.component.openparser.matcher.Mediator;
import com.g1.component.openparser.tokenize.TokenDictionary;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Parser {

   private OpalBridgeInterpreterImpl interpreter;
   private String grammarString;
   private String cultureUsed;
   private Matcher matcher;

   // The interpreter and the matcher reach the dictionary and each other through the mediator.
   public Parser(ParserSettings settings, TokenDictionary dictionary, Mediator mediator) {
   }

   public void setInterpreter(OpalBridgeInterpreterImpl interpreter) {
      this.interpreter = interpreter;
   }

   public void setGrammarString(String grammarString) {
      this.grammarString = grammarString;
   }

   public void setCultureUsed(String cultureUsed) {
      this.cultureUsed = cultureUsed;
   }

   public void compileGrammar() {
      interpreter.compile(grammarString);
   }

   public void setMatcher(Matcher matcher) {
      this.matcher = matcher;
   }

   /**
    * Tokens are the Name split at white space, each comma a token of its own. Score is the share of
    * tokens that a table or a text matched, in percent, rounded down.
    */
   public ParserResult parse(Map<String, Object> map) {
      Object name = map.get("Name");
      String text = name == null ? "" : name.toString().replace(",", " , ").trim();
      List<String> tokens = text.isEmpty() ? List.of() : Arrays.asList(text.split("\\s+"));
      Matcher.Match match = tokens.isEmpty() ? null : matcher.match(tokens);
      if (match == null) {
         return new ParserResult(0, false);
      }
      map.putAll(match.fields);
      return new ParserResult(100 * match.counted / tokens.size(), true);
   }
}
