package com.pb.spectrum.parsing.opennameparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.g1.component.datasight.openparser.runtime.GrammarCache;
import com.pb.spectrum.matching.tablemgt.runtime.LibraryRuntimeManager;

import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/**
 * Each job through NameParserWorker as the host joins it: the stand-ins' tables and grammars in
 * stubs/, and the example's options with the settings a test changes.
 */
public class NameParserWorkerTest {

   private static NameParserWorker worker(String... settings) throws Exception {
      Properties options = new Properties();
      try (FileReader reader = new FileReader("stubs/options.properties")) {
         options.load(reader);
      }
      for (String setting : settings) {
         // The setting is split at its first '=', so a value may hold '=' or start with a comma,
         // as in DefaultCulture=,es. A setting with no '=' throws StringIndexOutOfBoundsException.
         // A key that is already loaded from the file is replaced.
         options.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
      }
      return new NameParserWorker(new LibraryRuntimeManager(), new GrammarCache(), options);
   }

   /**
    * Only the first culture code is used. With none, the record has no CultureCode key at all,
    * rather than an empty one.
    */
   private static List<Map<String, Object>> parse(NameParserWorker worker, String name, String... cultureCode) throws Exception {
      Map<String, Object> record = new HashMap<String, Object>();
      record.put(NameParserResults.NAME, name);
      if (cultureCode.length > 0) {
         record.put(NameParserResults.CULTURE_CODE, cultureCode[0]);
      }
      return worker.parse(record).outputResults();
   }

   /**
    * Arguments alternate field name and expected value, and an odd count fails on the last name.
    * An expected null passes whether the field is absent or null. Numbers box to Integer, so a
    * score stored as a Long or a String would fail.
    */
   private static void assertFields(Map<String, Object> record, Object... fieldsAndValues) {
      for (int i = 0; i < fieldsAndValues.length; i += 2) {
         assertEquals(fieldsAndValues[i].toString(), fieldsAndValues[i + 1], record.get(fieldsAndValues[i]));
      }
   }

   @Test
   public void naturalOrderPersonalName() throws Exception {
      List<Map<String, Object>> records = parse(worker(), "Dr. John A. Smith Jr.");
      // NameScore 80 means five tokens with four counted by a table or a quoted text: 100 * 4 / 5
      // = 80.
      assertEquals(1, records.size());
      assertFields(records.get(0), "TitleOfRespect", "Dr.", "FirstName", "John", "MiddleName", "A.", "LastName", "Smith",
            "MaturitySuffix", "Jr.", "IsParsed", true, "IsPersonal", true, "IsFirm", false, "IsReverseOrder", false,
            "NameScore", 80, "CultureCodeUsedToParse", "");
   }

   @Test
   public void reverseOrderPersonalName() throws Exception {
      // The comma is a token of its own, so there are four tokens, and 75 means three of them
      // counted.
      assertFields(parse(worker(), "Smith, John A.").get(0), "LastName", "Smith", "FirstName", "John", "MiddleName", "A.",
            "IsReverseOrder", true, "IsPersonal", true, "NameScore", 75);
   }

   @Test
   public void conjoinedNamesGetEachALastName() throws Exception {
      // One worker serves all four names, so each result must stand on its own.
      NameParserWorker worker = worker();
      assertFields(parse(worker, "John and Mary Smith").get(0), "FirstName", "John", "Conjunction", "and", "FirstName2", "Mary",
            "LastName", "Smith", "LastName2", "Smith", "IsConjoined", true, "IsReverseOrder", false);
      assertFields(parse(worker, "Smith, John and Mary").get(0), "FirstName", "John", "FirstName2", "Mary", "LastName2", "Smith",
            "IsConjoined", true, "IsReverseOrder", true);
      assertFields(parse(worker, "John Smith and Mary Jones").get(0), "LastName", "Smith", "LastName2", "Jones");
      assertFields(parse(worker, "John, Mary and Sue Smith").get(0), "FirstName3", "Sue", "LastName2", "Smith", "LastName3", "Smith");
   }

   @Test
   public void splitConjoinedNamesGivesARecordAPerson() throws Exception {
      // The second person becomes a record of its own and carries no FirstName2, LastName2 or
      // Conjunction.
      List<Map<String, Object>> records = parse(worker("SplitConjoinedNames=true"), "John and Mary Smith");
      assertEquals(2, records.size());
      assertFields(records.get(0), "FirstName", "John", "LastName", "Smith", "IsFirm", false);
      assertFields(records.get(1), "FirstName", "Mary", "LastName", "Smith", "FirstName2", null, "LastName2", null,
            "Conjunction", null, "IsFirm", false);
   }

   @Test
   @SuppressWarnings("unchecked")
   public void outputAsListGivesOneRecordWithTheNames() throws Exception {
      List<Map<String, Object>> records = parse(worker("OutputAsList=true"), "John and Mary Smith");
      assertEquals(1, records.size());
      assertFields(records.get(0), "FirstName", null, "IsParsed", true, "IsConjoined", true);
      // The parsed names sit as a list of maps under NAMES, while the top-level FirstName stays
      // null. The cast is unchecked.
      List<Map<String, Object>> names = (List<Map<String, Object>>) records.get(0).get(NameParserResults.NAMES);
      assertEquals(1, names.size());
      assertFields(names.get(0), "FirstName", "John", "FirstName2", "Mary", "LastName", "Smith", "LastName2", "Smith");
   }

