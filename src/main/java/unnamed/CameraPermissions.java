/*
 * Holds the runtime permission list for camera use, containing only CAMERA.
 */
package unnamed;

import android.Manifest;

public class CameraPermissions {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
}
