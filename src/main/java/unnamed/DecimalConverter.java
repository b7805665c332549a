/*
 * Converts numeric values of several source types into BigDecimal, optionally forcing the fixed
 * scale given to the second constructor. Only scaled construction sets scaleSet, so the
 * one-argument form leaves every value at its natural scale.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class DecimalConverter extends NumericStringConverter {

    public boolean scaleSet = false;
    public int scale;

    public DecimalConverter(ColumnType columnInfo) {
        super(columnInfo);
    }

    public DecimalConverter(ColumnType columnInfo, int scale) {
        super(columnInfo);
        this.scale = scale;
        this.scaleSet = true;
    }

    @Override
    public Object createFromBytes(byte[] bytes, int offset, int length) {
        // A zero byte is prepended so BigInteger reads the big-endian bytes as unsigned; for
        // example {0xFF} becomes {0x00,0xFF} = 255 rather than -1. The result has scale 0 and does
        // not pass through applyScale.
        BigInteger bi = new BigInteger(ByteBuffer.allocate(length + 1).put((byte) 0).put(bytes, offset, length).array());
        return new BigDecimal(bi);
    }

    @Override
    public Object createFromDouble(double d) {
        // BigDecimal.valueOf uses Double.toString, so 0.1 becomes 0.1 rather than its long binary
        // expansion.
        return this.applyScale(BigDecimal.valueOf(d));
    }

    @Override
    public Object createFromBigInteger(BigInteger i) {
        return this.applyScale(new BigDecimal(i));
    }

    @Override
    public Object createFromLong(long l) {
        return this.applyScale(BigDecimal.valueOf(l));
    }

    @Override
    public String getTargetTypeName() {
        return BigDecimal.class.getName();
    }

    @Override
    public Object createFromBigDecimal(BigDecimal d) {
        return this.applyScale(d);
    }

    public final BigDecimal applyScale(BigDecimal d) {
        if (this.scaleSet) {
            try {
                // Without a rounding mode, setScale throws ArithmeticException only when digits
                // would be lost; raising the scale, as from 1.2 to 3 giving 1.200, always
                // succeeds.
                return d.setScale(this.scale);
            } catch (ArithmeticException e) {
                // Mode 4 is ROUND_HALF_UP, so 1.25 at scale 1 becomes 1.3 and 1.24 becomes 1.2.
                return d.setScale(this.scale, 4);
            }
        } else {
            return d;
        }
    }
}
