package unnamed;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;

/**
 * The camera permission answer for the consolidated delivery's scan button: granted starts the
 * capture scan; "don't ask again" offers the app settings.
 */
public class ConsolidatedScanPermissionCallback implements PermissionCallback {

    public final ConsolidatedStopGroupDeliveryActivity activity;

    public ConsolidatedScanPermissionCallback(ConsolidatedStopGroupDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(String... permissions) {
        activity.startCaptureScan();
    }

    @Override
    public void onPermissionDeniedPermanently() {
        DialogUtils.showSettingsDialog(activity, activity.getString(R.string.req_permission_title),
                activity.getString(R.string.camera_permission_request_denied_message),
                activity.getString(R.string.go_app_settings), activity.getString(R.string.cancel_cap));
    }
}
