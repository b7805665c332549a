/*
 * Handles the result of a camera permission request for a pickup stop screen. A grant opens the
 * capture scan for the stored load and stop ids, a plain denial is only logged, and a permanent
 * denial shows a dialog that points to the app settings.
 */
package unnamed;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.PickUpProcessStopActivity;

import java.util.ArrayList;
import java.util.List;

public class CameraPermissionCallback implements PermissionCallback {
    public final PickUpProcessStopActivity activity;
    public final String loadId;
    public final ArrayList stopIds;

    public CameraPermissionCallback(PickUpProcessStopActivity activity, String loadId, ArrayList stopIds) {
        this.activity = activity;
        this.loadId = loadId;
        this.stopIds = stopIds;
    }

    @Override
    public void onPermissionDeniedPermanently() {
        DialogUtils.showSettingsDialog(activity, activity.getString(R.string.req_permission_title),
                activity.getString(R.string.camera_permission_request_denied_message),
                activity.getString(R.string.go_app_settings),
                activity.getString(R.string.cancel_cap));
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        PickUpProcessStopActivity.LOG.logger.info("Camer Permission denied for scanning openScanActivity(lodid,stopidList).");
    }

    @Override
    public void onPermissionGranted(String... permissions) {
        // The load id and stop id list captured at construction are passed on unchanged, so the
        // scan opens for the stops chosen before the request.
        activity.openCaptureScan(loadId, stopIds);
    }
}
