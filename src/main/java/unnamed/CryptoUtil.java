package unnamed;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {


    /*
     * This method generates key from source using HASH.
     * @param source Input to be hashed, the key will be generated using it.
     * @param salt input to be hashed in combination with the source
     * @return byte[] hashed source.
     * @throws DigestException
     */
    public static byte[] deriveKey(byte[] source, byte[] salt) throws DigestException  {
        // With H as SHA-256: kB = H(source), kC = H(kB), kD = H(kC followed by salt), and the
        // result is kB XOR kD, always 32 bytes. A null source or salt throws; an empty salt is
        // accepted.
        MessageDigest mdig;
        try {
            mdig = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this branch is not expected to run.
            throw new AssertionFailedException(e);
        }
        final byte[] kB = new byte[CryptoUtil.HL];
        final byte[] kC = new byte[CryptoUtil.HL];
        final byte[] kD = new byte[CryptoUtil.HL];

        //key1 digest
        mdig.update(source, 0, source.length);
        mdig.digest(kB, 0, CryptoUtil.HL);
        mdig.reset();

        //key2 digest
        mdig.update(kB, 0, CryptoUtil.HL);
        mdig.digest(kC, 0, CryptoUtil.HL);
        mdig.reset();

        //Final Digest
        mdig.update(kC, 0, CryptoUtil.HL);
        mdig.update(salt, 0, salt.length);
        mdig.digest(kD, 0, CryptoUtil.HL);

        final byte [] rslt = new byte[CryptoUtil.HL];
        xorBytes(kB, rslt, kD, CryptoUtil.HL);
        return rslt;

    }

    /*
     * Xors the bytes in b1 by b2, and places the result in b3.
     * B2 is effectively repeated to encompass len bytes.
     *
     * @param b1 byte array in xor operation.
     * @param b3 byte array where the result gets placed.
     * @param b2 byte array in xor operation.
     * @param len byte length to xor.
     */
    public static void xorBytes(byte[] b1, byte[] b3,  byte[] b2, int len) {
        final int b2_length = b2.length;
        int index;

        for (index = 0; index < len; index++)  {
            // b2 repeats: with a 4-byte b2, index 5 uses b2[1]. len must not exceed the length of
            // b1 or b3, and an empty b2 throws ArithmeticException.
            b3[index] = (byte) (b1[index] ^ b2[index % b2_length]);
        }

    }

    /**
     * SHA-256 output length in bytes.
     */
    public static final int HL = 32;
}
