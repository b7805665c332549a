/*
 * Base for camera back ends. It holds preview and refocus settings shared by every instance,
 * relays open results to a listener on the main thread, and turns greyscale byte frames into
 * bitmaps, while subclasses do the device work. openDriver stores the callback, and onOpenSuccess
 * or onOpenError post to whichever callback is stored when their task runs.
 */
package com.lormebex.cameramanager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import java.util.Timer;

public abstract class SolvilioCameraManager {

    public static float currentFPS;

    /**
     * Static, so the front or back choice is shared by all managers; LocationLayer reads it to
     * decide how to mirror code corners.
     */
    public static boolean USE_FRONT_CAMERA;
    /**
     * Static flag checked by stopFocusing before it touches focusTimer; while it is false,
     * stopFocusing does nothing.
     */
    public static boolean refocusingActive;

    public static int REFOCUSING_DELAY = 3000;

    /**
     * Static, so setDesiredPreviewSize on any instance changes the desired size for all of them.
     */
    public static int mDesiredWidth = 1280;
    public static int mDesiredHeight = 720;

    public CameraStateCallback cameraStateCallback;

    public boolean cameraInitialized = false;
    public boolean previewing;
    public float activeExposure = Float.NaN;

    public Timer focusTimer;
    public WindowManager windowManager;
    public Resources resources;

    public SolvilioCameraManager(WindowManager windowManager, Resources resources) {
        this.windowManager = windowManager;
        this.resources = resources;
    }

    public interface CameraStateCallback {
        void onOpened();
        void onFailedToOpen(final RuntimeException e);
    }

    /**
     * Posts to a main-looper Handler so the listener runs on the UI thread whatever thread reports
     * the failure; the null check runs at delivery time, so a callback cleared before then misses
     * the report.
     */
    public void onOpenError(final RuntimeException e) {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            public void run() {
                if (cameraStateCallback !=  null) {
                    cameraStateCallback.onFailedToOpen(e);
                }
            }
        });
    }

    public void onOpenSuccess() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            public void run() {
                if (cameraStateCallback !=  null) {
                    cameraStateCallback.onOpened();
                }
            }
        });
    }

    /**
     * Only stores the callback that onOpenSuccess and onOpenError later deliver to.
     */
    public void openDriver(Activity activity, AutoFitTextureView texture, CameraStateCallback callback) {
        this.cameraStateCallback = callback;
    }

    public abstract void closeDriver();

    public abstract int getMaxZoom();

    public abstract void setZoom(int zoomValue, boolean immediate);

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract boolean isTorchAvailable();

    public abstract void setTorch(boolean newSetting);

    public abstract float[] getExposureCompensationRange();

    public abstract void setExposureCompensation(float value);

    public abstract Point getCurrentResolution();

    public abstract void requestPreviewFrame(final Handler handler, final int what);

    /**
     * Each byte is read unsigned and copied into red, green and blue with full alpha, so 0x80
     * becomes 0xFF808080. Rows start at row = y * dimX, so pixels needs at least dimX * dimY
     * bytes.
     */
    public Bitmap renderCroppedGreyscaleBitmap(byte[] pixels, int dimX, int dimY) {
        int[] argbPixels = new int[dimX * dimY];
        int row = 0;
        for (int y = 0; y < dimY; y++) {
            for(int x = 0; x < dimX; x++) {
                int index = row + x;
                int p = pixels[index] & 0xff;
                argbPixels[index] = 0xFF000000 | p * 0x00010101;
            }
            row += dimX;
        }
        Bitmap bitmap =  Bitmap.createBitmap(dimX, dimY, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argbPixels, 0, dimX, 0, 0, dimX, dimY);
        return bitmap;
    }

    public void setDesiredPreviewSize(int desiredWidth, int desiredHeight) {
        mDesiredWidth = desiredWidth;
        mDesiredHeight = desiredHeight;
    }

    public abstract void startFocusing();

    /**
     * Cancels and purges the timer so no queued refocus task runs, then clears the flag; with a
     * null timer only the flag is cleared.
     */
    public void stopFocusing() {
        if (!refocusingActive) {
            return;
        }
        if (focusTimer != null) {
            focusTimer.cancel();
            focusTimer.purge();
        }
        refocusingActive = false;
    }

}
