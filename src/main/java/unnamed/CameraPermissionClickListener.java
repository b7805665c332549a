/*
 * Handles a tap that starts photo capture from the stop detail screen. On a device with a camera,
 * it launches the capture intent at once when camera permissions are already held; otherwise it
 * asks for them and launches only once they are granted. Without a camera it shows dialog code
 * 1113 instead.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.View;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDetailActivity;

import java.util.List;

public class CameraPermissionClickListener implements View.OnClickListener{
	public final StopDetailActivity activity;
	public CameraPermissionClickListener(StopDetailActivity activity) {
		this.activity =activity;
	}
	@Override
	public void onClick(View v) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
        	if (DialogUtils.hasPermissions(activity, DialogUtils.cameraPermissions())) {
    			StopDetailActivity.dispatchTakePictureIntent(activity);

    		} else {
    			// The callback settles the request: a grant launches capture, a permanent denial
    			// offers a dialog leading to app settings, and a plain denial is only logged.
    			DialogUtils.requestPermissions(activity, new PermissionCallback() {

    				@Override
    				public void onPermissionGranted(String... permissionsGranted) {
    					StopDetailActivity.dispatchTakePictureIntent(activity);
    				}

    				@Override
    				public void onPermissionDeniedPermanently() {
    					DialogUtils.showPermissionSettingsDialog(activity, activity.getString(R.string.req_permission_title),
    							activity.getString(R.string.camera_permission_request_denied_message),activity.getString(R.string.go_app_settings),
    							activity.getString(R.string.cancel_cap));
    				}
    				@Override
    				public void onPermissionDenied(List<String> permissionsDenied) 
    				{	
    					StopDetailActivity.logger.logger.info("Permission denied for Profile Image captured."); 
    				}
    			}, DialogUtils.cameraPermissions());
    		}

        } else {
        	activity.showDialogForCode(1113);
        }
	}

}
