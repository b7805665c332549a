/*
 * Serializable holder of one long timestamp; toString prints the plain number.
 */
package unnamed;

import java.io.Serializable;

public final class TimestampValue implements Serializable {

    public long timestampMillis;

    @Override
    public String toString() {
        return String.valueOf(timestampMillis);
    }

}
