/*
 * Reacts to the outcome of a permission request for StopDeliveryExceptionActivity. A grant starts
 * photo capture on the activity, a permanent denial shows a dialog that offers the app settings
 * screen, and an ordinary denial is only logged.
 */
package unnamed;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDeliveryExceptionActivity;

import java.util.List;

/**
 * Handles the camera permission result for StopDeliveryExceptionActivity.
 * The callback methods indicate whether the permission was granted or denied.
 */
public class StopDeliveryPermissionListener implements PermissionCallback {

    public final StopDeliveryExceptionActivity activity;
    public StopDeliveryPermissionListener(StopDeliveryExceptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDeniedPermanently() {
        // The title, the message and both button labels come from the activity's string resources.
        DialogUtils.showGoToSettingsDialog(
                activity, activity.getString(R.string.req_permission_title),
                activity.getString(R.string.camera_permission_request_denied_message),
                activity.getString(R.string.go_app_settings),
                activity.getString(R.string.cancel_cap));
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        // Only logs; no photo is taken and no dialog is shown.
        StopDeliveryExceptionActivity.LOG.logger.info("Permission denied for Profile Image captured.");
    }

    @Override
    public void onPermissionGranted(String... permissions) {
        activity.capturePhoto();
    }
}
