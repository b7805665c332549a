/*
 * Declares a buffered byte source that also serves as an NIO ReadableByteChannel. It offers
 * fixed-width integer reads, skips, peeks, UTF-8 line and charset string decoding, and an
 * InputStream view; the byte-level readers declare EOFException, while select, readString and
 * inputStream do not.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedReadableSource extends ReadableSource, ReadableByteChannel {
    Buffer2 getBuffer();

    boolean exhausted();

    void require(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    ByteSequence peek(long byteCount) throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    void skip(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    int select(SelectOptions options);

    String readString(Charset charset);

    InputStream inputStream();
}
