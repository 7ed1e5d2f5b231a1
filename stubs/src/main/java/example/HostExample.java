// Plays the host server's part: builds a NameParserWorker from the stand-in table library and grammar
// store and an options file, prints its output fields, then parses one record a line of standard
// input ("Name" or "Name<TAB>CultureCode") and prints each output record, fields sorted by name.
package example;

import com.g1.component.datasight.openparser.runtime.GrammarCache;
import com.pb.spectrum.matching.tablemgt.runtime.LibraryRuntimeManager;
import com.pb.spectrum.parsing.opennameparser.NameParserWorker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class HostExample {

   public static void main(String[] args) throws Exception {
      Properties options = new Properties();
      try (FileReader reader = new FileReader(args[0])) {
         options.load(reader);
      }
      NameParserWorker worker = new NameParserWorker(new LibraryRuntimeManager(), new GrammarCache(), options);
      System.out.println(worker.getOutputFields());
      BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
      for (String line; (line = input.readLine()) != null;) {
         String[] fields = line.split("\t", 2);
         Map<String, Object> record = new HashMap<String, Object>();
         record.put("Name", fields[0]);
         if (fields.length > 1) {
            record.put("CultureCode", fields[1]);
         }
         for (Map<String, Object> output : worker.parse(record).outputResults()) {
            System.out.println(new TreeMap<String, Object>(output));
         }
      }
   }
}
