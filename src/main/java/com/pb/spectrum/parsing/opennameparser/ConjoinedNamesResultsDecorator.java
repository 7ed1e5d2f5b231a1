/*
 * Runs the wrapped decorator first. Then, for each result map, it gives the second and third
 * persons of a conjoined name a last name when that person has some parsed element but no last
 * name of its own. The third person takes the second person's last name if there is one, otherwise
 * the first person's.
 */
package com.pb.spectrum.parsing.opennameparser;

import java.util.List;
import java.util.Map;

public class ConjoinedNamesResultsDecorator extends ResultsDecorator {

   private ResultsDecorator decorator = null;

   public ConjoinedNamesResultsDecorator(ResultsDecorator decorator) {
      this.decorator = decorator;
   }

   public List<Map<String, Object>> decorate(List<Map<String, Object>> list) {
      list = decorator.decorate(list);
      for (Map<String, Object> map : list) {
         // For example, a map holding FirstName2 and LastName but no LastName2 gets LastName2 set
         // to the LastName value.
         if (hasConjoinedElements(map, "2") && map.containsKey(NameParserResults.LAST_NAME) && !map.containsKey(NameParserResults.LAST_NAME_2)) {
            map.put(NameParserResults.LAST_NAME_2, map.get(NameParserResults.LAST_NAME));
         }
         if (hasConjoinedElements(map, "3") && !map.containsKey(NameParserResults.LAST_NAME_3)) {
            if (map.containsKey(NameParserResults.LAST_NAME_2)) {
               map.put(NameParserResults.LAST_NAME_3, map.get(NameParserResults.LAST_NAME_2));
            }
            else if (map.containsKey(NameParserResults.LAST_NAME)) {
               map.put(NameParserResults.LAST_NAME_3, map.get(NameParserResults.LAST_NAME));
            }
         }
      }
      return list;
   }

   /**
    * True when any parsedElements name with the indicator appended, such as "FirstName2", is a key
    * in the map; only keys are checked, so a key mapped to null still counts.
    */
   public boolean hasConjoinedElements(Map<String, Object> map, String indicator) {
      boolean hasConjoinedElements = false;
      for (String element : NameParserResults.parsedElements) {
         if (map.containsKey(element + indicator)) {
            hasConjoinedElements = true;
            break;
         }
      }
      return hasConjoinedElements;
   }
}
