// Stand-in for the host grammar engine's interpreter: compiles the stand-in's own small grammar
// language (README.md) into rules, which it hands the matcher through the mediator.
package com.g1.component.openparser.grammar;

import com.g1.component.openparser.ParserSettings;
import com.g1.component.openparser.matcher.Mediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class OpalBridgeInterpreterImpl {

   /**
    * One item of a rule: kind 'r' a rule's name, '@' a table, '/' a regex, '"' a text; repeat is
    * ' ', '?' (optional) or '+' (one or more).
    */
   public static class Item {
      public final char kind;
      public final String value;
      public final Pattern pattern;
      public char repeat = ' ';

      Item(char kind, String value) {
         this.kind = kind;
         this.value = value;
         this.pattern = kind == '/' ? Pattern.compile(value) : null;
      }
   }

   // a rule's name, an @Table, a /regex/, a "text", or a mark
   private static final Pattern TOKEN = Pattern.compile("\\s*(?:(\\w+)|@(\\w+)|/([^/]+)/|\"([^\"]*)\"|([=|;?+]))\\s*");

   private final Mediator mediator;

   public OpalBridgeInterpreterImpl(ParserSettings settings, Mediator mediator) {
      this.mediator = mediator;
   }

   public void compile(String text) {
      Map<String, List<List<Item>>> rules = new HashMap<String, List<List<Item>>>();
      String rule = null;
      List<List<Item>> alternatives = null;
      List<Item> items = null;
      String[] lines = text.split("\n");
      for (int n = 0; n < lines.length; n++) {
         String line = lines[n].replaceFirst("#.*", "").trim();
         Matcher m = TOKEN.matcher(line);
         for (int at = 0; at < line.length(); at = m.end()) {
            if (!m.find(at) || m.start() != at) {
               throw syntaxError(n, "cannot read '" + line.substring(at) + "'");
            }
            String mark = m.group(5);
            if (rule == null) {
               if (m.group(1) == null) {
                  throw syntaxError(n, "a rule's name expected");
               }
               rule = m.group(1);
            }
            else if (alternatives == null) {
               if (!"=".equals(mark)) {
                  throw syntaxError(n, "'=' expected after " + rule);
               }
               alternatives = new ArrayList<List<Item>>();
               items = new ArrayList<Item>();
            }
            else if (mark == null) {
               for (int g = 1; g <= 4; g++) {
                  if (m.group(g) != null) {
                     try {
                        items.add(new Item("r@/\"".charAt(g - 1), m.group(g)));
                     }
                     catch (PatternSyntaxException e) {
                        throw syntaxError(n, e.getDescription());
                     }
                  }
               }
            }
            else if (items.isEmpty() || mark.equals("=")) {
               throw syntaxError(n, "unexpected '" + mark + "'");
            }
            else if (mark.equals("?") || mark.equals("+")) {
               Item last = items.get(items.size() - 1);
               if (last.repeat != ' ') {
                  throw syntaxError(n, "unexpected '" + mark + "'");
               }
               last.repeat = mark.charAt(0);
            }
            else {
               alternatives.add(items);
               items = new ArrayList<Item>();
               if (mark.equals(";")) {
                  rules.put(rule, alternatives);
                  rule = null;
                  alternatives = null;
               }
            }
         }
      }
      if (rule != null) {
         throw syntaxError(lines.length - 1, "rule " + rule + " has no ';'");
      }
      if (!rules.containsKey("root")) {
         throw new IllegalArgumentException("The grammar has no root rule");
      }
      for (List<List<Item>> ruleAlternatives : rules.values()) {
         for (List<Item> ruleItems : ruleAlternatives) {
            for (Item item : ruleItems) {
               if (item.kind == 'r' && !rules.containsKey(item.value)) {
                  throw new IllegalArgumentException("The grammar has no rule " + item.value);
               }
            }
         }
      }
      mediator.setRules(rules);
   }

   private static IllegalArgumentException syntaxError(int line, String message) {
      return new IllegalArgumentException("Grammar syntax error at line " + (line + 1) + ": " + message);
   }
}
