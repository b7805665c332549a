/*
 * A digest key formed from another key plus an int. Two instances are equal only when both the int
 * and the wrapped key match, and hashCode is built from the same pair.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Key that combines another key with an int value.
 */
public final class SignedIntKey implements DigestKey {
    public static final int VERSION = 0;
    public final DigestKey key;
    public final int value;

    /**
     * The constructor takes the int value first and the wrapped key second.
     */
    public SignedIntKey(int normalHash, DigestKey sign) {
        this.value = normalHash;
        this.key = sign;
    }


    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The wrapped key is digested first, then the value as four big-endian bytes (ByteBuffer's
        // default order), e.g. 1 adds 00 00 00 01. Swapping the order changes every digest.
        key.updateDigest(messageDigest);
        //Adding integer value after signature of {@link SignedIntKey#key}
        messageDigest.update(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SignedIntKey) {
            SignedIntKey other = (SignedIntKey) o;
            return value == other.value && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashOf(key, value);
    }
}
