package com.priralor.mdm.iosagent.xml;

import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Serializer;

import unnamed.LoggerWrapper;

public abstract class AbstractXmlService {

    public static LoggerWrapper logger =new LoggerWrapper(AbstractXmlService.class) ;

    /**
     * Must be assigned before any method below is called; none of them checks it for null.
     */
    public Serializer serializer;

    private static final Pattern ENTITY_REFERENCE =
            Pattern.compile("&(#[0-9]+|#x[0-9a-fA-F]+|amp|lt|gt|quot|apos);");

    /**
     * Escapes every & that does not start a character reference or one of XML's five predefined entities as a numeric character reference and drops characters that are not allowed in XML
     * @param xml - XML string
     * @return - XML String with & escaped and invalid characters removed
     */
    public static String removeInvalidXMLCharacters(String xml) {
        StringBuilder out = new StringBuilder();
        int current;
        int i = 0;
        // A null xml throws NullPointerException here; an empty string returns an empty string.
        Matcher entity = ENTITY_REFERENCE.matcher(xml);
        while (i < xml.length()) {

            current = xml.codePointAt(i);

            // Every '&' that does not start an entity reference becomes "&#38;". The test runs
            // before the validity check, so it always wins.
            if (xml.charAt(i) == '&' && !entity.region(i, xml.length()).lookingAt()) {
                out.append("&#");
                out.append(current + ";");
            } else if (current == 0x9 ||
                    current == 0xA ||
                    current == 0xD ||
                    current >= 0x20 && current <= 0xD7FF ||
                    current >= 0xE000 && current <= 0xFFFD ||
                    current >= 0x10000 && current <= 0x10FFFF) {
                // The ranges match the XML 1.0 character set. Unpaired surrogates (0xD800-0xDFFF),
                // 0xFFFE, 0xFFFF and control characters below 0x20 other than tab, LF and CR are
                // dropped.
                out.append(Character.toChars(current));
            }

            // Advances by 2 for a surrogate pair so the pair is handled as one code point; an
            // unpaired surrogate advances by 1.
            i += Character.charCount(current);
        }
        return out.toString();
    }

    public  boolean isValidXml(String xmlString, Class<? extends AppXml> c) {
        try {
            // Validation failure is reported as false rather than thrown; the full XML is written
            // to the log.
            return serializer.validate(c, xmlString);
        }
        catch (Exception e) {
            	logger.logError("Exception while valiating  agent XML!! XML received =["+ xmlString +"]",e);
            return false;
        }
    }


    /**
     * This method is used to parse the received XML
     * @param xml XML string to parse
     * @param c class to read the XML into
     * @return parsed XML
     * @throws Exception if the XML cannot be parsed even after cleaning it
     */
    public <T extends AppXml> T parseXml(String xml, Class<? extends AppXml> c) throws Exception {
        try {
            // Unchecked cast: if T does not match c, the ClassCastException surfaces at the
            // caller's assignment.
            return (T) serializer.read(c, xml);
        }
        catch (Exception e) { // remove invalid character from xml and retry. This is only a corner case where xml contains & without escaping
            // Only one retry is made, on the cleaned text. On a second failure the cleaned XML,
            // not the received one, is logged.
            xml = removeInvalidXMLCharacters(xml);
            try {
                return (T) serializer.read(c, xml);
            }
            catch (Exception ex) {
                logger.logError("Exception parsing agent XML!! XML received =["+ xml +"]",ex);
                throw new Exception("Exception parsing agent XML!! ", ex);
            }
        }
    }


    /**
     * This method is used to serialize the XML
     *
     * @param xmlObject XML that need to be serialized
     * @return the serialized XML string
     */
    public String serializeXml(AppXml xmlObject) {
        StringWriter writer = new StringWriter();
        try {
            serializer.write(xmlObject, writer);
        } catch (Exception e) {
        	// The error is logged and rethrown unchecked, so no partial XML is returned.
        	logger.logError("Exception serializing MDM XML!!", e);
        	throw new IllegalStateException("Exception serializing MDM XML!!", e);
        }
        return writer.toString();
    }

}
