/*
 * Reads lists of output field names from the OpenNameParser.xml resource once, when the class is
 * initialized, and exposes them as read-only views. Each list holds the trimmed text of the name
 * elements in one dynamic_metadata section: default, personal names, conjoined names or business
 * names. Any failure while reading or parsing is rethrown from the static initializer. The class
 * then fails to initialize, and later uses of it raise NoClassDefFoundError.
 */
package com.pb.spectrum.parsing.opennameparser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class NameParserMetadata {

   /**
    * A relative name, so getResourceAsStream looks for it in this class's own package.
    */
   private static final String OPEN_NAME_PARSER_XML = "OpenNameParser.xml";

   private static final String PATH_DYNAMIC_METADATA = "/console/configuration/field_schema/dynamic_metadata";
   private static final String PATH_DEFAULT_OUTPUT = PATH_DYNAMIC_METADATA + "/default/output/field/name";
   private static final String PATH_PERSONAL_NAMES_OUTPUT = PATH_DYNAMIC_METADATA + "/personal_names/output/field/name";
   private static final String PATH_CONJOINED_NAMES_OUTPUT = PATH_DYNAMIC_METADATA + "/conjoined_names/output/field/name";
   private static final String PATH_BUSINESS_NAMES_OUTPUT = PATH_DYNAMIC_METADATA + "/business_names/output/field/name";

   /**
    * Filled only by loadMetadata; the getters wrap these lists without copying, so callers see
    * them as loaded but cannot change them.
    */
   private static final List<String> defaultFields = new ArrayList<String>();
   private static final List<String> personalNameFields = new ArrayList<String>();
   private static final List<String> conjoinedNameFields = new ArrayList<String>();
   private static final List<String> businessNameFields = new ArrayList<String>();

   static {
      loadMetadata();
   }

   private static void loadMetadata() {
      // try-with-resources closes the stream once the document is built.
      try (InputStream input = NameParserMetadata.class.getResourceAsStream(OPEN_NAME_PARSER_XML)) {
         DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
         Document document = documentBuilder.parse(new InputSource(input));
         defaultFields.addAll(getFields(document, PATH_DEFAULT_OUTPUT));
         personalNameFields.addAll(getFields(document, PATH_PERSONAL_NAMES_OUTPUT));
         conjoinedNameFields.addAll(getFields(document, PATH_CONJOINED_NAMES_OUTPUT));
         businessNameFields.addAll(getFields(document, PATH_BUSINESS_NAMES_OUTPUT));
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   private static List<String> getFields(Document document, String path) throws XPathExpressionException {
      XPath xPath = XPathFactory.newInstance().newXPath();
      // For PATH_DEFAULT_OUTPUT this selects every name element under default/output/field; a path
      // matching nothing yields an empty list rather than an error.
      NodeList children = (NodeList) xPath.evaluate(path, document, XPathConstants.NODESET);
      List<String> list = new ArrayList<String>();
      for (int i = 0; i < children.getLength(); i++) {
         Node node = children.item(i);
         // Whitespace around each field name in the XML is trimmed off.
         list.add(node.getTextContent().trim());
      }
      return list;
   }

   static List<String> getBusinessNameFields() {
      return Collections.unmodifiableList(businessNameFields);
   }

   static List<String> getConjoinedNameFields() {
      return Collections.unmodifiableList(conjoinedNameFields);
   }

   static List<String> getDefaultFields() {
      return Collections.unmodifiableList(defaultFields);
   }

   static List<String> getPersonalNameFields() {
      return Collections.unmodifiableList(personalNameFields);
   }
}
