/*
 * Parses a name record with compiled grammar parsers keyed by culture code. The constructor
 * compiles one parser per default culture. parse either uses the caller's CultureCode, compiling
 * and caching a parser on first use, or tries the default cultures in order and keeps the best
 * result. The chosen result and a copy of the input map, which the parser fills, go into a
 * NameParserResults together with the flags from the setters, so those setters must be called
 * before parse to take effect. An optional secondary parser reparses the chosen map only to report
 * whether it found anything.
 */
package com.pb.spectrum.parsing.opennameparser;

import com.g1.component.datasight.openparser.MyTokenDictionary;
import com.g1.component.datasight.openparser.runtime.GrammarCache;
import com.g1.component.datasight.openparser.runtime.GrammarId;
import com.g1.component.openparser.Parser;
import com.g1.component.openparser.ParserResult;
import com.g1.component.openparser.ParserSettings;
import com.g1.component.openparser.domain.Grammar;
import com.g1.component.openparser.grammar.OpalBridgeInterpreterImpl;
import com.g1.component.openparser.matcher.Matcher;
import com.g1.component.openparser.matcher.Mediator;
import com.g1.component.openparser.tokenize.TokenDictionary;
import com.pb.spectrum.matching.tablemgt.runtime.LibraryRuntime;
import com.pb.spectrum.matching.tablemgt.runtime.LibraryRuntimeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NameParser {

   private LibraryRuntimeManager libMgr = null;
   private GrammarCache grammarCache = null;
   private String domain = null;
   /**
    * Holds parsers for explicitly requested cultures; the constructor replaces it on each loop
    * pass, so after construction it holds just the last default culture's parser.
    */
   private Map<String, Parser> parserMap = null;
   /**
    * Insertion-ordered, so parse tries the default cultures in the order they were listed.
    */
   private Map<String, Parser> defaultParserMap = null;

   protected boolean personal = false;
   private boolean reverse = false;
   private boolean conjoined = false;
   private boolean splitConjoinedNames = false;
   private boolean outputAsList = false;
   /**
    * Score at which the default-culture search stops early; 100 unless changed through
    * setShortcutThreshold.
    */
   private int shortcutThreshold = 100;
   private NameParser secondaryBusinessNameParser = null;

   public NameParser(LibraryRuntimeManager libMgr, GrammarCache cache, String domain, String defaultCultures) throws Exception {
      this.libMgr = libMgr;
      this.grammarCache = cache;
      this.domain = domain;
      defaultParserMap = new LinkedHashMap<String, Parser>();
      // For "en,fr," split gives ["en","fr"] because trailing empty strings are dropped, so an
      // empty culture code is added back; entries are trimmed below, and " fr" becomes "fr".
      List<String> defaultCultureList = new ArrayList<String>(Arrays.asList(defaultCultures.split(",")));
      if (defaultCultures.endsWith(",") && !defaultCultureList.contains("")) {
         defaultCultureList.add("");
      }
      for (String cultureCode : defaultCultureList) {
         cultureCode = cultureCode.trim();
         parserMap = new HashMap<String, Parser>();
         Grammar grammar = grammarCache.getGrammar(new GrammarId(domain, cultureCode));
         Parser parser = createParser(grammar);
         parserMap.put(cultureCode, parser);
         defaultParserMap.put(cultureCode, parser);
      }
   }

   /**
    * Without a CultureCode in the input, the default cultures decide; a present but null
    * CultureCode is treated the same as an absent one.
    */
   public NameParserResults parse(Map input) throws Exception {
      Map map = null;
      Parser parser = null;
      ParserResult results = null;
      String cultureCode = null;
      if (input.containsKey(NameParserResults.CULTURE_CODE)) {
         Object cultureCodeObject = input.get(NameParserResults.CULTURE_CODE);
         if (cultureCodeObject != null) {
            cultureCode = cultureCodeObject.toString().trim();
         }
      }
      if (cultureCode == null) {
         // try the default cultures in order, stopping once the best score reaches the threshold
         Iterator iterator = defaultParserMap.keySet().iterator();
         while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // Each culture parses its own copy of the input, so fields written by a losing attempt
            // never reach the kept map.
            Map newMap = new HashMap(input);
            parser = defaultParserMap.get(key);
            ParserResult foundResults = parser.parse(newMap);
            // Keeps the first result, then switches only to a matched result when the kept one is
            // unmatched or scores lower. For example, matched 60 followed by matched 80 switches,
            // but an unmatched 90 never replaces a matched 60, and ties keep the earlier culture.
            if (results == null || foundResults.isMatched() && !results.isMatched() || foundResults.isMatched() && foundResults.getScore() > results.getScore()) {
               results = foundResults;
               map = newMap;
               cultureCode = key;
            }
            // Tests the kept result, not the latest one; with the default threshold a kept score
            // of 100 or more skips the remaining cultures.
            if (results.getScore() >= shortcutThreshold) {
               break;
            }
         }
      }
      else {
         // A culture not seen before costs one grammar lookup and compile; later calls reuse the
         // cached parser.
         if (!parserMap.containsKey(cultureCode)) {
            Grammar grammar = grammarCache.getGrammar(new GrammarId(domain, cultureCode));
            parserMap.put(cultureCode, createParser(grammar));
         }
         map = new HashMap(input);
         parser = parserMap.get(cultureCode);
         results = parser.parse(map);
      }
      boolean hasSecondaryResults = false;
      // The secondary parser's own map and flags are discarded; only whether it matched is passed
      // on.
      if (secondaryBusinessNameParser != null) {
         NameParserResults businessNameParserResults = secondaryBusinessNameParser.parse(map);
         hasSecondaryResults = businessNameParserResults.isParsed();
      }
      return new NameParserResults(results, map, personal, hasSecondaryResults, reverse, conjoined, splitConjoinedNames, outputAsList, cultureCode);
   }

   /**
    * Each parser gets its own settings, dictionary and mediator over the "OpenParser" library. The
    * interpreter and matcher share that mediator. compileGrammar must follow setting the grammar
    * text and culture.
    */
   private Parser createParser(Grammar grammar) throws Exception {
      // use OpalBridgeInterpreterImpl to do actual parsing and use MyTokenDictionary
      // as the token dictionary
      LibraryRuntime library = libMgr.getLibrary("OpenParser");
      TokenDictionary dictionary = new MyTokenDictionary(library);
      Mediator mediator = new Mediator();
      mediator.setTokenDictionary(dictionary);
      ParserSettings parserSettings = new ParserSettings();
      Parser parser = new Parser(parserSettings, dictionary, mediator);
      parser.setInterpreter(new OpalBridgeInterpreterImpl(parserSettings, mediator));
      parser.setGrammarString(grammar.getValue());
      parser.setCultureUsed(grammar.getCultureId());
      parser.compileGrammar();

      // set up the matcher
      Matcher matcher = new Matcher(mediator);
      parser.setMatcher(matcher);
      return parser;
   }

   /**
    * Setters share the getters' names; the values are read on every parse call rather than baked
    * into the compiled parsers.
    */
   public void isPersonal(boolean personal) {
      this.personal = personal;
   }

   public boolean isPersonal() {
      return personal;
   }

   public void isReverse(boolean reverse) {
      this.reverse = reverse;
   }

   public boolean isReverse() {
      return reverse;
   }

   public void isConjoined(boolean conjoined) {
      this.conjoined = conjoined;
   }

   public boolean isConjoined() {
      return conjoined;
   }

   public void splitConjoinedNames(boolean splitConjoinedNames) {
      this.splitConjoinedNames = splitConjoinedNames;
   }

   public boolean isSplitConjoinedNames() {
      return splitConjoinedNames;
   }

   public void outputAsList(boolean outputAsList) {
      this.outputAsList = outputAsList;
   }

   public void setShortcutThreshold(int shortcutThreshold) {
      this.shortcutThreshold = shortcutThreshold;
   }

   public void setSecondaryBusinessNameParser(NameParser businessNameParser) {
      this.secondaryBusinessNameParser = businessNameParser;
   }
}
