package unnamed;

import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;

/**
 * The answer to the consolidated delivery's camera permission request: once granted, capture
 * starts.
 */
public class PermissionCallback2 implements PermissionCallback {

    public final ConsolidatedStopGroupDeliveryActivity activity;

    public PermissionCallback2(ConsolidatedStopGroupDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(String... permissions) {
        activity.startCaptureScan();
    }
}
