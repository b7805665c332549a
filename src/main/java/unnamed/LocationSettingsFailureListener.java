/*
 * Handles a failed device location-settings check by logging the exception, after a fixed message,
 * through LocationTracker's shared logger; the constructor argument is not kept.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public class LocationSettingsFailureListener implements OnFailureListener {

    public LocationSettingsFailureListener(LocationTracker locationTracker) {
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        LocationTracker.LOG.logger.error(
                StringHelpers.appendException(e, StringHelpers.newBuilderOf("Device location setting fails to satisfy.")));
    }
}
