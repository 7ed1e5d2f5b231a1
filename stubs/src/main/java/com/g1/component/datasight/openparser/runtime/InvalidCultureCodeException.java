// Stand-in for the host's exception for a culture code that a domain has no grammar for.
package com.g1.component.datasight.openparser.runtime;

public class InvalidCultureCodeException extends Exception {

   public InvalidCultureCodeException(String message) {
      super(message);
   }
}
