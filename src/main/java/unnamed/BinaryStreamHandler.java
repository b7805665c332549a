/*
 * Converter that gives a column's raw bytes back as an InputStream and reports InputStream as its
 * Java type.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class BinaryStreamHandler extends AbstractConverter {
    public BinaryStreamHandler(final ColumnType columnType) {
        super(columnType);
    }
    
    @Override
    public Object createStream(final byte[] array, final int n, final int n2, final DecodeHeader decodeHeader) {
        // Wraps the caller's array without copying and reads n2 bytes from offset n; the decode
        // header is ignored.
        return new ByteArrayInputStream(array, n, n2);
    }
    
    @Override
    public String getJavaTypeName() {
        return InputStream.class.getName();
    }
}
