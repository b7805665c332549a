/*
 * Guides the user through location permissions one tap at a time. A tap first requests foreground
 * location. Once that is granted, on newer API levels it requests background location separately.
 * When everything needed is granted, it opens the base container and finishes the activity. The
 * activity also receives the permission results.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.priralor.di.android.activities.LocationPermissionActivity;

public class LocationPermissionClickListener implements View.OnClickListener{
    public final LocationPermissionActivity activity;

    public LocationPermissionClickListener(LocationPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        boolean hasForegroundPermission = PermissionUtils.arePermissionsGranted(activity,
                DialogUtils.getForegroundLocationPermissions());
        if (!hasForegroundPermission) {
            DialogUtils.requestPermissions(activity, activity, DialogUtils.getForegroundLocationPermissions());
        } else {
            // Above API 29, background location is a separate grant; on 29 and below, foreground
            // permission alone is enough to continue.
            if (Build.VERSION.SDK_INT > 29) {
                boolean backgroundLocationPermissions = PermissionUtils.arePermissionsGranted(activity,
                        DialogUtils.getBackgroundLocationPermissions());
                if (!backgroundLocationPermissions) {
                    DialogUtils.requestPermissions(activity, activity,
                            DialogUtils.getBackgroundLocationPermissions());
                } else {
                    activity.openBaseContainer();
                    activity.finish();
                }
            } else {
                activity.openBaseContainer();
                activity.finish();
            }
        }
    }
}
