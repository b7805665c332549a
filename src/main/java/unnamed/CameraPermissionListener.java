package unnamed;

import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * The answer to the return list's camera permission request: once granted, the scan button's
 * action runs again and opens the scanner.
 */
public class CameraPermissionListener implements PermissionCallback {

    public final ReturnToOriginListActivity activity;

    public CameraPermissionListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(String... permissions) {
        new ReturnToOriginClickListener(activity).onClick(null);
    }
}
