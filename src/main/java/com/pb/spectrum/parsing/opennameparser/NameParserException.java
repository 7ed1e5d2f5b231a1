package com.pb.spectrum.parsing.opennameparser;

/**
 * Thrown when the parsing options cannot be turned into a working set of parsers.
 */
public class NameParserException extends Exception {

   /**
    * Only a message is carried; no cause is attached.
    */
   public NameParserException(String message) {
      super(message);
   }
}
