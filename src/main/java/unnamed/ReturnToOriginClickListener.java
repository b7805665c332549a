package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

import java.util.ArrayList;

public final class ReturnToOriginClickListener implements View.OnClickListener {

    public final ReturnToOriginListActivity activity;

    @Override
    public final void onClick(View v) {
        // Scanning needs a camera; without one a dialog is shown instead.
        if (activity.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            // From API 23 the camera permission is granted at run time, so it is checked first;
            // older versions grant it at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (SqlErrors.hasPermissions(activity, SqlErrors.getCameraPermissions())) {
                    Intent i1 = new Intent(activity, CaptureScanActivity.class);
                    i1.putExtra("coming_from", "return_to_origin_screen");
                    i1.putExtra("loadId", activity.load.getLoadId());
                    // Copied into an ArrayList because this intent extra requires that type.
                    i1.putStringArrayListExtra("stopGroupIds", new ArrayList(activity.stopIds));

                    activity.startActivity(i1);
                } else {

                    // The listener receives the outcome of the permission request.
                    SqlErrors.requestPermissions(activity, new CameraPermissionListener(activity), SqlErrors.getCameraPermissions());

                }
            } else {
                Intent i1 = new Intent(activity, CaptureScanActivity.class);
                i1.putExtra("coming_from", "return_to_origin_screen");
                i1.putExtra("loadId", activity.load.getLoadId());
                i1.putStringArrayListExtra("stopGroupIds", new ArrayList(activity.stopIds));

                activity.startActivity(i1);
            }

        } else {
            activity.showDialogForCode(1113);
        }
    }

    public ReturnToOriginClickListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }
}
