/*
 * Stamps each result map with the parser score and the matched flag. Only when the parse matched
 * does it also add the culture code and the personal, reverse, conjoined and firm flags given at
 * construction. NameParserResults always puts it innermost in the chain, so a wrapping decorator
 * that calls it first already sees these keys.
 */
package com.pb.spectrum.parsing.opennameparser;

import com.g1.component.openparser.ParserResult;

import java.util.List;
import java.util.Map;

public class DefaultResultsDecorator extends ResultsDecorator {

   private ParserResult results = null;
   private boolean personal = false;
   private boolean reverse = false;
   private boolean conjoined = false;
   private String cultureCode = null;

   public DefaultResultsDecorator(ParserResult results, boolean personal, boolean reverse, boolean conjoined, String cultureCode) {
      this.results = results;
      this.personal = personal;
      this.reverse = reverse;
      this.conjoined = conjoined;
      this.cultureCode = cultureCode;
   }

   public List<Map<String, Object>> decorate(List<Map<String, Object>> list) {
      for (Map<String, Object> map : list) {
         // NameScore and IsParsed are written for every map, matched or not; on a failed parse the
         // remaining status keys stay absent.
         map.put(NameParserResults.NAME_SCORE, results.getScore());
         boolean parsed = results.isMatched();
         map.put(NameParserResults.IS_PARSED, parsed);
         if (parsed) {
            map.put(NameParserResults.CULTURE_CODE_USED_TO_PARSE, cultureCode);
            map.put(NameParserResults.IS_PERSONAL, personal);
            map.put(NameParserResults.IS_REVERSE_ORDER, reverse);
            map.put(NameParserResults.IS_CONJOINED, conjoined);
            // IsFirm is always the inverse of IsPersonal.
            map.put(NameParserResults.IS_FIRM, !personal);
         }
      }
      return list;
   }
}
