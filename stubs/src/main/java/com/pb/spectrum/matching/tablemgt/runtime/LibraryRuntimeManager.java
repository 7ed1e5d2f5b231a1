// Stand-in for the host's table library manager: serves the libraries under libraries/ on the classpath.
package com.pb.spectrum.matching.tablemgt.runtime;

import java.util.HashMap;
import java.util.Map;

public class LibraryRuntimeManager {

   private final Map<String, LibraryRuntime> libraries = new HashMap<String, LibraryRuntime>();

   public LibraryRuntime getLibrary(String name) {
      return libraries.computeIfAbsent(name, LibraryRuntime::new);
   }
}
