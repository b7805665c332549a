package com.lormebex.cameramanager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * Stand-in for the decoder SDK's camera2 camera manager, a device that this host lacks: it
 * behaves as the legacy stand-in does, opening fails and no frame is delivered.
 */
public class Camera2SolvilioCameraManager extends CameraManager {

    public Camera2SolvilioCameraManager(WindowManager windowManager, Resources resources, android.hardware.camera2.CameraManager camera2Manager) {
        super(windowManager, resources);
    }

    public void updateSizeChange(Activity activity, AutoFitTextureView texture) { }
}
