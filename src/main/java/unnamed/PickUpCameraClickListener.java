/*
 * Click handler that gathers the stop ids of the activity's filtered stops and opens capture
 * scanning for the activity's load with them. On API level M and later it first checks camera
 * permission and, when that is missing, requests it with a CameraPermissionCallback instead of
 * scanning; devices without a camera get the dialog for code 1113.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.priralor.di.android.activities.PickUpProcessStopActivity;

import java.util.ArrayList;

/**
 * Listener for camera icon which triggers camera scanning.
 *
 */
public class PickUpCameraClickListener implements View.OnClickListener {

  public final PickUpProcessStopActivity activity;

  public PickUpCameraClickListener(PickUpProcessStopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    final ArrayList<String> stops = new ArrayList<String>();
    for (PickupStopItem stop : activity.filteredStops) {
      stops.add(stop.stopId);
    }

    final String loadId = activity.loadId;
    if (activity.getPackageManager().hasSystemFeature("android.hardware.camera")) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (!DialogUtils.checkPermission(this.activity, DialogUtils.getCameraPermissions())) {
          DialogUtils.requestPermissions(this.activity, new CameraPermissionCallback(this.activity, loadId, stops),
              DialogUtils.getCameraPermissions());
        } else {
          activity.openCaptureScan(loadId, stops);
        }
      } else {
        // Before API level M camera permission is granted at install time, so no runtime check is
        // needed.
        activity.openCaptureScan(loadId, stops);
      }
    } else {
      activity.showDialogForCode(1113);
    }
  }
}
