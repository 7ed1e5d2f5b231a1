// Stand-in for the host's table library: each table is the resource libraries/<library>/<Table>.txt,
// one term a line, read once on first use; look-ups ignore case.
package com.pb.spectrum.matching.tablemgt.runtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LibraryRuntime {

   private final String name;
   private final Map<String, Set<String>> tables = new HashMap<String, Set<String>>();

   LibraryRuntime(String name) {
      this.name = name;
   }

   public boolean lookup(String table, String term) {
      return tables.computeIfAbsent(table, this::load).contains(term.toUpperCase());
   }

   private Set<String> load(String table) {
      String path = "libraries/" + name + "/" + table + ".txt";
      InputStream input = LibraryRuntime.class.getClassLoader().getResourceAsStream(path);
      if (input == null) {
         throw new IllegalArgumentException("Unknown table " + table + " in library " + name);
      }
      Set<String> terms = new HashSet<String>();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
         for (String line; (line = reader.readLine()) != null;) {
            if (!line.trim().isEmpty()) {
               terms.add(line.trim().toUpperCase());
            }
         }
      }
      catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      return terms;
   }
}
