/*
 * Runs a camera-preview barcode scanner inside a host ViewGroup, and also scans single encoded
 * images. startPartialScanner builds the view tree on the UI thread, and its TextureView, once
 * ready, opens the camera through the connector's camera manager. Preview frames come in as
 * MSG_DECODE messages on an internal Handler and are decoded on worker threads, capped by
 * param_maxThreads. The first worker with a result flips the shared connector state to STOPPED and
 * posts MSG_DECODE_SUCCESS, which the handler passes to cameraConnector.foundBarcode. Frames are
 * decoded only while that state is not STOPPED, and setAutoRect turns the percentage region of
 * interest into decoder scanning rectangles after each resize.
 */
package com.solvilio.dataman.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solvilio.cmbsdk.R;
import com.lormebex.BarcodeScanner;
import com.lormebex.BarcodeScanner.MWResult;
import com.lormebex.BarcodeScanner.MWResults;
import com.lormebex.cameramanager.AutoFitTextureView;
import com.lormebex.cameramanager.Camera2SolvilioCameraManager;
import com.lormebex.cameramanager.CameraManager;
import com.lormebex.cameramanager.SolvilioCameraManager;
import com.lormebex.mwoverlay.MWOverlay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import static com.lormebex.BarcodeScanner.MWBenableFlag;
import static com.lormebex.BarcodeScanner.MWBscanGrayscaleImage;
import static com.lormebex.BarcodeScanner.MWBsetDirection;
import static com.lormebex.BarcodeScanner.MWBsetDuplicate;
import static com.lormebex.BarcodeScanner.MWBsetLevel;
import static com.lormebex.BarcodeScanner.MWBsetParam;
import static com.lormebex.BarcodeScanner.MWBsetResultType;
import static com.lormebex.BarcodeScanner.MWBsetScanningRect;
import static com.lormebex.BarcodeScanner.MWBsetTargetRect;

public class PartialView implements TextureView.SurfaceTextureListener {
    /**
     * Region of interest in percent, in the decoder's layout: left and top, with the width kept in
     * right and the height kept in bottom. setAutoRect overwrites it with the mapped copy of
     * param_RECT_ROI_p, and setDecoderROI uses it as scratch space before copying it back into the
     * connector.
     */
    private Rect RECT_ROI = new Rect();
    /**
     * Set by setDecoderROI when it last received pixel values; while true, getDecoderROI(false)
     * returns the stored pixel rectangle as it is instead of recomputing it from the percentages.
     */
    private boolean is_param_RECT_ROI_pxValues = false;
    private final WindowManager windowManager;
    private final DisplayMetrics displayMetrics;
    /**
     * Message codes shared with the camera manager and the workers. requestPreviewFrame is asked
     * to deliver frames as MSG_DECODE, with width and height read from arg1 and arg2.
     * MSG_DECODE_FAILED has no case of its own in the handler, but it still triggers the
     * visibility update every message causes.
     */
    private final int MSG_DECODE = 1;
    private final int MSG_AUTOFOCUS = 2;
    private final int MSG_DECODE_SUCCESS = 3;
    private final int MSG_DECODE_FAILED = 4;
    private boolean flashOn = false;
    /**
     * Count of decode threads now running; it is changed only inside the synchronized
     * reserveWorker and releaseWorker, so concurrent workers keep it consistent.
     */
    private int activeThreads = 0;

    private ViewGroup rlCameraContainer;
    private RelativeLayout rlSurfaceContainer;
    private AutoFitTextureView surfaceView;
    private ScrollView scrollView;
    private ProgressBar pBar;
    private RelativeLayout rlFullScreen;
    public ImageButton closeButton;
    private ImageButton flashButton;
    private ImageButton zoomButton;
    private RelativeLayout overlayView;
    private ProgressBar pbProgress;
    private RelativeLayout softButton;
    private Handler progressHandler;
    private int progressBarCurrentDuration;
    private ProgressUpdaterTask progressUpdaterTask;
    /**
     * Most recent frame given to decode, getFrame or scanImage, kept with its size and display
     * rotation so getLastFrame can render it later; the array is stored by reference.
     */
    private byte[] theLastFrame = null;
    public int theLastFrameOrientation = 0;
    private int theLastFrameWidth = 0;
    private int theLastFrameHeight = 0;
    /**
     * Frame that produced a result: the live path stores the worker's own clone and scanImage
     * stores its grayscale pixels; getLastDecodedFrame prefers this over theLastFrame.
     */
    private byte[] theLastDFrame = null;
    public int theLastDFrameOrientation = 0;
    private int theLastDFrameWidth = 0;
    private int theLastDFrameHeight = 0;
    /**
     * Latches true on the first handler message, so getFrame records a payload only once for the
     * life of this object.
     */
    private boolean frameRefObtained = false;
    /**
     * Upper bound for each side of a decoded still image; byteArrayToGrayscale halves both sides
     * until neither exceeds it.
     */
    private final int MAX_IMAGE_SIZE = 3000;
    /**
     * The same 17 values initDecoder passes to MWBsetScanningRect; setAutoRect and scanImage loop
     * over this array to set the region for each of them.
     */
    private final int[] masks = new int[]{32, 256, 8, 512, 128, 2, 16, 64, 1, 4, 1024, 2048, 4096, 8192, 16384, 32768, 65536};

