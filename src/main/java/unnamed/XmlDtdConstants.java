/*
 * Interned XML and DTD keyword strings, so holders can compare them with other interned copies by
 * reference.
 */
package unnamed;

// some basic constants
public class XmlDtdConstants {
    /**
     * Literals are already interned, so intern returns the same object as the literal.
     */
    public static final String XML = "xml".intern();
    public static final String XMLNS = "xmlns".intern();
    /**
     * An interned empty string, which compares by reference with other empty literals.
     */
    public static final String EMPTY = "".intern();
    public static final String CDATA = "CDATA".intern();
    public static final String ID = "ID".intern();
    public static final String IDREF = "IDREF".intern();
    public static final String IDREFS = "IDREFS".intern();
    public static final String ENTITY = "ENTITY".intern();
    public static final String ENTITIES = "ENTITIES".intern();
    public static final String NMTOKEN = "NMTOKEN".intern();
    public static final String NMTOKENS = "NMTOKENS".intern();
    public static final String NOTATION = "NOTATION".intern();
    public static final String ENUMERATION = "ENUMERATION".intern();

    static {
        // interned without keeping a field for it
        "ANY".intern();
    }

    /**
     * Static initializers run in textual order, so these three are set after the block above.
     */
    public static final String IMPLIED = "#IMPLIED".intern();
    public static final String REQUIRED = "#REQUIRED".intern();
    public static final String FIXED = "#FIXED".intern();
}
