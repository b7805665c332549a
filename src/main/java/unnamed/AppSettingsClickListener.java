/*
 * Dialog button handler that opens the system application-details settings page for this app,
 * addressed by a "package:" URI built from the app's own package name. It is started for a result
 * with request code 2000, so the permission activity is called back when the user returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gun0912.tedpermission.TedPermissionActivity;

public class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;

    public AppSettingsClickListener(TedPermissionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(
                new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .setData(Uri.parse(StringHelpers.newBuilderOf("package:").append(activity.getPackageName()).toString())),
                2000);
    }
}
