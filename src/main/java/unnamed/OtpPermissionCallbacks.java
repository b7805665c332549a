/*
 * Handles the camera permission request from the OTP verification screen. Granting launches the
 * camera, a denial is only logged, and a permanent denial shows a dialog that offers to open the
 * app settings.
 */
package unnamed;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.contactless_pod.OtpVerificationActivity;

import java.util.List;
import java.util.regex.Pattern;

public class OtpPermissionCallbacks
        implements PermissionCallback
{
  public final OtpVerificationActivity activity;

  public OtpPermissionCallbacks(OtpVerificationActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onPermissionGranted(String... permissions)
  {
    Pattern pattern = OtpVerificationActivity.numberPattern;
    activity.launchCamera();
  }
  
  @Override
  public void onPermissionDenied(List<String> deniedPermissions)
  {
    activity.logger.info("Permission denied for Profile Image captured.");
  }
  
  @Override
  public void onPermissionDeniedPermanently()
  {
    // The title, message and both button labels all come from the activity's string resources.
    DialogUtils.showPermissionSettingsDialog(activity, activity.getString(R.string.req_permission_title), activity.getString(R.string.camera_permission_request_denied_message), activity.getString(R.string.go_app_settings), activity.getString(R.string.cancel_cap));
  }
}
