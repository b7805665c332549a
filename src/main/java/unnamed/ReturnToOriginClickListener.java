package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

import java.util.ArrayList;

/**
 * Starts barcode capture for return-to-origin. With a camera present, it opens CaptureScanActivity
 * and passes the load id and a copy of the stop ids. On API 23 and up, camera permission is
 * checked first and requested when missing. Without a camera, it shows the dialog for code 1113.
 */
public final class ReturnToOriginClickListener implements View.OnClickListener {

    public final ReturnToOriginListActivity activity;

    @Override
    public final void onClick(View v) {
        if (activity.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            // Below API 23, permissions are granted at install time, so no runtime check is
            // needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (SqlErrors.hasPermissions(activity, SqlErrors.getCameraPermissions())) {
                    Intent intent = new Intent(activity, CaptureScanActivity.class);
                    intent.putExtra("coming_from", "return_to_origin_screen");
                    intent.putExtra("loadId", activity.load.getLoadId());
                    intent.putStringArrayListExtra("stopGroupIds", new ArrayList(activity.stopIds));

                    activity.startActivity(intent);
                } else {

                    // No scan starts here; CameraPermissionListener receives the permission
                    // outcome.
                    SqlErrors.requestPermissions(activity, new CameraPermissionListener(activity), SqlErrors.getCameraPermissions());

                }
            } else {
                Intent intent = new Intent(activity, CaptureScanActivity.class);
                intent.putExtra("coming_from", "return_to_origin_screen");
                intent.putExtra("loadId", activity.load.getLoadId());
                intent.putStringArrayListExtra("stopGroupIds", new ArrayList(activity.stopIds));

                activity.startActivity(intent);
            }

        } else {
            activity.showDialogForCode(1113);
        }
    }

    public ReturnToOriginClickListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }
}
