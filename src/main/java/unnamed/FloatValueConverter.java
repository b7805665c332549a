/*
 * Converts raw bytes, doubles, longs, BigInteger and BigDecimal values into Float objects. When
 * the inherited checkRange flag is set, every numeric path except the byte one first rejects
 * out-of-range values with NumericOutOfRangeException, whose formatted message carries the value
 * and the name java.lang.Float.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class FloatValueConverter extends NumericStringConverter {
    public FloatValueConverter(ColumnType columnType) {
        super(columnType);
    }

    @Override
    public Object convertBytes(byte[] bytes, int offset, int length) {
        // Prepends a zero byte so BigInteger reads the big-endian bytes as non-negative; for
        // example a single 0xFF becomes 255, not -1. No range check applies on this path.
        return (new BigInteger(ByteBuffer.allocate(length + 1).put((byte) 0).put(bytes, offset, length).
                array())).floatValue();
    }

    @Override
    public Object convertDouble(double value) {
        // NaN fails both comparisons, so it passes the check and comes back as Float.NaN.
        if (this.checkRange && (value < -3.4028234663852886E38 || value > 3.4028234663852886E38)) {
            throw new NumericOutOfRangeException(Messages.format("ResultSet.NumberOutOfRange",
                    new Object[]{value, getJavaTypeName()})
            );
        }
        return (float) value;
    }

    @Override
    public Object convertBigInteger(BigInteger value) {
        // The range test is done exactly in BigDecimal against the NumericConstants bounds, before
        // any narrowing through double.
        if (this.checkRange && (new BigDecimal(value).compareTo(NumericConstants.BIG_DEC_FLOAT_MIN) < 0 ||
                new BigDecimal(value).compareTo(NumericConstants.BIG_DEC_FLOAT_MAX) > 0)) {
            throw new NumericOutOfRangeException(Messages.format("ResultSet.NumberOutOfRange",
                    new Object[]{value, getJavaTypeName()})
            );
        }
        return (float) value.doubleValue();
    }

    @Override
    public Object convertLong(long value) {
        // The cast rounds large longs to float precision; for example 16777217 returns
        // 16777216.0f, since a float keeps 24 significand bits.
        if (this.checkRange && ((float)value < -3.4028235E38F || (float) value > Float.MAX_VALUE)) {
            throw new NumericOutOfRangeException(Messages.format("ResultSet.NumberOutOfRange",
                    new Object[]{value, getJavaTypeName()})
            );
        }
        return (float) value;
    }

    @Override
    public String getJavaTypeName() {
        return Float.class.getName();
    }

    /**
     * Same bounds as the BigInteger path, compared directly without building an extra BigDecimal.
     */
    @Override
    public Object convertBigDecimal(BigDecimal value) {
        if (this.checkRange && (value.compareTo(NumericConstants.BIG_DEC_FLOAT_MIN) < 0 ||
                value.compareTo(NumericConstants.BIG_DEC_FLOAT_MAX) > 0)) {
            throw new NumericOutOfRangeException(Messages.format("ResultSet.NumberOutOfRange",
                    new Object[]{value, getJavaTypeName()})
            );
        }
        return (float) value.doubleValue();
    }
}
