/*
 * Static holder of known Java encoding names and a shared cache.
 */
package unnamed;

import java.util.Hashtable;

public class EncodingNames {

    /**
     * Known Java encoding names.
     */
    public static final String[] ENCODING_NAMES = { "Unicode",
            "UnicodeBig",
            "UnicodeLittle",
            "GB2312",
            "UTF8",
            "UTF-16"
    };
    /**
     * Raw Hashtable shared by all callers; it synchronizes each call, and its entries are untyped.
     */
    public static Hashtable encodingCache = new Hashtable();
}