   @Test
   public void businessName() throws Exception {
      // Three tokens with one counted gives 100 * 1 / 3 = 33, rounded down.
      assertFields(parse(worker(), "Acme Widgets Inc").get(0), "FirmName", "Acme Widgets", "FirmSuffix", "Inc", "IsFirm", true,
            "IsPersonal", false, "IsParsed", true, "NameScore", 33);
   }

   @Test
   public void secondaryFirmFromTrailingData() throws Exception {
      List<Map<String, Object>> records = parse(worker(), "John Smith DBA Acme Inc");
      assertEquals(1, records.size());
      assertFields(records.get(0), "FirstName", "John", "LastName", "Smith", "FirmConjunction", "DBA", "FirmName", "Acme",
            "FirmSuffix", "Inc", "IsPersonal", true, "IsFirm", true, "IsConjoined", true, "NameScore", 60);
      // The words after DBA land in firm fields rather than trailing data. Five tokens with three
      // counted gives 60.
      assertFalse(records.get(0).containsKey(NameParserResults.TRAILING_DATA));

      records = parse(worker("SplitConjoinedNames=true"), "John Smith DBA Acme Inc");
      assertEquals(2, records.size());
      assertFields(records.get(0), "FirstName", "John", "FirmName", null, "IsPersonal", true);
      assertFields(records.get(1), "FirmName", "Acme", "FirmSuffix", "Inc", "IsPersonal", false, "IsFirm", true);

      assertFields(parse(worker(), "Acme Inc DBA Widget Co").get(0), "FirmName", "Acme", "FirmSuffix", "Inc",
            "FirmName2", "Widget", "FirmSuffix2", "Co", "IsPersonal", false, "IsFirm", true);
   }

   @Test
   public void cultures() throws Exception {
      // With the other parsers off, a record that has no CultureCode is expected to be parsed with
      // the es grammar.
      NameParserWorker spanishDefault = worker("DefaultCulture=,es", "ParseConjoinedNames=false",
            "ParseReverseOrderPersonalNames=false", "ParseBusinessNames=false");
      assertFields(parse(spanishDefault, "Juan Garcia Lopez").get(0), "CultureCodeUsedToParse", "es", "LastName", "Garcia",
            "SecondaryLastName", "Lopez", "IsParsed", true);

      NameParserWorker worker = worker();
      assertFields(parse(worker, "Juan Garcia Lopez", "es").get(0), "CultureCodeUsedToParse", "es", "SecondaryLastName", "Lopez");
      // A culture code with no grammar gives a record with status F whose description names the
      // code, not an exception.
      Map<String, Object> failed = parse(worker, "John Smith", "fr").get(0);
      assertFields(failed, "Status", "F", "NameScore", 0, "IsPersonal", false, "FirstName", null);
      assertTrue(failed.get("Status.Description").toString().contains("fr"));
   }

   @Test
   public void theBestMatchAmongParsersWinsUnlessTheThresholdStopsTheSearch() throws Exception {
      String[] businessFirst = { "BusinessNamesPriority=1", "NaturalOrderPersonalNamesPriority=5" };
      // The business parser is tried first, but the personal parse still wins on its higher score.
      assertFields(parse(worker(businessFirst), "Dr. John A. Smith Jr.").get(0), "IsPersonal", true, "FirstName", "John",
            "NameScore", 80);

      // ShortcutThreshold=0 stops the search at the first parser. So the business parse is kept,
      // with score 0 and the whole name as FirmName.
      NameParserWorker firstOnly = worker(businessFirst[0], businessFirst[1], "ShortcutThreshold=0");
      assertFields(parse(firstOnly, "Dr. John A. Smith Jr.").get(0), "IsFirm", true, "FirmName", "Dr. John A. Smith Jr.",
            "NameScore", 0);
   }

   @Test
   public void emptyNameIsNotParsed() throws Exception {
      List<Map<String, Object>> records = parse(worker(), "");
      assertEquals(1, records.size());
      assertFields(records.get(0), "IsParsed", false, "NameScore", 0, "IsPersonal", null);
   }

   @Test(expected = NameParserException.class)
   public void twoOptionsWithOnePriorityAreRefused() throws Exception {
      // This is expected to give the option a priority that another option already holds, so
      // construction throws.
      worker("ReverseOrderPersonalNamesPriority=1");
   }

   @Test
   public void outputFieldsFollowTheEnabledOptions() throws Exception {
      // Name comes first, then scores before personal fields, the first person's fields before the
      // second's, and personal fields before firm fields.
      List<String> all = worker().getOutputFields();
      assertEquals("Name", all.get(0));
      assertTrue(all.indexOf("NameScore") < all.indexOf("FirstName"));
      assertTrue(all.indexOf("FirstName") < all.indexOf("FirstName2"));
      assertTrue(all.indexOf("FirstName2") < all.indexOf("FirmName"));

      // With both personal parsers off, every personal field is dropped, while Status and the firm
      // fields remain.
      List<String> business = worker("ParseNaturalOrderPersonalNames=false", "ParseReverseOrderPersonalNames=false").getOutputFields();
      assertTrue(business.contains("Status") && business.contains("FirmName2"));
      assertFalse(business.contains("FirstName") || business.contains("Conjunction"));
   }
}
