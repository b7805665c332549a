/*
 * Produces Integer values for an integer column from a raw byte slice or from a long, double,
 * BigInteger or BigDecimal. While rangeCheckEnabled is set, each path rejects values outside int
 * range with NumericOutOfRangeException, naming the value and target class. With the check off,
 * values are narrowed by Java's own conversion rules.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * The IntegerValueConverter class is the implementation for converting the value of an integer type java database jdbc type.
 *
 */
public class IntegerValueConverter extends NumericStringConverter {

    /**
     * Constructor method for the IntegerValueConverter class.
     *
     * @param column
     *            the column
     */
    public IntegerValueConverter(ColumnType column) {
        super(column);
    }

    @Override
    public Object decodeBytes(byte[] bytes, final int index, final int len) {
        // The slice is parsed as a long first so out-of-int values can be caught before narrowing.
        // Unchecked, the cast keeps the low 32 bits: 2147483648 becomes -2147483648.
        final long value = DialogUtils.parseLong(bytes, index, len);
        if (rangeCheckEnabled) {
            if (value < -2147483648L || value > 2147483647L) {
                throw new NumericOutOfRangeException(Messages.getString("ResultSet.NumberOutOfRange", //$NON-NLS-1$
                        new Object[] {Long.valueOf(value).toString(), getJavaClassName() }));
            }
        }
        return (int) value;
    }

    @Override
    public Object fromDouble(double value) {
        if (rangeCheckEnabled) {
            // The cast truncates toward zero, so 3.9 gives 3. Unchecked, out-of-range doubles
            // saturate, so 1e10 gives 2147483647, and NaN gives 0.
            if (value < -2147483648.0D || value > 2147483647.0D) {
                throw new NumericOutOfRangeException(Messages.getString("ResultSet.NumberOutOfRange", //$NON-NLS-1$
                        new Object[] {value, getJavaClassName() }));
            }
        }
        return (int) value;
    }

    @Override
    public Object fromBigInteger(BigInteger value) {
        if (rangeCheckEnabled) {
            if (value.compareTo(NumericConstants.BIG_INT_INT_MIN) < 0
                    || value.compareTo(NumericConstants.BIG_INT_INT_MAX) > 0) {
                throw new NumericOutOfRangeException(Messages.getString("ResultSet.NumberOutOfRange", //$NON-NLS-1$
                        new Object[] {value, getJavaClassName() }));
            }
        }
        // intValue keeps only the low 32 bits when the range check is off.
        return Integer.valueOf(value.intValue());
    }

    @Override
    public Object fromLong(long value) {
        if (rangeCheckEnabled) {
            if (value < -2147483648L || value > 2147483647L) {

                throw new NumericOutOfRangeException(Messages.getString("ResultSet.NumberOutOfRange", //$NON-NLS-1$
                        new Object[] { Long.valueOf(value).toString(), getJavaClassName() }));

            }
        }
        return (int) value;
    }

    @Override
    public String getJavaClassName() {
        // Class name reported in the out-of-range messages of every method here.
        return Integer.class.getName();
    }

    @Override
    public Object fromBigDecimal(BigDecimal value) {
        if (rangeCheckEnabled) {
            if (value.compareTo(NumericConstants.BIG_DEC_INT_MIN) < 0
                    || value.compareTo(NumericConstants.BIG_DEC_INT_MAX) > 0) {
                throw new NumericOutOfRangeException(Messages.getString("ResultSet.NumberOutOfRange", //$NON-NLS-1$
                        new Object[] {value, getJavaClassName() }));
            }
        }
        // longValue drops any fraction, so 7.8 gives 7, and the int cast then keeps the low 32
        // bits.
        return (int) value.longValue();
    }

}
