/*
 * Starts a capture scan from the consolidated stop-group delivery screen when its scan button is
 * clicked. On API 23 and later it first checks the camera feature and the camera permissions.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;

public class ConsolidatedScanClickListener
  implements View.OnClickListener
{
  public final ConsolidatedStopGroupDeliveryActivity activity;
  
  public ConsolidatedScanClickListener(ConsolidatedStopGroupDeliveryActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    ConsolidatedStopGroupDeliveryActivity.log.logger.info("ConsolidatedStopGroupDeliveryActivity: Scan button is clicked");
    ConsolidatedStopGroupDeliveryActivity activity = this.activity;
    // Runtime permissions are only needed from API 23
    if (Build.VERSION.SDK_INT >= 23)
    {
      if (activity.getPackageManager().hasSystemFeature("android.hardware.camera"))
      {
        if (SqlErrors.hasPermissions(activity, SqlErrors.cameraPermissions()))
        {
          activity.startCaptureScan();
        }
        else
        {
          // Capture is not started here. The request gets a ConsolidatedScanPermissionCallback holding the
          // activity.
          SqlErrors.requestPermissions(activity, new ConsolidatedScanPermissionCallback(activity), SqlErrors.cameraPermissions());
        }
      }
      else
      {
        // Without a camera the activity shows dialog code 1113 and no capture starts.
        activity.showDialogForCode(1113);
      }
    }
    else {
      // Below API 23, capture starts without checking the camera feature or permissions.
      activity.startCaptureScan();
    }
  }
}
