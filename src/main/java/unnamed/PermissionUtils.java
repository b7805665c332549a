/*
 * Static checks of Android runtime permissions. The overlay permission is tested through its own
 * system setting rather than through the normal grant check.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public abstract class PermissionUtils {

    public static boolean isPermissionDenied(Context context, @NonNull String permission) {

        boolean grant;
        if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {

            // Settings.canDrawOverlays exists from API 23 (M); on older versions the overlay
            // permission counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                grant = Settings.canDrawOverlays(context);
            } else {
                grant = true;
            }
        } else {
            grant = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return !grant;
    }

    /**
     * Returns true when none of the permissions is denied. It stops at the first denied one, and
     * an empty argument list gives true.
     */
    public static boolean arePermissionsGranted(Context context, @NonNull String... permissions) {

        boolean granted = true;
        for (String permission : permissions) {

            if (PermissionUtils.isPermissionDenied(context, permission)) {

                granted = false;
                break;
            }
        }

        return granted;
    }
}
