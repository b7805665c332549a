package start;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of a device with Google Play services installed: the availability check that
 * LoginActivity makes answers "available" (0). Needs instrumentedPackages for its package.
 */
@Implements(GooglePlayServicesUtil.class)
public class PlayServicesPresent {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
