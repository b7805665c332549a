/*
 * Callback that receives text messages and events recorded with a number and a date.
 */
package unnamed;

import java.util.Date;

public interface StatusCallback {
    void onMessage(String str);

    void recordEvent(String str, Integer num, Date date);
}
