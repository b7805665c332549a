/*
 * Chooses between the camera2-based camera manager and the older one. getCameraManager asks
 * isCamera2Supported, which picks the allowed hardware levels for the running API level.
 * isHardwareLevelSupported then checks the preferred camera against those levels. Any camera
 * access error there counts as unsupported, which leads to the legacy manager.
 */
package com.solvilio.mobile.barcode.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.WindowManager;

import com.lormebex.cameramanager.Camera2SolvilioCameraManager;
import com.lormebex.cameramanager.SolvilioCameraManager;

import java.util.Arrays;

public class SolvilioCameraManagerFactory {

    private static final boolean FORCE_OLD_CAMERA_API = false;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Camera2SolvilioCameraManager getCamera2CameraManager( final Context context ) {
        if ( null == context ) {
            return null;
        }

        WindowManager windowManager = ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE );
        Resources resources = context.getResources();
        CameraManager camera2Manager = ( CameraManager ) context.getSystemService( Context.CAMERA_SERVICE );
        return new Camera2SolvilioCameraManager( windowManager, resources, camera2Manager );
    }

    public static SolvilioCameraManager getCameraManager( final Context context ) {
        if ( isCamera2Supported( context ) ) {
            return getCamera2CameraManager( context );
        } else {
            return getLegacyCameraManager( context );
        }
    }

    /**
     * Same as the camera2 builder but without the camera system service. A null context gives
     * null.
     */
    private static com.lormebex.cameramanager.CameraManager getLegacyCameraManager( final Context context ) {
        if ( null == context ) {
            return null;
        }

        WindowManager windowManager = ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE );
        Resources resources = context.getResources();
        return new com.lormebex.cameramanager.CameraManager( windowManager, resources );
    }

    private static boolean isCamera2Supported( final Context context ) {
        // From Android N on, LEVEL_3 is also accepted. Both filters are in ascending constant
        // order (LIMITED 0, FULL 1, LEVEL_3 3), which the binary searches in
        // isHardwareLevelSupported require.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            return isHardwareLevelSupported( context, new int[] { CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 } );
        }

        return isHardwareLevelSupported( context, new int[] { CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL } );
    }


    /**
     * Checks whether the hardware level of the selected camera satisfies the given
     * sorted filter of hardware levels.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isHardwareLevelSupported( Context context, int[] validLevelsFilter ) {
        CameraManager manager = ( CameraManager ) context.getSystemService( Context.CAMERA_SERVICE );

        // Without a camera service, camera2 is reported as unsupported.
        if ( null == manager ) {
            return false;
        }

        CameraCharacteristics characteristics = null;
        try {
            String[] cameraIds = manager.getCameraIdList();
            Integer facing;
            // Stops at the first camera facing the way SolvilioCameraManager.USE_FRONT_CAMERA asks
            // for. If none does, characteristics is left at the last camera in the list.
            for ( String cameraId : cameraIds ) {
                characteristics = manager.getCameraCharacteristics( cameraId );
                facing = characteristics.get( CameraCharacteristics.LENS_FACING );

                if ( facing != null &&
                        ( ( facing == CameraCharacteristics.LENS_FACING_FRONT && SolvilioCameraManager.USE_FRONT_CAMERA ) ||
                        ( facing == CameraCharacteristics.LENS_FACING_BACK && !SolvilioCameraManager.USE_FRONT_CAMERA ) ) ) {
                    // Look for camera which is requested by default for creating of camera manager
                    break;
                }
            }

            // Null only when the device lists no cameras.
            if ( characteristics == null ) {
                return false;
            }

            int level;

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                final int[] validLevels = new int[] { CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 };
                level = characteristics.get( CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL );

                // An exact match of the device level in the filter is accepted at once.
                if ( Arrays.binarySearch( validLevelsFilter, level ) >= 0 ) {
                    return true;
                }

                // Otherwise levels are walked from LEGACY upward: a candidate in the filter means
                // yes, and reaching the device's own level first means no. With the filters
                // isCamera2Supported passes, LEGACY is never in the filter. So a LEGACY camera
                // returns false on the first step, while any other level not in the filter returns
                // true when LIMITED is reached.
                for ( int candidate : validLevels ) {
                    if ( Arrays.binarySearch( validLevelsFilter, candidate ) >= 0 ) {
                        return true;
                    }
                    if ( candidate == level ) {
                        // Reached the device's level without a match in the filter
                        return false;
                    }
                }
            } else {
                // Before N the list stops at FULL, because LEVEL_3 only exists from N on. The walk
                // below follows the same rules as the N branch.
                final int[] validLevels = new int[] { CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL };
                level = characteristics.get( CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL );

                if ( Arrays.binarySearch( validLevelsFilter, level ) >= 0 ) {
                    return true;
                }

                for ( int candidate : validLevels ) {
                    if ( Arrays.binarySearch( validLevelsFilter, candidate ) >= 0 ) {
                        return true;
                    }
                    if ( candidate == level ) {
                        // Reached the device's level without a match in the filter
                        return false;
                    }
                }
            }
        } catch ( CameraAccessException | IllegalArgumentException exc ) {
            // The error is only printed. Execution falls through to return false, so the factory
            // uses the legacy manager.
            exc.printStackTrace();
        }
        return false;
    }

}
