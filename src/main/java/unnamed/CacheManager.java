package unnamed;

import android.content.Context;

/**
 * What the process keeps from the server and the device between requests: the code descriptions
 * read from the CodeDetail table and the device details sent in requests. Clearing it makes the
 * next use read both again, as a registration check for another server needs.
 */
public class CacheManager {

    public Context context;

    public CacheManager(Context context) {
        this.context = context;
    }

    public void clear() {
        CodeCache.getInstance(context).codeSets.clear();
        DeviceInfoService.getInstance(context).deviceInfo = null;
    }
}
