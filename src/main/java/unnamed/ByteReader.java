/*
 * Declares a single read into a region of a byte array, failing with ProcessingException.
 */
package unnamed;

public interface ByteReader {
    int read(byte[] buf, int offset, int length) throws ProcessingException;
}
