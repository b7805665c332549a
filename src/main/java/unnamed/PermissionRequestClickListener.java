/*
 * Dialog click listener that, whichever button is pressed, asks Android to grant the stored list
 * of permissions for the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.List;
import java.util.Objects;

public class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final TedPermissionActivity activity;
    public final List<String> permissions;

    public PermissionRequestClickListener(TedPermissionActivity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Throws NullPointerException before any request is made if no activity was supplied.
        Objects.requireNonNull(activity);
        // The array is sized to the list, and the grant result reaches the activity tagged with
        // request code 10.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 10);
    }
}
