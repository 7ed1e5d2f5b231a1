// Stand-in for the host grammar engine's matcher: of all the ways the root rule matches every token,
// finds the one with the most tokens matched by a table or a quoted text, the first written on a tie.
package com.g1.component.openparser.matcher;

import com.g1.component.openparser.grammar.OpalBridgeInterpreterImpl.Item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Matcher {

   /**
    * One way a stretch of tokens matches: how many of them a table or a text matched, and the
    * fields that its rules write.
    */
   public static class Match {
      public final int counted;
      public final Map<String, String> fields;

      Match(int counted, Map<String, String> fields) {
         this.counted = counted;
         this.fields = fields;
      }

      Match plus(Match next) {
         Map<String, String> joined = new LinkedHashMap<String, String>(fields);
         joined.putAll(next.fields);
         return new Match(counted + next.counted, joined);
      }
   }

   private static final Match EMPTY = new Match(0, Map.of());
   private static final Match COUNTED = new Match(1, Map.of());

   private final Mediator mediator;
   private List<String> tokens;
   private Map<String, Map<Integer, Match>> memo;

   public Matcher(Mediator mediator) {
      this.mediator = mediator;
   }

   /**
    * The best match of all the tokens, or null where the root rule cannot match them all.
    */
   public Match match(List<String> tokens) {
      this.tokens = tokens;
      memo = new HashMap<String, Map<Integer, Match>>();
      return rule("root", 0).get(tokens.size());
   }

   // the best match of a rule from start, by the position where it ends
   private Map<Integer, Match> rule(String name, int start) {
      String key = name + " " + start;
      Map<Integer, Match> ends = memo.get(key);
      if (ends == null) {
         ends = new LinkedHashMap<Integer, Match>();
         for (List<Item> items : mediator.getRules().get(name)) {
            extend(ends, EMPTY, sequence(items, start));
         }
         if (Character.isUpperCase(name.charAt(0))) {
            for (Map.Entry<Integer, Match> end : ends.entrySet()) {
               String text = String.join(" ", tokens.subList(start, end.getKey()));
               end.setValue(end.getValue().plus(new Match(0, Map.of(name, text))));
            }
         }
         memo.put(key, ends);
      }
      return ends;
   }

   private Map<Integer, Match> sequence(List<Item> items, int start) {
      Map<Integer, Match> ends = new LinkedHashMap<Integer, Match>();
      ends.put(start, EMPTY);
      for (Item item : items) {
         Map<Integer, Match> next = new LinkedHashMap<Integer, Match>();
         for (Map.Entry<Integer, Match> end : ends.entrySet()) {
            Map<Integer, Match> taken = new LinkedHashMap<Integer, Match>();
            extend(taken, end.getValue(), item(item, end.getKey()));
            if (item.repeat == '+') {
               for (int at = end.getKey() + 1; at <= tokens.size(); at++) {
                  if (taken.containsKey(at)) {
                     extend(taken, taken.get(at), item(item, at));
                  }
               }
            }
            extend(next, EMPTY, taken);
            if (item.repeat == '?') {
               keep(next, end.getKey(), end.getValue());
            }
         }
         ends = next;
      }
      return ends;
   }

   private Map<Integer, Match> item(Item item, int at) {
      if (item.kind == 'r') {
         return rule(item.value, at);
      }
      if (at == tokens.size()) {
         return Map.of();
      }
      String token = tokens.get(at);
      boolean found = item.kind == '@' ? mediator.getTokenDictionary().contains(item.value, token)
            : item.kind == '"' ? token.equalsIgnoreCase(item.value) : item.pattern.matcher(token).matches();
      return found ? Map.of(at + 1, item.kind == '/' ? EMPTY : COUNTED) : Map.of();
   }

   private static void extend(Map<Integer, Match> ends, Match before, Map<Integer, Match> after) {
      for (Map.Entry<Integer, Match> end : after.entrySet()) {
         keep(ends, end.getKey(), before.plus(end.getValue()));
      }
   }

   // a later way to the same end replaces the one kept only with more counted tokens
   private static void keep(Map<Integer, Match> ends, int end, Match match) {
      Match kept = ends.get(end);
      if (kept == null || match.counted > kept.counted) {
         ends.put(end, match);
      }
   }
}
