/*
 * Shared constants set once when the class initialises. They cover a localised milliseconds label,
 * byte sequences that open and close a comment, several JVM system properties, and BigInteger and
 * BigDecimal values for zero, one, minus one and the limits of each primitive numeric type. The
 * limits allow range checks on arbitrary-precision numbers.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NumericConstants {

    public static final String MILLISECOND_STRING = Messages.getString("Milliseconds");

    /**
     * A zero-length array, so callers can return no bytes without allocating each time.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final byte[] COMMENT_OPEN_BYTES =
        new byte[] {
            '/', '*', ' '
        };

    public static final byte[] COMMENT_CLOSE_BYTES =
        new byte[] {
            ' ', '*', '/', ' '
        };

    /**
     * System.getProperty returns null for an absent property, so these can be null. They are read
     * at class load and do not follow later changes.
     */
    public static final String JAVA_VERSION = System.getProperty("java.version");

    public static final String JAVA_VENDOR = System.getProperty("java.vendor");

    public static final String OS_NAME = System.getProperty("os.name");

    public static final String OS_ARCH = System.getProperty("os.arch");

    public static final String OS_VERSION = System.getProperty("os.version");

    public static final String FILE_ENCODING = System.getProperty("file.encoding");

    public static final BigInteger BIG_INT_ZERO = BigInteger.valueOf(0);

    public static final BigInteger BIG_INT_ONE = BigInteger.valueOf(1);

    public static final BigInteger BIG_INT_MINUS_ONE = BigInteger.valueOf(-1);

    /**
     * For example, a BigInteger n fits in a byte when n.compareTo(BIG_INT_BYTE_MIN) >= 0 and
     * n.compareTo(BIG_INT_BYTE_MAX) <= 0. The same test works with the short, int and long pairs.
     */
    public static final BigInteger BIG_INT_BYTE_MIN = BigInteger.valueOf(Byte.MIN_VALUE);

    public static final BigInteger BIG_INT_BYTE_MAX = BigInteger.valueOf(Byte.MAX_VALUE);

    public static final BigInteger BIG_INT_SHORT_MIN = BigInteger.valueOf(Short.MIN_VALUE);
    public static final BigInteger BIG_INT_SHORT_MAX = BigInteger.valueOf(Short.MAX_VALUE);

    public static final BigInteger BIG_INT_INT_MIN = BigInteger.valueOf(Integer.MIN_VALUE);
    public static final BigInteger BIG_INT_INT_MAX = BigInteger.valueOf(Integer.MAX_VALUE);

    public static final BigInteger BIG_INT_LONG_MIN = BigInteger.valueOf(Long.MIN_VALUE);
    public static final BigInteger BIG_INT_LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);

    // BIG DECIMAL

    public static final BigDecimal BIG_DEC_ZERO = BigDecimal.valueOf(0);

    public static final BigDecimal BIG_DEC_ONE = BigDecimal.valueOf(1);

    public static final BigDecimal BIG_DEC_MINUS_ONE = BigDecimal.valueOf(-1);

    public static final BigDecimal BIG_DEC_BYTE_MIN = BigDecimal.valueOf(Byte.MIN_VALUE);

    public static final BigDecimal BIG_DEC_BYTE_MAX = BigDecimal.valueOf(Byte.MAX_VALUE);

    public static final BigDecimal BIG_DEC_SHORT_MIN = BigDecimal.valueOf(Short.MIN_VALUE);
    public static final BigDecimal BIG_DEC_SHORT_MAX = BigDecimal.valueOf(Short.MAX_VALUE);

    public static final BigDecimal BIG_DEC_INT_MIN = BigDecimal.valueOf(Integer.MIN_VALUE);
    public static final BigDecimal BIG_DEC_INT_MAX = BigDecimal.valueOf(Integer.MAX_VALUE);

    public static final BigDecimal BIG_DEC_LONG_MIN = BigDecimal.valueOf(Long.MIN_VALUE);
    public static final BigDecimal BIG_DEC_LONG_MAX = BigDecimal.valueOf(Long.MAX_VALUE);

    /**
     * BigDecimal.valueOf(double) goes through Double.toString, so this value is
     * 1.7976931348623157E+308 as a decimal.
     */
    public static final BigDecimal BIG_DEC_DOUBLE_MAX = BigDecimal.valueOf(Double.MAX_VALUE);
    /**
     * The minimum is the negated maximum, the most negative finite double. It is not
     * Double.MIN_VALUE, which is the smallest positive double.
     */
    public static final BigDecimal BIG_DEC_DOUBLE_MIN = BigDecimal.valueOf(-Double.MAX_VALUE);
    /**
     * The float is widened to double first, so the value is 3.4028234663852886E+38.
     */
    public static final BigDecimal BIG_DEC_FLOAT_MAX = BigDecimal.valueOf(Float.MAX_VALUE);
    public static final BigDecimal BIG_DEC_FLOAT_MIN = BigDecimal.valueOf(-Float.MAX_VALUE);
}