    /**
     * Reacts to any change in the host container's bounds by treating it as a switch between
     * portrait and landscape and recomputing the scanner geometry.
     */
    private final View.OnLayoutChangeListener contentLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Calls that leave the bounds unchanged are ignored, so the resolution is not swapped
            // back and forth by repeated layouts of the same size.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                // Only the legacy CameraManager with an open camera gets its display orientation
                // recomputed here; the Camera2 manager is updated through
                // onSurfaceTextureSizeChanged instead.
                if (cameraConnector.solvilioCameraManager instanceof CameraManager && ((CameraManager) cameraConnector.solvilioCameraManager).camera != null) {
                    ((CameraManager) cameraConnector.solvilioCameraManager).setCameraDisplayOrientation(SolvilioCameraManager.USE_FRONT_CAMERA ? 1 : 0, ((CameraManager) cameraConnector.solvilioCameraManager).camera);
                }
                // Swaps width and height, for example 720x1280 to 1280x720, so measureViews and
                // getCameraFOV compute the visible field for the new orientation.
                int tempX = cameraConnector.cameraResolution.x;
                cameraConnector.cameraResolution.x = cameraConnector.cameraResolution.y;
                cameraConnector.cameraResolution.y = tempX;
                resizeScannerViewUI();
                cameraConnector.cameraFOV = getCameraFOV();
                // With a pixel-based ROI only setAutoRect needs to rerun; updateUsePercentages is
                // false, so the zero array passed in is never read.
                if (!cameraConnector.usePercentageROI) setDecoderROI(new int[4], cameraConnector.usePercentageROI, false);
            }
        }
    };
    /**
     * Shared holder for state, parameters, camera manager and overlay; this class reads and writes
     * its fields directly from the UI thread and from worker threads.
     */
    private final CameraConnector cameraConnector;
    /**
     * Created on first use in initCamera and set to null by stopScanner, so the next initCamera
     * builds a fresh one.
     */
    private Handler handler;

    /**
     * Keeps the window and display helpers and the connector, gives the connector a default
     * resolution if it has none, and sets up the decoder. The container must be set before
     * getCameraFOV, because measureViews reads its size and only falls back to the display metrics
     * when it is null.
     */
    public PartialView(ViewGroup rlCameraFrame, final WindowManager windowManager, final DisplayMetrics displayMetrics, final CameraConnector cameraConnector) {
        this.windowManager = windowManager;
        this.displayMetrics = displayMetrics;
        this.cameraConnector = cameraConnector;

        // Default resolution is portrait 720x1280 when the display is at ROTATION_0 and landscape
        // 1280x720 for any other rotation.
        if (cameraConnector.cameraResolution == null) {
            cameraConnector.cameraResolution = getRotationFromWindowManager() == Surface.ROTATION_0 ? new Point(720, 1280) : new Point(1280, 720);
        }
        setPreviewContainer(rlCameraFrame);

        cameraConnector.cameraFOV = getCameraFOV();
        initDecoder();
        // With startingState STOPPED, startPreviewAndRequestFrames leaves the state STOPPED, so
        // reserveWorker turns down every frame until something sets another state, such as
        // turnDecoder_ON_OFF(true).
        cameraConnector.startingState = CameraConnector.State.STOPPED;
    }

    /**
     * Turns encoded image bytes into an 8-bit luma buffer for MWBscanGrayscaleImage. It returns
     * null when the array length differs from length, when the header gives no positive size, or
     * when the full decode fails.
     */
    private ImageInfo byteArrayToGrayscale(byte[] barray, int length) {
        if (barray.length != length) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the header to get the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(barray, 0, length, options);
        int bimageHeight = options.outHeight;
        int bimageWidth = options.outWidth;
        if (bimageHeight <= 0 || bimageWidth <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: 7000x5000 becomes 3500x2500 with sampleSize 2, then 1750x1250 with sampleSize
        // 4, and the loop stops because both sides are now at most 3000.
        while (bimageHeight > MAX_IMAGE_SIZE || bimageWidth > MAX_IMAGE_SIZE) {
            bimageWidth /= 2;
            bimageHeight /= 2;
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        Bitmap bmpp = BitmapFactory.decodeByteArray(barray, 0, length, options);
        if (bmpp == null) {
            return null;
        }
        // Redraws into an ARGB_8888 bitmap of the halved size so that getPixels yields packed ARGB
        // ints whatever config the decoder chose; both bitmaps are recycled after the loop.
        Bitmap bmp = Bitmap.createBitmap(bimageWidth, bimageHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint();
        c.drawBitmap(bmpp, 0, 0, paint);

        int pixelsCount = bimageWidth * bimageHeight;
        int[] pixels = new int[pixelsCount];
        bmp.getPixels(pixels, 0, bimageWidth, 0, 0, bimageWidth, bimageHeight);

        ImageInfo ii = new ImageInfo(bimageWidth, bimageHeight);
        for (int i = 0; i < pixelsCount; i++) {
            int rgb = pixels[i];
            int r = rgb >> 16 & 0xFF; // Extract the red color component
            int g = rgb >> 8 & 0xFF; // Extract the green color component
            int b = rgb & 0xFF; // Extract the blue color component
            // Standard luma weights; for example pure red (255, 0, 0) gives 76 and white gives
            // 255, and the clamps keep the value inside one unsigned byte.
            int gr = (int) (r * 0.299 + g * 0.587 + b * 0.114);
            if (gr < 0) gr = 0;
            if (gr > 255) gr = 255;
            ii.getPixels()[i] = (byte) gr;
        }
        bmp.recycle();
        bmpp.recycle();
        return ii;
    }

    /**
     * Records the frame as the latest, then, if a worker slot is free, decodes it on a new thread.
     * Exactly one successful worker per scan reports results through MSG_DECODE_SUCCESS, and the
     * others drop theirs.
     */
    private void decode(final byte[] data, final int width, final int height) {
        // The configured thread count is clamped to the connector's MAX_THREADS each time, so a
        // larger setting made later is pulled back on the next frame.
        if (cameraConnector.param_maxThreads > cameraConnector.MAX_THREADS)
            cameraConnector.param_maxThreads = cameraConnector.MAX_THREADS;

        if (data != null) {
            this.theLastFrame = data;
            this.theLastFrameWidth = width;
            this.theLastFrameHeight = height;
            if (rlCameraContainer != null) {
                Display display = rlCameraContainer.getDisplay();
                if (display != null) {
                    this.theLastFrameOrientation = display.getRotation();
                }
            }
        }

        // When every slot is busy or the state is STOPPED, the frame is dropped at once and no
        // message is sent.
        if (reserveWorker()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The clone gives the worker its own array; theLastDFrame later keeps this
                    // copy, so it holds exactly the image that was decoded even if the caller's
                    // array changes.
                    byte[] dataCopy = data.clone();

                    long startTime = System.currentTimeMillis();
                    byte[] res = BarcodeScanner.MWBscanGrayscaleImage(dataCopy, width, height);
                    int decodingTime = (int) (System.currentTimeMillis() - startTime);

                    // A scan stopped while this frame was decoding throws the result away, so
                    // nothing is reported after stopScanner or turnDecoder_ON_OFF(false).
                    if (cameraConnector.state == CameraConnector.State.STOPPED) {
                        releaseWorker();
                        return;
                    }

                    final ArrayList<MWResult> allResults = new ArrayList<>();
                    // Results are parsed only when the decoder's result type is 2, the value
                    // initDecoder sets; with any other type this worker reports a failure.
                    if (res != null && BarcodeScanner.MWBgetResultType() == 2) {
                        MWResults results = new MWResults(res);
                        for (int i = 0; i < results.count; i++) {
                            MWResult mwr = results.getResult(i);
                            allResults.add(mwr);
                        }
                    }

                    if (allResults.size() > 0) {
                        // Several workers may finish with results at the same time; only the one
                        // that wins claimSuccess goes on, so foundBarcode receives one batch per
                        // scan.
                        if (!claimSuccess()) {
                            releaseWorker();
                            return;
                        }
                        if (data != null) {
                            theLastDFrame = dataCopy;
                            theLastDFrameWidth = width;
                            theLastDFrameHeight = height;
                            if (rlCameraContainer != null) {
                                Display display = rlCameraContainer.getDisplay();
                                if (display != null) {
                                    theLastDFrameOrientation = display.getRotation();
                                }
                            }
                        }

                        // Each result's bytes are passed to MWBsetDuplicate before the results are
                        // handed to the UI.
                        for (MWResult r : allResults) {
                            MWBsetDuplicate(r.bytes, r.bytesLength);
                        }
                        // After stopScanner the handler is null, so the message has no target and
                        // is not sent; the decoding time travels in arg1.
                        Message m = Message.obtain(handler, MSG_DECODE_SUCCESS, allResults);
                        if (m != null) {
                            m.arg1 = decodingTime;
                            if (m.getTarget() != null) m.sendToTarget();
                        }
                    } else {
                        if (handler != null) {
                            Message m = Message.obtain(handler, MSG_DECODE_FAILED);
                            if ((m != null) && (m.getTarget() != null)) m.sendToTarget();
                        }
                    }

                    // Every path that got past reserveWorker ends in exactly one releaseWorker,
                    // which keeps activeThreads balanced.
                    releaseWorker();
                }
            }).start();
        }
    }

    /**
     * Atomically takes a worker slot if fewer than param_maxThreads are running and the scanner is
     * not STOPPED; on false the caller must not call releaseWorker.
     */
    private synchronized boolean reserveWorker() {
        if ((this.activeThreads < cameraConnector.param_maxThreads) && cameraConnector.state != CameraConnector.State.STOPPED) {
            this.activeThreads++;
            return true;
        }
        return false;
    }

    private synchronized void releaseWorker() {
        this.activeThreads--;
    }

    /**
     * Test-and-set on the shared state under this object's lock: with two workers both holding
     * results, the first sets STOPPED and gets true, and the second sees STOPPED and gets false.
     */
    private synchronized boolean claimSuccess() {
        if (cameraConnector.state == CameraConnector.State.STOPPED) return false;
        cameraConnector.state = CameraConnector.State.STOPPED;
        return true;
    }

    /**
     * Shows a non-cancelable dialog with the driver's message; pressing OK cancels the scan,
     * removes every scanner view and closes the camera driver, in that order.
     */
    private void displayCameraDriverErrorAndCloseDriver(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cameraConnector.mContext).setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                cameraConnector.cancelScanner();
                resetScannerViews();
                cameraConnector.solvilioCameraManager.closeDriver();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Stores the payload of the first message that carries one as the latest frame; after that,
     * frameRefObtained makes every later call return at once.
     */
    private void getFrame(Message m, int msgType) {
        if (frameRefObtained)
            return;

        frameRefObtained = true;

        if (m.obj != null) {
            this.theLastFrame = (byte[]) m.obj;
            this.theLastFrameWidth = m.arg1;
            this.theLastFrameHeight = m.arg2;
            if (rlCameraContainer != null) {
                Display display = rlCameraContainer.getDisplay();
                if (display != null) {
                    this.theLastFrameOrientation = display.getRotation();
                }
            }
        }
    }

    private int getRotationFromWindowManager() {
        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * Creates the frame handler if needed, then either opens the camera (newCamera true, from
     * onSurfaceTextureAvailable) or restarts preview on the camera already open.
     */
    private void initCamera(final boolean newCamera) {
        // The Handler is built without an explicit Looper, so it binds to the calling thread; the
        // calls shown here come from UI-thread runnables.
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message m) {
                    ((Activity) (cameraConnector.mContext)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rlSurfaceContainer != null && rlSurfaceContainer.getVisibility() == View.INVISIBLE) {
                                rlSurfaceContainer.setVisibility(View.VISIBLE);
                            }
                            if (pBar != null && pBar.getVisibility() == View.VISIBLE) {
                                pBar.setVisibility(View.GONE);
                            }
                        }
                    });

                    getFrame(m, MSG_DECODE);
                    switch (m.what) {
                        case MSG_DECODE: {
                            decode((byte[]) m.obj, m.arg1, m.arg2);
                            break;
                        }
                        case MSG_AUTOFOCUS: {
                            if (cameraConnector.state == CameraConnector.State.PREVIEW) {
                                // autofocus is not handled
                            } else if (cameraConnector.state == CameraConnector.State.DECODING) {
                                // autofocus is not handled
                            }
                            break;
                        }
                        // claimSuccess has already set STOPPED; setting it again here keeps the
                        // state STOPPED before the results list and the decoding time from arg1 go
                        // to the connector.
                        case MSG_DECODE_SUCCESS: {
                            cameraConnector.state = CameraConnector.State.STOPPED;
                            cameraConnector.foundBarcode((ArrayList<MWResult>) m.obj, m.arg1);
                            break;
                        }
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        if (newCamera) {
            try {
                // The high-resolution setting asks for 1920x1080 preview frames, otherwise
                // 1280x720; the manager uses this as the desired size when it opens the driver.
                if (cameraConnector.param_useHighRes) {
                    cameraConnector.solvilioCameraManager.setDesiredPreviewSize(1920, 1080);
                } else {
                    cameraConnector.solvilioCameraManager.setDesiredPreviewSize(1280, 720);
                }
                // Preview and frame requests start only from onOpened, so no frames arrive before
                // the driver reports that it is open; a failure to open shows the error dialog.
                cameraConnector.solvilioCameraManager.openDriver((Activity) cameraConnector.mContext, surfaceView, new SolvilioCameraManager.CameraStateCallback() {
                    @Override
                    public void onFailedToOpen(RuntimeException e) {
                        displayCameraDriverErrorAndCloseDriver(e.getMessage());
                    }

                    @Override
                    public void onOpened() {
                        startPreviewAndRequestFrames();
                    }
                });

                // -1 marks maxZoom as not yet read, so the manager is queried once; 100 is the
                // unzoomed level, the same value updateZoom sets for level 0, so a maximum of 100
                // or less hides the zoom button.
                if (cameraConnector.maxZoom == -1) {
                    cameraConnector.maxZoom = cameraConnector.solvilioCameraManager.getMaxZoom();
                }
                if (cameraConnector.maxZoom <= 100) {
                    if (zoomButton != null) zoomButton.setVisibility(View.GONE);
                } else {
                    if (cameraConnector.param_showZoom && zoomButton != null) zoomButton.setVisibility(View.VISIBLE);
                }
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                cameraConnector.cameraOrientation270 = false;
                // Camera id 1 is queried when the front camera is in use and id 0 otherwise, the
                // same ids passed to setCameraDisplayOrientation.
                Camera.getCameraInfo(SolvilioCameraManager.USE_FRONT_CAMERA ? 1 : 0, cameraInfo);
                // the decoder's rotation flag follows the camera's sensor orientation
                if (cameraInfo.orientation != 270) {
                    MWBenableFlag(0, 16);
                } else {
                    MWBenableFlag(0, 24);
                    cameraConnector.cameraOrientation270 = true;
                }
            } catch (RuntimeException re) {
                displayCameraDriverErrorAndCloseDriver(re.getMessage());
            }
        } else {
            // Reuse path: the camera is already open, so only the legacy manager's display
            // orientation is refreshed before preview restarts.
            SolvilioCameraManager solvilioCameraManager = cameraConnector.solvilioCameraManager;
            if (solvilioCameraManager instanceof CameraManager && ((CameraManager) solvilioCameraManager).camera != null) {
                ((CameraManager) solvilioCameraManager).setCameraDisplayOrientation(SolvilioCameraManager.USE_FRONT_CAMERA ? 1 : 0, ((CameraManager) solvilioCameraManager).camera);
            }
            startPreviewAndRequestFrames();
        }
    }

    /**
     * Converts an ROI given as left, top, width and height in percent into the decoder's frame for
     * the current display rotation. The result is taken from the first column of the row chosen by
     * rotation. Example at ROTATION_0 (row 1) with left 10, top 20, width 80, height 60: the
     * result is (20, 10, 60, 80), because the axes are exchanged and 100 - 10 - 80 = 10 measures
     * from the far edge.
     */
    private RectF mapROI_toTopLeft(float left, float top, float right, float bottom) {
        int rotation = getRotationFromWindowManager();
        int option = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                option = 1;
                break;
            case Surface.ROTATION_180:
                option = 0;
                break;
            case Surface.ROTATION_270:
                option = 2;
                break;
            default:
                option = 0;
                break;
        }

        return new RectF[][]{
                {new RectF(left, top, right, bottom), new RectF(100 - top - bottom, left, bottom, right), new RectF(100 - left - right, 100 - top - bottom, right, bottom)},
                {new RectF(top, 100 - left - right, bottom, right), new RectF(left, top, right, bottom), new RectF(100 - top - bottom, 100 - left - right, bottom, right)},
                {new RectF(100 - left - right, 100 - top - bottom, right, bottom), new RectF(top, 100 - left - right, bottom, right), new RectF(left, top, right, bottom)}
        }[option][0];
    }

    /**
     * Returns the part of the camera frame, in camera pixels, that is visible when the preview
     * fills the container with its aspect ratio kept and the overflow cropped evenly on both
     * sides. Example: container 1080x1080 and resolution 720x1280 give refHeight 1920, dy 0.4375
     * and frame (0, 280, 720, 1000); equal aspect ratios return the full frame.
     */
    private Rect measureViews() {
        float width;
        float height;
        if (rlCameraContainer == null) {
            Point sizePoint = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
            width = sizePoint.x;
            height = sizePoint.y;
        } else {
            width = rlCameraContainer.getWidth();
            height = rlCameraContainer.getHeight();
        }
        float viewAR = width / height;
        float resolutionAR = cameraConnector.cameraResolution.x / (float) cameraConnector.cameraResolution.y;

        Rect frame = new Rect(0, 0, cameraConnector.cameraResolution.x, cameraConnector.cameraResolution.y);
        if (viewAR != resolutionAR) {
            if (viewAR > resolutionAR) {
                float refHeight = width / cameraConnector.cameraResolution.x * cameraConnector.cameraResolution.y;
                float dy = (refHeight - height) / refHeight;
                frame.left = 0;
                frame.top = Math.round(dy / 2 * cameraConnector.cameraResolution.y);
                frame.right = cameraConnector.cameraResolution.x;
                frame.bottom = Math.round(frame.top + (1 - dy) * cameraConnector.cameraResolution.y);
            } else if (viewAR < resolutionAR) {
                float refWidth = height / cameraConnector.cameraResolution.y * cameraConnector.cameraResolution.x;
                float dx = (refWidth - width) / refWidth;
                frame.left = Math.round(dx / 2 * cameraConnector.cameraResolution.x);
                frame.top = 0;
                frame.right = Math.round(frame.left + (1 - dx) * cameraConnector.cameraResolution.x);
                frame.bottom = cameraConnector.cameraResolution.y;
            }
        }
        return frame;
    }

    /**
     * One 250 ms tick: adds the tick to the elapsed time and sets the progress to max minus
     * elapsed, so the bar counts down.
     */
    private void onProgressUpdate() {
        progressBarCurrentDuration += 250;
        if (pbProgress != null) pbProgress.setProgress(pbProgress.getMax() - progressBarCurrentDuration);
    }

    /**
     * On the UI thread, sizes the preview so that it covers the container at the display's aspect
     * ratio, clips it to the container through the scroll view, places the overlay controls over
     * the visible window, and then recenters and refreshes the scanning rectangles. It does
     * nothing until the container is attached to a display.
     */
    private void resizeScannerViewUI() {
        ((Activity) cameraConnector.mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rlFullScreen != null && rlCameraContainer != null) {
                    Point pointSize = new Point();
                    Display disp = rlCameraContainer.getDisplay();
                    if(disp == null) {
                        return;
                    }
                    disp.getSize(pointSize);
                    double selectionW = rlCameraContainer.getMeasuredWidth();
                    double selectionH = rlCameraContainer.getMeasuredHeight();
                    // Example: a 1080x2340 display gives a ratio of about 2.167; a 1080x600
                    // container gives 1080 * 2.167 = 2340 >= 600, so the preview becomes 1080x2340
                    // and only its middle 600 pixels show.
                    double ratio = (float) pointSize.y / pointSize.x;
                    float pw = 0;
                    float ph = 0;
                    if ((selectionW * ratio) >= selectionH) {
                        ph = Math.round(selectionW * ratio);
                        pw = Math.round(selectionW);
                    } else {
                        ph = Math.round(selectionH);
                        pw = Math.round(selectionH / ratio);
                    }
                    // The scroll view and rlFullScreen take exactly the container's size, and this
                    // clipping window is what setAutoRect later measures against.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) Math.round(selectionW), (int) Math.round(selectionH));

                    scrollView.setLayoutParams(params);
                    rlFullScreen.setLayoutParams(params);
                    rlSurfaceContainer.setLayoutParams(new FrameLayout.LayoutParams(Math.round(pw), Math.round(ph)));

                    surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(pw), Math.round(ph)));

                    if (MWOverlay.overlayMode == MWOverlay.OverlayMode.OM_LEGACY) {
                        if (cameraConnector.param_showFlash && flashButton != null) {
                            int imgButtonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
                            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
                            // Margins are measured inside the larger surface container, so the
                            // hidden overflow (ph - selectionH) / 2 is added to put the buttons 6
                            // dp inside the visible window; in the example above that is 870
                            // pixels plus the margin.
                            viewParams.topMargin = (int) ((ph / 2) - (selectionH / 2)) + imgButtonMargin;
                            viewParams.rightMargin = (int) ((pw - selectionW) / 2) + imgButtonMargin;
                            flashButton.setLayoutParams(viewParams);
                        }
                        if (cameraConnector.param_showZoom && zoomButton != null) {
                            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) zoomButton.getLayoutParams();
                            int imgButtonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
                            viewParams.topMargin = (int) ((ph - selectionH) / 2) + imgButtonMargin;
                            viewParams.leftMargin = (int) ((pw - selectionW) / 2) + imgButtonMargin;
                            zoomButton.setLayoutParams(viewParams);
                        }
                        if ((cameraConnector.param_showClose || cameraConnector.scanInFullScreen) && closeButton != null) {
                            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                            int imgButtonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
                            // Puts the close button at the bottom of the visible window: hidden
                            // top overflow plus visible height, minus the button's own size and
                            // the margin.
                            viewParams.topMargin = (int) (((ph - selectionH) / 2) + selectionH) - viewParams.width - imgButtonMargin;
                            viewParams.rightMargin = (int) ((pw - selectionW) / 2) + imgButtonMargin;
                            closeButton.setLayoutParams(viewParams);
                        }
                    } else {
                        if (overlayView != null) {
                            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
                            viewParams.height = (int) selectionH;
                            viewParams.width = (int) selectionW;
                            viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            overlayView.setLayoutParams(viewParams);
                        }
                    }

                    if (softButton != null) {
                        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) softButton.getLayoutParams();
                        int imgButtonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
                        // The soft trigger is placed 80 dp above the bottom of the visible window
                        // plus a 6 dp margin, whatever size startScannerView gave it.
                        int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, displayMetrics);
                        viewParams.topMargin = (int) (((ph - selectionH) / 2) + imgButtonMargin + selectionH - buttonHeight);
                        softButton.setLayoutParams(viewParams);
                    }

                    final float pw2 = pw;
                    final float ph2 = ph;
                    // The rest is posted to a later turn of the looper so that the new layout
                    // params can take effect before setAutoRect reads the views' measured sizes
                    // and the scroll is applied.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ((Activity) cameraConnector.mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (rlFullScreen != null) {
                                        setAutoRect();
                                        // Scrolls to the middle of the oversized surface; in the
                                        // example it scrolls by (0, 1170 - 300 = 870).
                                        scrollView.scrollTo((int) (pw2 / 2 - selectionW / 2), (int) (ph2 / 2 - selectionH / 2));

                                        // The overlay is removed and added again so that it is
                                        // rebuilt against the resized surface, then unpaused.
                                        cameraConnector.mwOverlay.removeOverlay();
                                        cameraConnector.mwOverlay.addOverlay(cameraConnector.mContext, surfaceView);
                                        if (MWOverlay.overlayMode == MWOverlay.OverlayMode.OM_CMB && overlayView != null) {
                                            cameraConnector.mwOverlay.addViewFinderToView(overlayView, cameraConnector.scanInFullScreen);
                                        }
                                        cameraConnector.mwOverlay.setPaused(cameraConnector.mContext, false);

                                        rlFullScreen.requestLayout();
                                    }
                                }
                            });
                        }
                    }, 1);
                }
            }
        });
    }

    /**
     * Starts preview, moves the state to startingState, and only then asks for the first frame, so
     * frames are requested after preview is running; zoom is reapplied without animation.
     */
    private void startPreviewAndRequestFrames() {
        cameraConnector.solvilioCameraManager.startPreview();
        cameraConnector.state = cameraConnector.startingState;
        cameraConnector.solvilioCameraManager.requestPreviewFrame(handler, MSG_DECODE);
        updateZoom(false);
    }

    /**
     * Runs the first tick at once on the calling thread; later ticks are posted every 250 ms by
     * the task itself.
     */
    private void startProgressBarUpdate() {
        progressHandler = new Handler();
        progressUpdaterTask = new ProgressUpdaterTask(this);
        progressUpdaterTask.run();
    }

    /**
     * Shows the scanner inside the container when the app holds the CAMERA permission, and does
     * nothing otherwise. The first call builds the view tree, and the camera opens later from
     * onSurfaceTextureAvailable; later calls reuse the tree and restart the camera directly
     * through initCamera(false).
     */
    @SuppressLint("NewApi")
    private void startScannerView() {
        if (cameraConnector.mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, cameraConnector.mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            cameraConnector.mwOverlay.setPaused(cameraConnector.mContext, false);
            ((Activity) (cameraConnector.mContext)).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The tree built here is container > rlFullScreen > scrollView >
                    // rlSurfaceContainer > surface, buttons and overlay, with the spinner as a
                    // child of rlFullScreen.
                    if (rlFullScreen == null) {
                        rlFullScreen = new RelativeLayout(cameraConnector.mContext);
                        rlCameraContainer.addView(rlFullScreen);

                        if (rlSurfaceContainer == null) {
                            rlSurfaceContainer = new RelativeLayout(cameraConnector.mContext);
                        }

                        if (scrollView == null) {
                            scrollView = new ScrollView(cameraConnector.mContext);
                            scrollView.setClipToPadding(true);
                            scrollView.setFillViewport(true);
                            scrollView.setVerticalScrollBarEnabled(false);
                            // Consuming every touch stops the user from scrolling the oversized
                            // preview; only code moves it, in resizeScannerViewUI.
                            scrollView.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                            scrollView.addView(rlSurfaceContainer);
                            rlFullScreen.addView(scrollView);
                        }

                        if (surfaceView == null) {
                            surfaceView = new AutoFitTextureView(cameraConnector.mContext);
                            // This object becomes the surface listener, so camera opening is
                            // driven by the texture's lifecycle callbacks below.
                            surfaceView.setSurfaceTextureListener(PartialView.this);
                            rlSurfaceContainer.addView(surfaceView);
                        }

                        if (pBar == null) {
                            pBar = new ProgressBar(cameraConnector.mContext);
                            RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            pbParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                            pBar.setLayoutParams(pbParams);
                            pBar.setVisibility(View.VISIBLE);
                            rlFullScreen.addView(pBar);
                            rlFullScreen.bringChildToFront(pBar);
                        }

                        // Legacy overlay mode creates 50 dp image buttons itself; flash and close
                        // both align to the top right and are later separated by the margins in
                        // resizeScannerViewUI.
                        if (MWOverlay.overlayMode == MWOverlay.OverlayMode.OM_LEGACY) {
                            if (cameraConnector.param_showFlash) {
                                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics);
                                flashButton = new ImageButton(cameraConnector.mContext);
                                RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(width, width);
                                flashParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                flashParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                flashButton.setImageResource(R.drawable.flashbuttonoff);
                                flashButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                flashButton.setBackgroundColor(Color.TRANSPARENT);
                                if (flashButton != null) {
                                    flashButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toggleFlash();
                                        }
                                    });
                                }
                                rlSurfaceContainer.addView(flashButton, flashParams);
                                rlSurfaceContainer.bringChildToFront(flashButton);
                            }
                            if (cameraConnector.param_showZoom) {
                                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics);
                                zoomButton = new ImageButton(cameraConnector.mContext);
                                RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(width, width);
                                zoomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                zoomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                zoomButton.setImageResource(R.drawable.zoom);
                                zoomButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                zoomButton.setBackgroundColor(Color.TRANSPARENT);
                                if (zoomButton != null) {
                                    zoomButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toggleZoom();
                                        }
                                    });
                                }
                                rlSurfaceContainer.addView(zoomButton, zoomParams);
                                rlSurfaceContainer.bringChildToFront(zoomButton);
                            }
                            if (cameraConnector.param_showClose || cameraConnector.scanInFullScreen) {
                                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics);
                                closeButton = new ImageButton(cameraConnector.mContext);
                                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(width, width);
                                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                closeButton.setImageResource(R.drawable.close_scanner);
                                closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                closeButton.setBackgroundColor(Color.TRANSPARENT);
                                rlSurfaceContainer.addView(closeButton, closeParams);
                                rlSurfaceContainer.bringChildToFront(closeButton);
                            }
                        } else {
                            // In other overlay modes a layout is inflated, full-screen or partial;
                            // any previous overlay is detached first so it is not left in its old
                            // parent.
                            if (overlayView != null && overlayView.getParent() != null)
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                            overlayView = (RelativeLayout) ((Activity) (cameraConnector.mContext)).getLayoutInflater().inflate(cameraConnector.scanInFullScreen ? R.layout.cmb_scanner_view : R.layout.cmb_scanner_partial_view, null);
                            rlSurfaceContainer.addView(overlayView);
                            rlSurfaceContainer.bringChildToFront(overlayView);

                            // Controls are found by tag in the inflated layout; any that the
                            // layout lacks stay null and are skipped below.
                            zoomButton = (ImageButton) overlayView.findViewWithTag("1110");
                            flashButton = (ImageButton) overlayView.findViewWithTag("1111");
                            closeButton = (ImageButton) overlayView.findViewWithTag("1112");
                            pbProgress = (ProgressBar) overlayView.findViewWithTag("1116");
                            if (zoomButton != null) {
                                if (!cameraConnector.param_showZoom) {
                                    zoomButton.setVisibility(View.GONE);
                                } else {
                                    zoomButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toggleZoom();
                                        }
                                    });
                                }
                            }
                            if (flashButton != null) {
                                if (!cameraConnector.param_showFlash) {
                                    flashButton.setVisibility(View.GONE);
                                } else {
                                    flashButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toggleFlash();
                                        }
                                    });
                                }
                            }
                            // The close button gets no click listener here; closeButton is public,
                            // so the owner attaches its own.
                            if (closeButton != null) {
                                if (!cameraConnector.param_showClose && !cameraConnector.scanInFullScreen) {
                                    closeButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        // A soft trigger given earlier through setSoftTrigger is moved into the
                        // surface container as a 70 dp top-centered view, and resizeScannerViewUI
                        // then moves it down.
                        if (softButton != null) {
                            if (softButton.getParent() != null)
                                ((RelativeLayout) softButton.getParent()).removeView(softButton);
                            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, displayMetrics);
                            RelativeLayout.LayoutParams softParams = new RelativeLayout.LayoutParams(width, width);
                            softParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            softParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            rlSurfaceContainer.addView(softButton, softParams);
                            rlSurfaceContainer.bringChildToFront(softButton);
                        }
                        resizeScannerViewUI();
                        rlFullScreen.setVisibility(View.VISIBLE);
                    } else {
                        // Restart path: the surface stays hidden and the spinner shows until the
                        // first frame message reaches the handler.
                        resizeScannerViewUI();
                        pBar.setVisibility(View.VISIBLE);
                        rlSurfaceContainer.setVisibility(View.INVISIBLE);
                        // Camera modes 1 and 2 keep the preview hidden unless
                        // param_showPreviewAlways is set; onSurfaceTextureAvailable applies the
                        // same rule on first start.
                        if ((cameraConnector.param_cameraMode != 1 && cameraConnector.param_cameraMode != 2) || cameraConnector.param_showPreviewAlways) {
                            rlFullScreen.setVisibility(View.VISIBLE);
                        } else {
                            rlFullScreen.setVisibility(View.GONE);
                        }
                        initCamera(false);
                    }

                    // The listener is added on every start and removed by stopScanner, so
                    // rotations are tracked only while scanning.
                    rlCameraContainer.addOnLayoutChangeListener(contentLayoutChangeListener);
                }
            });
        }
    }

    /**
     * Cancels any pending tick and drops the handler and task, so a tick already queued cannot
     * schedule another.
     */
    private void stopProgressBarUpdate() {
        try {
            if (progressHandler != null && progressUpdaterTask != null) {
                progressHandler.removeCallbacks(progressUpdaterTask);
            }
            progressHandler = null;
            progressUpdaterTask = null;
        } catch (Exception ex) {
        }
    }

    /**
     * On the UI thread, stops decoding and preview, turns the torch off, resets zoom to level 0
     * and either removes the views (full screen) or hides them.
     */
    private void stopScanner() {
        ((Activity) (cameraConnector.mContext)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // STOPPED is set first, so any worker still running discards its result and
                // reserveWorker takes no new frames.
                cameraConnector.state = CameraConnector.State.STOPPED;
                cameraConnector.zoomLevel = 0;
                turnFlash_ON_OFF(false);
                cameraConnector.solvilioCameraManager.requestPreviewFrame(new Handler(), MSG_DECODE); // hands frames to an idle handler instead of this view's
                if (rlCameraContainer != null) {
                    rlCameraContainer.removeOnLayoutChangeListener(contentLayoutChangeListener);
                }
                if (rlFullScreen != null) {
                    cameraConnector.mwOverlay.removeOverlay();

                    // zoomLevel was set to 0 above, so this animates the zoom back to 100 before
                    // preview stops.
                    updateZoom(true);
                    cameraConnector.solvilioCameraManager.stopPreview();
                    if (cameraConnector.scanInFullScreen) {
                        resetScannerViews();
                    } else {
                        rlFullScreen.setVisibility(View.GONE);
                    }

                    // Dropping the handler makes late worker messages targetless, and the next
                    // initCamera creates a new handler.
                    handler = null;
                    resetProgressBar(0);
                }
            }

        });
    }

    // UI methods
    private void toggleFlash() {
        flashOn = !flashOn;
        updateFlash();
    }

    /**
     * Cycles the zoom level 0 → 1 → 2 → 0 and applies it with animation.
     */
    private void toggleZoom() {
        cameraConnector.zoomLevel++;
        if (cameraConnector.zoomLevel > 2) cameraConnector.zoomLevel = 0;

        updateZoom(true);
    }

    /**
     * Applies flashOn when the device has a torch, updating the icon and the connector flag;
     * without a torch the button is hidden and the flag is forced false, whatever flashOn says.
     */
    private void updateFlash() {
        if (cameraConnector.solvilioCameraManager.isTorchAvailable()) {
            if (flashButton != null) {
                if (flashOn) {
                    flashButton.setImageResource(R.drawable.flashbuttonon);
                } else {
                    flashButton.setImageResource(R.drawable.flashbuttonoff);
                }
                flashButton.postInvalidate();
            }
            cameraConnector.solvilioCameraManager.setTorch(flashOn);
            cameraConnector.param_lightInternalEnable = flashOn;
        } else {
            if (flashButton != null) flashButton.setVisibility(View.GONE);
            cameraConnector.param_lightInternalEnable = false;
        }
    }

    /**
     * Progress tick that holds the view only weakly, so a queued tick does not keep a discarded
     * PartialView alive. It reposts itself every 250 ms until the elapsed time reaches the bar's
     * max. Example with 1000 ms: the progress goes 750, 500, 250, 0, and posting stops after the
     * fourth tick.
     */
    public static class ProgressUpdaterTask implements Runnable {
        public final WeakReference<PartialView> partialViewWeakReference;
        public ProgressUpdaterTask(PartialView partialView) {
            this.partialViewWeakReference = new WeakReference<PartialView>(partialView);
        }
        @Override
        public void run() {
            PartialView partialView = partialViewWeakReference.get();
            if (partialView != null) {
                partialView.onProgressUpdate();
                if (partialView.progressBarCurrentDuration < partialView.pbProgress.getMax()) {
                    if (partialView.progressHandler != null) {
                        partialView.progressHandler.postDelayed(partialView.progressUpdaterTask, 250);
                    }
                }
            }
        }
    }

    public void closeScanner() {
        stopScanner();
    }

    /**
     * Visible camera field from measureViews, in the order left, right, top, bottom, the same
     * order used by getDecoderROI and setDecoderROI.
     */
    public int[] getCameraFOV() {
        Rect fov = measureViews();
        return new int[] { fov.left, fov.right, fov.top, fov.bottom};
    }

    // returns percentages when usePercentages is set, pixel values otherwise
    public int[] getDecoderROI(boolean usePercentages) {
        // Returns left, right, top, bottom. In percent mode right and bottom are the stored width
        // and height; in pixel mode they are far edges.
        int[] result = new int[4];

        if (usePercentages) {
            result[0] = cameraConnector.param_RECT_ROI_p.left;
            result[1] = cameraConnector.param_RECT_ROI_p.right;
            result[2] = cameraConnector.param_RECT_ROI_p.top;
            result[3] = cameraConnector.param_RECT_ROI_p.bottom;
        } else {
            if (is_param_RECT_ROI_pxValues) {
                result[0] = cameraConnector.param_RECT_ROI.left;
                result[1] = cameraConnector.param_RECT_ROI.right;
                result[2] = cameraConnector.param_RECT_ROI.top;
                result[3] = cameraConnector.param_RECT_ROI.bottom;
            } else {
                // Percentages become pixels within the visible field. Example: field (0, 720, 280,
                // 1000) and percentages 10, 80, 20, 60 give [72, 648, 424, 856].
                RectF ROI = new RectF();

                int[] cameraFOV = cameraConnector.cameraFOV = getCameraFOV();

                float rangeHorizontal = (cameraFOV[1] - cameraFOV[0]);
                float rangeVertical = (cameraFOV[3] - cameraFOV[2]);

                ROI.left = cameraConnector.param_RECT_ROI_p.left / 100f * rangeHorizontal + cameraFOV[0];
                ROI.right = cameraConnector.param_RECT_ROI_p.right / 100f * rangeHorizontal + ROI.left;
                ROI.top = cameraConnector.param_RECT_ROI_p.top / 100f * rangeVertical + cameraFOV[2];
                ROI.bottom = cameraConnector.param_RECT_ROI_p.bottom / 100f * rangeVertical + ROI.top;
                result = new int[]{Math.round(ROI.left), Math.round(ROI.right), Math.round(ROI.top), Math.round(ROI.bottom)};
            }
        }
        return result;
    }

    /**
     * Renders the frame that produced the last result through the camera manager; it falls back to
     * the last frame seen, and any rendering exception yields null.
     */
    public Bitmap getLastDecodedFrame() {
        if (theLastDFrame != null) {
            try {
                return cameraConnector.solvilioCameraManager.renderCroppedGreyscaleBitmap(theLastDFrame, theLastDFrameWidth, theLastDFrameHeight);
            } catch (Exception ex) {
                return null;
            }
        } else {
            return getLastFrame();
        }
    }

    /**
     * Renders the most recent frame, or returns null when none was recorded or rendering throws.
     */
    public Bitmap getLastFrame() {
        if (theLastFrame != null) {
            try {
                return cameraConnector.solvilioCameraManager.renderCroppedGreyscaleBitmap(theLastFrame, theLastFrameWidth, theLastFrameHeight);
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Puts the decoder in its starting configuration: direction, a full scanning rectangle for
     * each of the 17 values in masks, an SDK reset through the command bridge, one parameter, and
     * result type 2, which decode needs in order to parse results.
     */
    public void initDecoder() {
        MWBsetDirection(3);
        MWBsetScanningRect(256, cameraConnector.RECT_FULL);
        MWBsetScanningRect(8, cameraConnector.RECT_FULL);
        MWBsetScanningRect(512, cameraConnector.RECT_FULL);
        MWBsetScanningRect(32, cameraConnector.RECT_FULL);
        MWBsetScanningRect(128, cameraConnector.RECT_FULL);
        MWBsetScanningRect(2, cameraConnector.RECT_FULL);
        MWBsetScanningRect(16, cameraConnector.RECT_FULL);
        MWBsetScanningRect(64, cameraConnector.RECT_FULL);
        MWBsetScanningRect(1, cameraConnector.RECT_FULL);
        MWBsetScanningRect(4, cameraConnector.RECT_FULL);
        MWBsetScanningRect(1024, cameraConnector.RECT_FULL);
        MWBsetScanningRect(2048, cameraConnector.RECT_FULL);
        MWBsetScanningRect(4096, cameraConnector.RECT_FULL);
        MWBsetScanningRect(8192, cameraConnector.RECT_FULL);
        MWBsetScanningRect(16384, cameraConnector.RECT_FULL);
        MWBsetScanningRect(32768, cameraConnector.RECT_FULL);
        MWBsetScanningRect(65536, cameraConnector.RECT_FULL);

        cameraConnector.commandBridge.resetSDK(false);
        MWBsetParam(4, 16, 0);
        MWBsetResultType(2);
    }

    /**
     * When the preview texture is ready, hides the full-screen view in camera modes 1 and 2 unless
     * preview is always shown, then opens a new camera on the UI thread.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        ((Activity) (cameraConnector.mContext)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if ((cameraConnector.param_cameraMode == 1 || cameraConnector.param_cameraMode == 2) && !cameraConnector.param_showPreviewAlways) {
                    rlFullScreen.setVisibility(View.GONE);
                }
                initCamera(true);
            }
        });
    }

    /**
     * Returning false leaves releasing the texture to this code, so it is released here 200 ms
     * later on a new Handler of the calling thread.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
            }
        }, 200);
        return false;
    }

    /**
     * Only the Camera2 manager is told about size changes; the legacy manager's orientation is
     * handled in the layout listener.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        ((Activity) (cameraConnector.mContext)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cameraConnector.solvilioCameraManager instanceof Camera2SolvilioCameraManager)
                    ((Camera2SolvilioCameraManager) cameraConnector.solvilioCameraManager).updateSizeChange((Activity) cameraConnector.mContext, surfaceView);
            }
        });
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Stops any running countdown; 0 hides the bar, and any other duration restarts the countdown
     * from full. Nothing happens without a progress view, which only the inflated overlay
     * supplies.
     */
    public void resetProgressBar(final int durationMS) {
        if (progressHandler != null) stopProgressBarUpdate();
        if (pbProgress == null) return;
        if (durationMS == 0) {
            pbProgress.setVisibility(View.GONE);
        } else {
            pbProgress.setVisibility(View.VISIBLE);
            progressBarCurrentDuration = 0;
            pbProgress.setMax(durationMS);
            startProgressBarUpdate();
        }
    }

    /**
     * Detaches and forgets every view this class built, so the next startScannerView rebuilds the
     * whole tree.
     */
    public void resetScannerViews() {
        if (rlSurfaceContainer != null) rlSurfaceContainer.removeAllViews();
        if (scrollView != null) scrollView.removeView(rlSurfaceContainer);
        if (rlFullScreen != null) rlFullScreen.removeAllViews();
        flashButton = null;
        zoomButton = null;
        closeButton = null;
        overlayView = null;
        softButton = null;
        surfaceView = null;
        rlSurfaceContainer = null;
        scrollView = null;
        pBar = null;

        if (rlFullScreen != null && rlFullScreen.getParent() != null)
            ((ViewGroup) rlFullScreen.getParent()).removeView(rlFullScreen);
        rlFullScreen = null;
    }

    /**
     * Decodes one encoded image synchronously on the calling thread and reports through
     * foundImageBarcode exactly once, with an empty list when conversion fails or nothing is
     * found.
     */
    public void scanImage(byte[] imageBytes, int bitmapBytes) {
        ImageInfo ii = byteArrayToGrayscale(imageBytes, bitmapBytes);
        ArrayList<MWResult> allResults = null;
        int decodingTime = 0;
        if (ii != null) {
            if (ii.getPixels() != null) {
                this.theLastFrame = ii.getPixels();
                this.theLastFrameWidth = ii.getWidth();
                this.theLastFrameHeight = ii.getHeight();
                // Orientation 1 is recorded for still images, since they carry no display
                // rotation.
                this.theLastFrameOrientation = 1;
            }

            byte[] decodeResult = null;

            // The whole image is scanned for every value in masks; this replaces the live region
            // set by setAutoRect, and that region is not restored here.
            for (int mask : masks) {
                MWBsetScanningRect(mask, 0, 0, 100, 100);
            }

            // For one code, effort levels 1 to 5 are tried in turn until one succeeds, and
            // decodingTime counts only the last attempt; for several codes level 4 is used once.
            if (cameraConnector.param_numberOfCodes <= 1) {
                for (int currentScanningLevel = 1; currentScanningLevel <= 5; currentScanningLevel++) {
                    MWBsetLevel(currentScanningLevel);
                    long startTime = System.currentTimeMillis();
                    decodeResult = MWBscanGrayscaleImage(ii.getPixels(), ii.getWidth(), ii.getHeight());
                    decodingTime = (int) (System.currentTimeMillis() - startTime);
                    if (decodeResult != null) {
                        break;
                    }
                }
            } else {
                MWBsetLevel(4);
                long startTime = System.currentTimeMillis();
                decodeResult = MWBscanGrayscaleImage(ii.getPixels(), ii.getWidth(), ii.getHeight());
                decodingTime = (int) (System.currentTimeMillis() - startTime);
            }

            // The configured effort level is put back whether or not a result was found.
            MWBsetLevel(cameraConnector.param_effortLevel);

            if (decodeResult != null) {
                MWResults results = new MWResults(decodeResult);
                if (results.count > 0) {
                    if (ii.getPixels() != null) {
                        this.theLastDFrame = ii.getPixels();
                        this.theLastDFrameWidth = ii.getWidth();
                        this.theLastDFrameHeight = ii.getHeight();
                        this.theLastDFrameOrientation = 1;
                    }

                    allResults = new ArrayList<MWResult>();
                    for (int i = 0; i < results.count; i++) {
                        MWResult r = results.getResult(i);
                        allResults.add(r);
                    }
                    cameraConnector.foundImageBarcode(allResults, decodingTime);
                } else {
                    cameraConnector.foundImageBarcode(new ArrayList<MWResult>(), decodingTime);
                }
            } else {
                cameraConnector.foundImageBarcode(new ArrayList<MWResult>(), decodingTime);
            }
        } else {
            cameraConnector.foundImageBarcode(new ArrayList<MWResult>(), decodingTime);
        }
    }

    /**
     * Sends the ROI to the decoder as a percentage of the full frame: it maps the ROI to the
     * decoder layout, then scales it into the part of the surface the scroll view shows. Requires
     * the views built by startScannerView.
     */
    public void setAutoRect() {
        if (rlFullScreen != null) {
            // fdx and fdy are the fraction of the surface hidden on each side, and sfx and sfy the
            // fraction visible. Example: surface 1080x2340 in a 1080x600 window gives fdx 0, fdy
            // about 0.372, sfx 1 and sfy about 0.256.
            float fdx = (surfaceView.getWidth() - scrollView.getWidth()) / (float) (2) / (float) (surfaceView.getWidth());
            float fdy = (surfaceView.getHeight() - scrollView.getHeight()) / (float) (2) / (float) (surfaceView.getHeight());
            float sfx = scrollView.getWidth() / (float) (surfaceView.getWidth());
            float sfy = scrollView.getHeight() / (float) (surfaceView.getHeight());
            // For a portrait surface the offsets and scales trade axes, matching the axis exchange
            // mapROI_toTopLeft applies; in the example fdx becomes 0.372 and sfy becomes 1.
            if (surfaceView.getWidth() < surfaceView.getHeight()) {
                float tmp = fdx;
                fdx = fdy;
                fdy = tmp;
                tmp = sfx;
                sfx = sfy;
                sfy = tmp;
            }

            RectF tmpRF = mapROI_toTopLeft(cameraConnector.param_RECT_ROI_p.left, cameraConnector.param_RECT_ROI_p.top, cameraConnector.param_RECT_ROI_p.right, cameraConnector.param_RECT_ROI_p.bottom);
            RECT_ROI = new Rect(Math.round(tmpRF.left), Math.round(tmpRF.top), Math.round(tmpRF.right), Math.round(tmpRF.bottom));

            for (int i = 0; i < masks.length; i++) {
                int mask = masks[i];
                // The surface sizes cancel out, so each rectangle is (fdx + sfx * left / 100) *
                // 100, (fdy + sfy * top / 100) * 100, sfx * width and sfy * height. With the
                // mapped ROI (20, 10, 60, 80) from the example this gives about 42.3, 10, 15.4 and
                // 80.
                MWBsetScanningRect(mask, (fdx + surfaceView.getWidth() * sfx * (RECT_ROI.left / (float) (100)) / surfaceView.getWidth()) * 100, (fdy + surfaceView.getHeight() * sfy * (RECT_ROI.top / (float) (100)) / surfaceView.getHeight()) * 100, surfaceView.getWidth() * sfx * (RECT_ROI.right / (float) (100)) / surfaceView.getWidth() * 100, surfaceView.getWidth() * sfy * (RECT_ROI.bottom / (float) (100)) / surfaceView.getWidth() * 100);
            }

            // The target rectangle is used only when targeting is enabled and either some position
            // or size is nonzero or centering is off; otherwise the decoder gets an empty
            // rectangle.
            if (cameraConnector.param_targetDecodingEnabled && (cameraConnector.param_targetDecodingLeftPosition != 0 || cameraConnector.param_targetDecodingTopPosition != 0 || cameraConnector.param_targetDecodingWidth != 0 || cameraConnector.param_targetDecodingHeight != 0 || !cameraConnector.param_targetDecodingUseCentering)) {
                float[] targetRect = new float[] { cameraConnector.param_targetDecodingLeftPosition, cameraConnector.param_targetDecodingTopPosition, cameraConnector.param_targetDecodingWidth, cameraConnector.param_targetDecodingHeight };
                // With centering, the position is the rectangle's center and is shifted by half
                // its size; without it, the given values are replaced by a 1% square at 49.5,
                // 49.5.
                if (cameraConnector.param_targetDecodingUseCentering) {
                    targetRect[0] -= targetRect[2] / 2;
                    targetRect[1] -= targetRect[3] / 2;
                } else {
                    targetRect[2] = 1.0f;
                    targetRect[3] = 1.0f;
                    targetRect[0] = 50.0f - targetRect[2] / 2;
                    targetRect[1] = 50.0f - targetRect[3] / 2;
                }
                // Clamps to 0..100 on each axis: left -5 with width 20 becomes left 0 with width
                // 15, and left 90 with width 20 becomes width 10.
                if (targetRect[0] >= 0) {
                    if (targetRect[0] + targetRect[2] > 100) targetRect[2] = 100 - targetRect[0];
                } else {
                    targetRect[2] += targetRect[0];
                    targetRect[0] = 0;
                }
                if (targetRect[1] >= 0) {
                    if (targetRect[1] + targetRect[3] > 100) targetRect[3] = 100 - targetRect[1];
                } else {
                    targetRect[3] += targetRect[1];
                    targetRect[1] = 0;
                }
                tmpRF = mapROI_toTopLeft(targetRect[0], targetRect[1], targetRect[2], targetRect[3]);
                MWBsetTargetRect((fdx + surfaceView.getWidth() * sfx * (tmpRF.left / (float) (100)) / surfaceView.getWidth()) * 100, (fdy + surfaceView.getHeight() * sfy * (tmpRF.top / (float) (100)) / surfaceView.getHeight()) * 100, surfaceView.getWidth() * sfx * (tmpRF.right / (float) (100)) / surfaceView.getWidth() * 100, surfaceView.getWidth() * sfy * (tmpRF.bottom / (float) (100)) / surfaceView.getWidth() * 100);
            } else {
                MWBsetTargetRect(0, 0, 0, 0);
            }
        }
    }

    /**
     * Stores a new ROI when updateUsePercentages is true, converting pixels to percent of the
     * visible field, and then always reapplies it through setAutoRect. ROI is read in the order
     * left, right, top, bottom; in percent mode right and bottom are width and height.
     */
    public void setDecoderROI(int[] ROI, boolean usePercentages, boolean updateUsePercentages) {
        if (updateUsePercentages) {
            RECT_ROI.left = cameraConnector.param_RECT_ROI.left = ROI[0];
            RECT_ROI.right = cameraConnector.param_RECT_ROI.right = ROI[1];
            RECT_ROI.top = cameraConnector.param_RECT_ROI.top = ROI[2];
            RECT_ROI.bottom = cameraConnector.param_RECT_ROI.bottom = ROI[3];
            is_param_RECT_ROI_pxValues = !usePercentages;
            if (!usePercentages) {
                int[] cameraFOV = cameraConnector.cameraFOV = getCameraFOV();

                float rangeHorizontal = (cameraFOV[1] - cameraFOV[0]);
                float rangeVertical = (cameraFOV[3] - cameraFOV[2]);

                // Inverse of getDecoderROI: pixels [72, 648, 424, 856] in field (0, 720, 280,
                // 1000) give left 10, width 90 - 10 = 80, top 20 and height 80 - 20 = 60.
                RECT_ROI.left = Math.round((cameraConnector.param_RECT_ROI.left - cameraFOV[0]) / rangeHorizontal * 100);
                RECT_ROI.right = Math.round((cameraConnector.param_RECT_ROI.right - cameraFOV[0]) / rangeHorizontal * 100) - RECT_ROI.left;
                RECT_ROI.top = Math.round((cameraConnector.param_RECT_ROI.top - cameraFOV[2]) / rangeVertical * 100);
                RECT_ROI.bottom = Math.round((cameraConnector.param_RECT_ROI.bottom - cameraFOV[2]) / rangeVertical * 100) - RECT_ROI.top;
            }
            // The connector gets its own Rect copy, so later scratch writes to RECT_ROI do not
            // change it.
            cameraConnector.param_RECT_ROI_p = new Rect(RECT_ROI);
        }
        setAutoRect();
    }

    public void setPreviewContainer(ViewGroup rlCameraFrame) {
        this.rlCameraContainer = rlCameraFrame;
    }

    /**
     * Stores the soft trigger view on the UI thread; it is placed only by a later startScannerView
     * that builds the tree, and resetScannerViews forgets it.
     */
    public void setSoftTrigger(final RelativeLayout st) {
        ((Activity) (cameraConnector.mContext)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                softButton = st;
            }
        });
    }

    public void startPartialScanner() {
        startScannerView();
    }

    /**
     * Has no effect until the view tree exists. On, it sets PREVIEW so that reserveWorker accepts
     * frames, and unpauses and attaches the overlay; off, it sets STOPPED, so running workers
     * discard their results, and pauses and removes the overlay.
     */
    public void turnDecoder_ON_OFF(boolean decoderON) {
        if (rlFullScreen != null) {
            if (decoderON) {
                cameraConnector.state = CameraConnector.State.PREVIEW;
                cameraConnector.mwOverlay.setPaused(cameraConnector.mContext, false);
                if (!cameraConnector.mwOverlay.isAttached() && cameraConnector.state != CameraConnector.State.STOPPED)
                    cameraConnector.mwOverlay.addOverlay(cameraConnector.mContext, surfaceView);
                if (MWOverlay.overlayMode == MWOverlay.OverlayMode.OM_CMB && overlayView != null)
                    cameraConnector.mwOverlay.addViewFinderToView(overlayView, cameraConnector.scanInFullScreen);
            } else {
                cameraConnector.state = CameraConnector.State.STOPPED;
                cameraConnector.mwOverlay.setPaused(cameraConnector.mContext, true);
                if (cameraConnector.mwOverlay.isAttached() && cameraConnector.state == CameraConnector.State.STOPPED)
                    cameraConnector.mwOverlay.removeOverlay();
            }
        }
    }

    /**
     * Toggles only when the requested state differs, so repeated calls with the same value leave
     * the torch alone.
     */
    public void turnFlash_ON_OFF(boolean state) {
        if (flashOn != state) toggleFlash();
    }

    /**
     * Applies the current zoom level: 0 is 100, and 1 and 2 use the connector's levels, or 150 and
     * 300 when either custom level is 0. A level below 100 is not sent, and the icon switches to
     * zoom-out only at level 2.
     */
    public void updateZoom(boolean smooth) {
        if (cameraConnector.param_ZoomLevel1 != 0 && cameraConnector.param_ZoomLevel2 != 0) {
            cameraConnector.updateZoomLevels();
        } else {
            cameraConnector.firstZoom = 150;
            cameraConnector.secondZoom = 300;
        }

        switch (cameraConnector.zoomLevel) {
            case 0: {
                cameraConnector.solvilioCameraManager.setZoom(100, smooth);
                if (zoomButton != null) zoomButton.setImageResource(R.drawable.zoom);
                break;
            }
            case 1: {
                if (cameraConnector.firstZoom >= 100) cameraConnector.solvilioCameraManager.setZoom(cameraConnector.firstZoom, smooth);
                if (zoomButton != null) zoomButton.setImageResource(R.drawable.zoom);
                break;
            }
            case 2: {
                if (cameraConnector.secondZoom >= 100) cameraConnector.solvilioCameraManager.setZoom(cameraConnector.secondZoom, smooth);
                if (zoomButton != null) zoomButton.setImageResource(R.drawable.zoom_out);
                break;
            }
            default:break;
        }
    }
}
