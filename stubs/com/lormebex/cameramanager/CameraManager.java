package com.lormebex.cameramanager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Stand-in for the decoder SDK's legacy (android.hardware.Camera) camera manager, a device that
 * this host lacks: opening the camera fails, so no frame is ever delivered.
 */
public class CameraManager extends SolvilioCameraManager {

    public Camera camera;

    public CameraManager(WindowManager windowManager, Resources resources) {
        super(windowManager, resources);
    }

    @Override
    public void openDriver(Activity activity, AutoFitTextureView texture, CameraStateCallback callback) {
        super.openDriver(activity, texture, callback);
        onOpenError(new RuntimeException("No camera on this device"));
    }

    public void setCameraDisplayOrientation(int cameraId, Camera camera) { }

    @Override public void closeDriver() { previewing = false; }
    @Override public int getMaxZoom() { return 0; }
    @Override public void setZoom(int zoomValue, boolean immediate) { }
    @Override public void startPreview() { }
    @Override public void stopPreview() { previewing = false; }
    @Override public boolean isTorchAvailable() { return false; }
    @Override public void setTorch(boolean newSetting) { }
    @Override public float[] getExposureCompensationRange() { return new float[]{0f, 0f, 0f}; }
    @Override public void setExposureCompensation(float value) { activeExposure = value; }
    @Override public Point getCurrentResolution() { return null; }
    @Override public void requestPreviewFrame(Handler handler, int what) { }
    @Override public void startFocusing() { }
}
