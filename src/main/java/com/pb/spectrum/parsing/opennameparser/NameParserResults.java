/*
 * Holds one parse outcome: the parser result, the field map the parser filled, and a chain of
 * decorators picked in the constructor from the flags. outputResults wraps the map in a
 * one-element list and returns whatever the chain produces. The failure constructor writes status
 * keys into the map directly and builds no chain. The static strings are the map keys shared
 * across the package.
 */
package com.pb.spectrum.parsing.opennameparser;

import com.g1.component.openparser.ParserResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NameParserResults {

   private ParserResult results = null;
   private Map<String, Object> map = null;
   private ResultsDecorator decorator = null;

   public static String NAME = "Name";
   public static String CONJUNCTION = "Conjunction";
   public static String TITLE_OF_RESPECT = "TitleOfRespect";
   public static String FIRST_NAME = "FirstName";
   public static String MIDDLE_NAME = "MiddleName";
   public static String LAST_NAME = "LastName";
   public static String SECONDARY_LAST_NAME = "SecondaryLastName";
   public static String LAST_NAME_2 = "LastName2";
   public static String LAST_NAME_3 = "LastName3";
   public static String MATURITY_SUFFIX = "MaturitySuffix";
   public static String GENERAL_SUFFIX = "GeneralSuffix";
   public static String FIRM_NAME = "FirmName";
   public static String FIRM_SUFFIX = "FirmSuffix";
   public static String FIRM_CONJUNCTION = "FirmConjunction";
   public static String ACCOUNT_DESCRIPTION = "AccountDescription";
   public static String LEADING_DATA = "LeadingData";
   public static String TRAILING_DATA = "TrailingData";
   public static String HAS_SECONDARY_PARSER_RESULTS = "HasSecondaryParserResults";

   /**
    * Base element names; decorators append a person index such as "2" or "3" to look for a
    * conjoined name's further persons.
    */
   public static List<String> parsedElements = Arrays.asList(new String[] {
      CONJUNCTION,
      FIRM_CONJUNCTION,
      TITLE_OF_RESPECT,
      FIRST_NAME,
      MIDDLE_NAME,
      LAST_NAME,
      SECONDARY_LAST_NAME,
      MATURITY_SUFFIX,
      GENERAL_SUFFIX,
      FIRM_NAME,
      FIRM_SUFFIX
   });

   public static List<String> secondaryParserElements = Arrays.asList(new String[] {
      FIRM_CONJUNCTION,
      FIRM_NAME,
      FIRM_SUFFIX
   });

   public static String NAMES = "Names";

   public static String CULTURE_CODE = "CultureCode";
   public static String CULTURE_CODE_USED_TO_PARSE = "CultureCodeUsedToParse";
   public static String IS_PARSED = "IsParsed";
   public static String IS_PERSONAL = "IsPersonal";
   public static String IS_CONJOINED = "IsConjoined";
   public static String IS_REVERSE_ORDER = "IsReverseOrder";
   public static String IS_FIRM = "IsFirm";
   public static String NAME_SCORE = "NameScore";

   /**
    * Status keys that describe the parse rather than parts of the name.
    */
   public static List<String> parserResults = Arrays.asList(new String[] {
      CULTURE_CODE,
      CULTURE_CODE_USED_TO_PARSE,
      IS_PARSED,
      IS_PERSONAL,
      IS_CONJOINED,
      IS_REVERSE_ORDER,
      IS_FIRM,
      NAME_SCORE
   });

   public NameParserResults() {
   }

   public NameParserResults(ParserResult results, Map<String, Object> map, boolean personal, boolean hasSecondaryFirmResults,
            boolean reverse, boolean conjoined, boolean splitConjoinedNames, boolean outputAsList, String cultureCode) {
      this.results = results;
      this.map = map;

      // The default decorator is always innermost. On an unmatched parse it is the only one, so
      // the output carries just NameScore and IsParsed.
      decorator = new DefaultResultsDecorator(results, personal, reverse, conjoined, cultureCode);
      if (results.isMatched()) {
         // Each new decorator wraps the previous one, so the last one added runs outermost and
         // sees the others' output.
         if (personal || hasSecondaryFirmResults) {
            decorator = new SecondaryBusinessNameDecorator(decorator);
         }
         if (conjoined || hasSecondaryFirmResults) {
            decorator = new ConjoinedNamesResultsDecorator(decorator);
            // Splitting applies only inside the conjoined branch; the secondary-firm split needs a
            // personal parse that also had secondary results.
            if (splitConjoinedNames) {
               decorator = new SplitConjoinedNamesResultsDecorator(decorator);
               if (hasSecondaryFirmResults && personal) {
                  decorator = new SplitSecondaryFirmNamesForPersonalResultsDecorator(decorator);
               }
            }
         }
         // Wrapped last, so it reshapes whatever the other decorators produced.
         if (outputAsList) {
            decorator = new OutputListResultsDecorator(decorator);
         }
      }
   }

   /**
    * Writes failure status into the caller's map in place; results stays null, so isParsed reports
    * false.
    */
   public NameParserResults(Map<String, Object> map, Exception e) {
      this.map = map;
      map.put(IS_PERSONAL, false);
      map.put(NAME_SCORE, 0);
      map.put("Status", "F");
      map.put("Status.Description", e.getMessage());
   }

   /**
    * With no decorator, as after a failure, the list holds just the stored map.
    */
   public List<Map<String, Object>> outputResults() {
      List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
      list.add(map);
      if (decorator != null) {
         list = decorator.decorate(list);
      }
      return list;
   }

   public boolean isParsed() {
      return results != null && results.isMatched();
   }

   public int getScore() {
      return results.getScore();
   }
}
