/*
 * Declares access to a byte array plus a reset operation.
 */
package unnamed;

public interface ResettableBytes {
    byte[] getBytes();

    void reset();
}
