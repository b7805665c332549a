/*
 * Holds a byte array; the constructor keeps only the bytes argument.
 */
package unnamed;

public class PayloadHolder {

    public byte[] data;

    public PayloadHolder(String str, String str1, byte[] bytes, int i) {

        data = bytes;
    }
}
