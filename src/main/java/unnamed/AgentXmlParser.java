package unnamed;

import com.priralor.mdm.iosagent.xml.AppXml;

import java.io.StringWriter;
import java.util.Date;
import java.util.regex.Pattern;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

/**
 * Parses, serializes and validates agent XML with the Simple XML serializer.
 */
public class AgentXmlParser{
    public static AppLogger logger = new AppLogger(AgentXmlParser.class);
    public static AgentXmlParser instance = null;
    public Serializer serializer;

    /**
     * Dates use '-' between hour, minute and second and end in a literal 'Z'. Other types fall
     * back to the default transforms.
     */
    private static class AgentSimpleXmlMatcher implements Matcher {

        @Override
        public Transform match(Class type) throws Exception {
            if (type.equals(Date.class)) {
                return new DateTransform("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");
            }
            return null;
        }
    }

    public AgentXmlParser()   {
        serializer = new Persister(new AgentSimpleXmlMatcher());
    }

    private static final Pattern ENTITY_REFERENCE =
            Pattern.compile("&(#[0-9]+|#x[0-9a-fA-F]+|amp|lt|gt|quot|apos);");

    /**
     * Replaces every '&' that does not start a character reference or one of XML's five predefined
     * entities with "&#38;", so an existing "&amp;" stays as it is. Drops code
     * points outside the XML 1.0 ranges, including lone surrogates and U+FFFE/U+FFFF. Steps by
     * code point, so surrogate pairs stay whole. Null input throws.
     */
    public static String sanitizeXml(String xmlString) {
        StringBuilder sanitizedXmlBuilder = new StringBuilder();
        for (int charIndex= 0; charIndex < xmlString.length(); charIndex+=Character.charCount(Character.codePointAt(xmlString, charIndex))) {
            // escape unsafe chars
            if (xmlString.charAt(charIndex) == '&'
                    && !ENTITY_REFERENCE.matcher(xmlString).region(charIndex, xmlString.length()).lookingAt()) {
                sanitizedXmlBuilder.append("&#");
                sanitizedXmlBuilder.append(Character.codePointAt(xmlString, charIndex) + ";");
            } else {
                // remove invalid Unicode chars
                int character = xmlString.codePointAt(charIndex);
                if(   (character == 0x9) || (character == 0xA) || (character == 0xD)  ||
                        ((character >= 0x20)    && (character <= 0xD7FF))    ||
                        ((character >= 0xE000)  && (character <= 0xFFFD))    ||
                        ((character >= 0x10000) && (character <= 0x10FFFF)))
                {
                    sanitizedXmlBuilder.append(Character.toChars(character));
                }
            }
        }
        return sanitizedXmlBuilder.toString();
    }


    /**
     * Synchronized because the serializer is shared. The unchecked cast means a clazz that does
     * not match T fails only at the caller. Returns null only after the sanitized retry also
     * fails.
     */
    public synchronized <T extends AppXml> T  parseAgentXml(String xml, Class<? extends AppXml> clazz) {

        T appXmlInstance = null;

        try {
            appXmlInstance = serializer.read((Class<T>)clazz, xml);
        } catch (Exception e) {

            // Retry after removing invalid Unicode characters and replacing bare '&' with character references
            xml = sanitizeXml(xml);
            try {
                appXmlInstance = serializer.read((Class<T>)clazz, xml);
            }
            catch (Exception ex){
                logger.logger.error("Exception parsing agent XML!! XML received =["+xml+"]" + ex.toString());
                return null;
            }
        }

        return appXmlInstance;
    }

    /**
     * On failure, returns whatever was written before the error, possibly an empty string.
     */
    public synchronized String serializeXml(AppXml mdmXml) {
        StringWriter writer = new StringWriter();

        try {
            serializer.write(mdmXml, writer);
        } catch(Exception e) {
            logger.logger.error("Exception serializing MDM XML!!" + e.toString());
        }
        return writer.toString();
    }

    /**
     * Returns false when the serializer is null or validation throws.
     */
    public boolean validateXml(Class<? extends AppXml> clazz, String xml)  {
        if(null != serializer) {
            try {
                return serializer.validate(clazz, xml);
            }
            catch (Exception e) {
                logger.logger.error("Exception validating XML!! ", e);
            }
        }
        return false;
    }

}
