/*
 * Converts a numeric column's text bytes to T, choosing long, BigInteger or decimal parsing from
 * the shape of the text.
 */
package unnamed;

public abstract class NumericStringConverter<T> extends AbstractConverter<T> {
    public NumericStringConverter(ColumnType columnType) {
        super(columnType);
    }

    @Override
    public T createFromBytes(byte[] bytes, int offset, int length, Column proposedColumn) {
        // Empty input becomes 0 only if emptyStringsConvertToZero is set; otherwise an empty
        // string matches neither pattern below and throws.
        if (length == 0 && (Boolean) ((ConnectionProperties) this.columnType).getProperty(lf.emptyStringsConvertToZero).getValue()) {
            return convertLong(0L);
        }
        String str = StringUtils2.decodeString(bytes, offset, length, proposedColumn.encoding);
        byte[] bytes2 = str.getBytes();
        boolean b, b2;
        b = str.contains("e");
        b2 = str.contains("E");
        // Text with an exponent or a decimal point, e.g. "2E3" or "1.5", is parsed as a decimal.
        if (!b && !b2) {
            if (!str.matches("-?\\d*\\.\\d*")) {
                if (str.matches("-?\\d+")) {
                    // positive values that might not fit into a long
                    if (str.charAt(0) != '-' && (length > 19 || bytes2[0] < 48 || bytes2[0] > 56)) {
                        // Bytes 48 to 56 are ASCII '0' to '8', so "123" stays a long, but "9" or
                        // an unsigned value over 19 bytes becomes a BigInteger.
                        return convertBigInteger(ByteArrayUtils.parseBigInteger(bytes2, 0, bytes2.length));
                    }
                    return convertLong(ByteArrayUtils.parseLong(bytes2, 0, bytes2.length));
                }
                throw new InvalidCastException(je.b("ResultSet.UnableToInterpretString", new Object[]{str}));
            }
        }
        return convertDecimal(ByteArrayUtils.parseDecimal(bytes2, 0, bytes2.length));
    }

    @Override
    public T createFromLong(long j) {
        return convertLong(j);
    }
}
