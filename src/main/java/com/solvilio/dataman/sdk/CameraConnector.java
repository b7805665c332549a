/*
 * Lets the device camera act as a barcode reader behind a byte-stream connection: writeImpl
 * receives command lines or image bytes, handleCommand answers each "||" command into readBuffer,
 * and readImpl drains that buffer, waking on readLock. Decodes arrive through foundBarcode for
 * live frames and foundImageBarcode for uploaded images. They are filtered by per-group caps and
 * re-read rules, then sent back as text, XML, images or SVG as param_resultTypeArray selects.
 * connectImpl must run first, building PartialView and loading options. Most view work is posted
 * to the Activity's UI thread, and disconnectImpl makes reads return -1.
 */
package com.solvilio.dataman.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvilio.cmbsdk.R;
import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.UnsupportedCameraModeException;
import com.solvilio.mobile.barcode.sdk.SolvilioCameraManagerFactory;
import com.lormebex.BarcodeScanner;
import com.lormebex.cameramanager.SolvilioCameraManager;
import com.lormebex.mwoverlay.MWOverlay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StringHelpers;

/**
 * The type CameraConnector extends AbstractSystemConnector adding Android specific implementations
 * such as registering with the Android scanner for authorizing the SDK
 *
 * @see AbstractSystemConnector
 */
public class CameraConnector extends AbstractSystemConnector {

    private final String TAG = CameraConnector.class.getCanonicalName();
    /**
     * Camera driver taken from the factory in the constructor; it supplies the current resolution
     * and the maximum zoom, and it is closed when an activity pauses or the connector disconnects.
     */
    public SolvilioCameraManager solvilioCameraManager;
    /**
     * Set true at the end of attachScanner and false by closeScanner and disconnectImpl. While
     * true, attachScanner only re-arms the decoder instead of building views, and SET
     * LIGHT.INTERNAL-ENABLE switches the light at once instead of storing the start value.
     */
    private boolean isPreviewAttached = false;

    /**
     * True while decoding is armed. The volume-key trigger starts a scan when this is false and
     * cancels when it is true, and cancelScanner only reports when this or isPreviewAttached is
     * still set.
     */
    private boolean isScanning = false;
    /**
     * Starts true; setCameraContainer sets it false when given a container, so attachScanner
     * embeds the preview there instead of opening a full-screen dialog.
     */
    public boolean scanInFullScreen;

    /**
     * Either the container passed to setCameraContainer or, in full-screen mode, a RelativeLayout
     * created by attachScanner and dropped again when its dialog is dismissed. Its measured size
     * sets the SVG canvas for uploaded-image results.
     */
    private ViewGroup previewContainer = null;
    /**
     * Full-screen dialog shown by attachScanner; closeScanner dismisses it and its dismiss
     * listener clears this field.
     */
    private Dialog fullScreenScanner;

    public MWOverlay mwOverlay;

    /**
     * foundBarcode sets state to PREVIEW while more codes are wanted or after a complete read
     * under trigger type 5; startingState is chosen by attachScanner and put back to STOPPED by
     * closeScanner.
     */
    public enum State {
        STOPPED,
        PREVIEW,
        DECODING
    }

    /*---------------------------------------------------------------
     * -------------- DataMan Control Command variables --------------
     *---------------------------------------------------------------
     */
    private final String encoding = "US-ASCII";
    /**
     * Reply to GET DEVICE.TYPE when the command bridge defers that entity; the local SET
     * DEVICE.TYPE branch refuses with INVALID_COMMAND.
     */
    private final String DEVICE_TYPE = "MX-Mobile";
    /**
     * The partial view.
     */
    public PartialView partialView = null;
    /**
     * The command bridge.
     */
    public CommandBridge commandBridge = null;
    /**
     * Byte count announced by IMAGE.LOAD, -1 when nothing is expected. writeImpl compares the next
     * non-command write against it and then resets all three expected-data fields.
     */
    private int expectedDataValue = -1;
    /**
     * Command id echoed in the reply that writeImpl sends once the image bytes arrive.
     */
    private int expectedDataCommandID = -1;
    /**
     * Status prepared by IMAGE.LOAD: INVALID_PARAM_OR_MISSING_FEATURE when the size argument is
     * missing or not a number, in which case writeImpl replies with it and does not scan the
     * bytes.
     */
    private DmccResponseStatusCode expectedDataCommandResponse = DmccResponseStatusCode.NO_ERROR;

    /**
     * Must be an Activity: runOnUiThread, layout inflation, view lookup and lifecycle registration
     * all cast it.
     */
    public Context mContext;
    /**
     * License key. When it is still null at connect time, registerCamera reads it from the
     * application manifest meta-data; setRegistrationKey sets it beforehand so that lookup is
     * skipped.
     */
    private String cmbMW_regKey = null;
    private String cmbMW_regCustomData = null;
    /**
     * Processor count, reported by GET DECODER.MAX-THREADS and used as the upper limit for SET
     * DECODER.THREADS-USED, which stores its value in param_maxThreads.
     */
    public int MAX_THREADS = Runtime.getRuntime().availableProcessors();
    public int param_maxThreads = MAX_THREADS;

    /**
     * Outgoing reply bytes. Command replies, results and images are appended here and readImpl
     * drains them through feedBuffer, which tracks consumption in readBufferPos and empties the
     * stream once every byte has been read.
     */
    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
    /**
     * Wait and notify monitor only: writers notify it when adding bytes and readImpl waits on it
     * between empty polls.
     */
    private final Object readLock = new Object();
    /**
     * Guards the hand-off of the encoded image from the worker thread in returnLastImage.
     */
    private final Object imageLockObj = new Object();

    private boolean didRegisterSDK = false;

    /*---------------------------------------------------------------
   * ---------------- General Preview Options parameters ----------
   *--------------------------------------------------------------
   */
    private int resultId = 0;
    /**
     * Read statistics written into every XML statistics block: badReads grows on each cancelled
     * scan without results and each failed image decode, goodReads on each accepted foundBarcode
     * batch or successful image decode.
     */
    private int badReads = 0;
    private int goodReads = 0;
    /**
     * Counted each time toggleDecoder turns decoding off, including timeouts and soft-trigger
     * releases, and reported as triggers_missed.
     */
    private int triggersMissed = 0;

    /**
     * Preview and trigger flags; loadPreviewOptions overwrites them from param_previewOptions
     * during connectImpl, so these initial values only hold before the first connect.
     */
    public boolean param_showPreview = true;
    public boolean param_showPreviewAlways = true;
    public boolean param_showZoom = true;
    public boolean param_showFlash = true;
    public boolean param_useHWTrigger = true;
    public boolean param_useSWTrigger = true;
    public boolean param_useHighRes = false;
    public boolean param_useHighFramerate = false;
    public boolean param_showClose = false;
    public boolean param_startWithFlash = false;
    public boolean param_keepPausedPreview = false;

    /**
     * Scan timeout in milliseconds. When it is above 0, timeoutRunnable is posted with this delay
     * whenever decoding starts; 0 or less disables the timeout.
     */
    public int param_timeout = 60000;
    /**
     * The Effort level.
     */
    public int param_effortLevel = 2;
    /**
     * Bit mask from the constructor, decoded by loadPreviewOptions.
     */
    private int param_previewOptions = 0;
    /**
     * The Param camera mode.
     */
    public int param_cameraMode = 0;


    /*---------------------------------------------------------------
   * ---------------- BSOT parameters -----------------------------
   *--------------------------------------------------------------
   */
    public int param_dmcc_response = 0;
    /**
     * When above 0, the result headers from returnResult carry the result id after "::"; otherwise
     * the id is left out.
     */
    public int param_dmcc_header = 1;
    public int param_resultType = 1;
    /**
     * foundBarcode, foundImageBarcode and cancelScanner read these flags to pick their outputs;
     * the read string is sent when either index 0 or index 7 is set.
     */
    public boolean[] param_resultTypeArray = new boolean[]{
        true, // 0 Read String
        false, // 1 XML Result
        false, // 2 XML Statistics
        false, // 3 Image
        false, // 4 Image Graphics
        false,
        false,
        false, // 7 Read String
        false,
            false,
            false
};

    /*---------------------------------------------------------------
   * ------------------ Zoom parameters ---------------------------
   *--------------------------------------------------------------
   */
    public int maxZoom = -1;
    /**
     * Zoom percentages from SET CAMERA.ZOOM-PERCENT; updateZoomLevels copies them into firstZoom
     * and secondZoom, capped at the camera maximum.
     */
    public int param_ZoomLevel1 = 0;
    public int param_ZoomLevel2 = 0;
    /**
     * Zoom step chosen by SET CAMERA.ZOOM within the CommonData limits and returned by GET
     * CAMERA.ZOOM; PartialView.updateZoom is asked to apply it.
     */
    public int zoomLevel = 0;
    /**
     * Effective zoom values after updateZoomLevels has capped them, reported by GET
     * CAMERA.ZOOM-PERCENT as the first value, a space and the second.
     */
    public int firstZoom = 150;
    public int secondZoom = 300;

    /*---------------------------------------------------------------
   * ---------------- Beep, Focus & Light parameters ---------------
   *--------------------------------------------------------------
   */
    public int numberOfBeeps = 1;
    /**
     * Tone choice 0, 1 or 2 for the decode beep in foundBarcode, repeated numberOfBeeps times;
     * other values play nothing.
     */
    public int beepPitch = 1;
    /**
     * Set by SET VIBRATION.GOOD; foundBarcode then vibrates for 200 ms on a decode unless
     * param_triggerType is 5.
     */
    public boolean vibrateOnDecode = true;

    public int param_focusTime = 3000;
    public boolean param_lightInternalEnable = false;


    /*---------------------------------------------------------------
   * ---------------- ROI & Target Decoding parameters -------------
   *--------------------------------------------------------------
   */
    public Point cameraResolution = null;

    /**
     * Visible frame area as left, right, top, bottom in camera pixels, read from PartialView.
     * Frame images are cropped to it and SVG result points are shifted by its left and top.
     */
    public int[] cameraFOV = null;
    /**
     * When true, SET DECODER.ROI-PERCENT is accepted only with left and right multiples of 8 and
     * top and bottom multiples of 4; percentage mode clears it.
     */
    private boolean useResolutionMultiples = false;
    /**
     * Chooses how DECODER.ROI-PERCENT values are read: as percentages of the frame when true, as
     * pixel bounds inside cameraFOV when false.
     */
    public boolean usePercentageROI = true;

    /**
     * Default ROI stored as left, top, width and height in percent: a 2 percent margin with a 96
     * percent span, so it covers 2 to 98 on both axes.
     */
    public final Rect RECT_FULL = new Rect(2, 2, 96, 96);

    public Rect param_RECT_ROI = new Rect();

    /**
     * ROI used for the blue SVG outline, in the same left, top, width, height percentage form as
     * RECT_FULL; with the defaults on a 1000 by 2000 image the outline runs from (20, 40) to (980,
     * 1960).
     */
    public Rect param_RECT_ROI_p = new Rect(new Rect(RECT_FULL.left, RECT_FULL.top, RECT_FULL.right, RECT_FULL.bottom));

    //Target Decoding parameters
    /**
     * The Target decoding enabled.
     */
    public boolean param_targetDecodingEnabled = false;
    /**
     * The Target decoding left position.
     */
    public float param_targetDecodingLeftPosition = 50;
    /**
     * The Target decoding top position.
     */
    public float param_targetDecodingTopPosition = 50;
    /**
     * The Target decoding width.
     */
    public float param_targetDecodingWidth = 10;
    /**
     * The Target decoding height.
     */
    public float param_targetDecodingHeight = 10;
    /**
     * The Display target enabled.
     */
    public boolean param_displayTargetEnabled = false;
    /**
     * The Target decoding use centering.
     */
    public boolean param_targetDecodingUseCentering = true;


    /*---------------------------------------------------------------
   * ---------------- Image & UI parameters ------------------------
   *--------------------------------------------------------------
   */
    /**
     * The Param trigger type.
     */
    public int param_triggerType = 2;

    public int param_duplicates_timeout = 1000;

    /**
     * The Param image format.
     */
    public int param_imageFormat = 1;
    /**
     * The Param jpeg quality.
     */
    public int param_jpegQuality = 50;
    /**
     * The Param image size.
     */
    public int param_imageSize = 1;

    /**
     * Created on the first beep and released in disconnectImpl.
     */
    private ToneGenerator toneG = null;
    /**
     * The Timeout handler.
     */
    public final Handler timeoutHandler = new Handler();
    /**
     * The Timeout runnable.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires after param_timeout. With a trigger button or paused preview the view stays
            // open and only decoding stops, so the user can trigger again; otherwise cancelScanner
            // closes the scanner and reports the partial results or a bad read.
            if (param_useSWTrigger || param_keepPausedPreview) {
                toggleDecoder(false);
            } else {
                cancelScanner();
            }
        }
    };
    /**
     * The Camera orientation 270.
     */
    public boolean cameraOrientation270 = false;


    /**
     * attachScanner sets startingState to STOPPED when decoding must wait for a trigger or for a
     * live image, and to PREVIEW when decoding starts right away.
     */
    public State state = State.STOPPED, startingState = State.STOPPED;

    /**
     * Soft trigger layout, inflated once by createSoftTriggerLayout and handed to PartialView; the
     * selected state of btnSoftTrigger mirrors whether decoding is on.
     */
    private RelativeLayout softTrigger = null;
    private ImageButton btnSoftTrigger;

    /*---------------------------------------------------------------
   * ---------- Multicode reading -------------------
   *--------------------------------------------------------------
   */
    /**
     * The Param number of codes.
     */
    public int param_numberOfCodes = 1;
    /**
     * The Param allow partial.
     */
    public boolean param_allowPartial = false;
    /**
     * The Param allow re read.
     */
    public int param_allowReRead = 0;

    //per code type params
    /**
     * The Param max dm.
     */
    public int param_max_DM = 1;
    /**
     * The Param max qr maxi aztec.
     */
    public int param_max_QR_Maxi_Aztec = 1;
    /**
     * The Param max 1 d stacked postal.
     */
    public int param_max_1D_Stacked_Postal = 1;
    /**
     * The Param max dot code.
     */
    public int param_max_DotCode = 1;


    /**
     * Results gathered over one trigger, possibly across several frames, until param_numberOfCodes
     * is reached; resetMulticodeTempParameters clears them together with the counters below.
     */
    private ArrayList<ScanResult> scanResults;
    private ArrayList<GraphicalResult> graphicalResults;
    /**
     * Codes accepted so far in this round; foundBarcode trims each batch so the total never goes
     * above param_numberOfCodes.
     */
    private int bardodesFoundTMP = 0;
    /**
     * Accepted codes per symbology group in this round, compared with the matching param_max_
     * limits.
     */
    private int OneD_Stacked_Postal_Counter = 0;
    private int DM_TMP_Counter = 0;
    private int QR_Maxi_Aztec_TMP_Counter = 0;
    private int DotCode_TMP_Counter = 0;
    private GraphicalResult graphicalResultTMP;
    /**
     * Volume-key listener state: enableHWTrigger sets the view and the flag on the UI thread, and
     * disableHWTrigger clears both.
     */
    private boolean hwTriggerListenerAdded = false;
    private View.OnKeyListener hwTriggerListener;

    private ViewGroup hwTriggerListenerView = null;
    /**
     * Read offset into readBuffer; 0 after connect and -1 after disconnectImpl, which makes
     * readImpl return -1.
     */
    private int readBufferPos = 0;

    /**
     * Instantiates a new CameraConnector.
     *
     * @param context the context from where the connector is set up
     */
    public CameraConnector(Context context, int mode, int prefOptions) {
        // The decoder library is registered here with an empty key; registerCamera registers again
        // with the configured key during connectImpl.
        if (!didRegisterSDK) {
            BarcodeScanner.MWBregisterSDK("", context.getApplicationContext());
            didRegisterSDK = true;
        }

        mContext = context;
        mwOverlay = new MWOverlay(mContext);
        solvilioCameraManager = SolvilioCameraManagerFactory.getCameraManager(this.mContext);

        // The overlay style fields are static, so the chosen look applies to every MWOverlay in
        // the process: thin white lines in legacy mode, otherwise a thicker yellow viewport with
        // the viewport and blinking line hidden.
        if (MWOverlay.overlayMode == MWOverlay.OverlayMode.OM_LEGACY) {
            MWOverlay.viewportLineColor = Color.WHITE;
            MWOverlay.blinkingLineWidth = 1;
            MWOverlay.viewportLineWidth = 1;
            MWOverlay.viewportLineAlpha = 1;
        } else {
            MWOverlay.viewportLineColor = Color.rgb(253, 236, 80);
            MWOverlay.isViewportVisible = false;
            MWOverlay.isBlinkingLineVisible = false;
            MWOverlay.viewportLineWidth = 3;
            MWOverlay.blinkingLineAlpha = 0;

        }

        param_previewOptions = prefOptions;
        param_cameraMode = mode;

        // Camera mode 3 selects the front camera. The flag is static on the camera manager class,
        // so the connector constructed last decides it for all of them.
        SolvilioCameraManager.USE_FRONT_CAMERA = param_cameraMode == 3;

        commandBridge = new CommandBridge(this);
        // Full-screen until setCameraContainer supplies a view.
        scanInFullScreen = true;
    }

    /*---------------------------------------------------------------
     * ---------------- Private methods -----------------------------
     * --------------------------------------------------------------
     */


    private String XMLaddKeyAndValue(String xml, String key, String value) {
        // Appends an opening element named key followed by value; the matching XMLcloseKey call
        // comes later, so nested elements can be added in between. The key may carry attributes,
        // as in the result element with its id.
        return StringHelpers.concatFive(xml, "<", key, ">", value);
    }

    private String XMLcloseKey(String xml, String key) {
        // Closes the element named key and ends the line with a newline.
        return StringHelpers.concatFour(xml, "</", key, ">\n");
    }

    /**
     * Appends a statistics element holding read_stats; good_reads, bad_reads and triggers_missed
     * come from the counters and the remaining fields are fixed zeros. The caller closes any
     * enclosing element afterwards.
     */
    private String addXMLStatisticsToXMLResult(String xml) {

        xml = XMLaddKeyAndValue(xml, "statistics", "\r\n");
        xml = XMLaddKeyAndValue(xml, "read_stats", "\r\n");

//good reads
        xml = XMLaddKeyAndValue(xml, "good_reads", String.valueOf(goodReads));
        xml = XMLcloseKey(xml, "good_reads");

//bad reads
        xml = XMLaddKeyAndValue(xml, "bad_reads", String.valueOf(badReads));
        xml = XMLcloseKey(xml, "bad_reads");

        xml = xml + "<passed_validations>0</passed_validations>\r\n" +
                "<failed_validations>0</failed_validations>\r\n" +
                "<triggers_missed>" + triggersMissed + "</triggers_missed>\r\n" +
                "<trigger_overruns>0</trigger_overruns>\r\n" +
                "<buffer_overflows>0</buffer_overflows>\r\n" +
                "<item_count>0</item_count>\r\n";

        xml = XMLcloseKey(xml, "read_stats");
        xml = XMLcloseKey(xml, "statistics");
        return xml;
    }

    /**
     * Starts a scan. isLiveImage is true for LIVEIMG.MODE, which shows the preview without arming
     * decoding. On first attach it builds the preview, full-screen or embedded, and schedules the
     * capture of resolution and field of view; when the preview is already attached it only turns
     * decoding back on. Either way isPreviewAttached is true afterwards.
     */
    private void attachScanner(boolean isLiveImage) {

        // With a soft trigger or a live image the preview opens idle and decoding waits for
        // toggleDecoder; otherwise decoding is armed now and the scan timeout starts here.
        if (param_useSWTrigger || isLiveImage) {
            startingState = State.STOPPED;
        } else {
            startingState = State.PREVIEW;
            isScanning = true;
            if (param_timeout > 0) {
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }
        }

        // Only the first attach builds views; later calls reuse them.
        if (!isPreviewAttached) {
            if (scanInFullScreen) {

                //use full screen scanner
                previewContainer = new RelativeLayout(mContext);
                previewContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The container fills the dialog, and the window attributes are copied and widened
                // to match the parent; they are applied just before the dialog is shown.
                fullScreenScanner = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(fullScreenScanner.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                fullScreenScanner.addContentView(previewContainer, previewContainer.getLayoutParams());
                // Drops the key listener from the container first, then cancels the scan. When
                // closeScanner caused the dismiss, its flags are already false and cancelScanner
                // reports nothing more; a dismiss from the user still reports.
                fullScreenScanner.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (hwTriggerListenerView != null) {
                            previewContainer.setOnKeyListener(null);
                            previewContainer.setFocusableInTouchMode(false);
                        }

                        cancelScanner();
                        previewContainer = null;
                        fullScreenScanner = null;
                    }
                });
                // Wiring runs in onShow, once the dialog is on screen: PartialView receives the
                // container, the soft trigger is added when a trigger button or paused preview is
                // in use, and the scanner starts before the key listener takes focus.
                fullScreenScanner.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        if (partialView != null) {
                            partialView.setPreviewContainer(previewContainer);
                        }

                        if (partialView != null && (param_useSWTrigger || param_keepPausedPreview)) {
                            partialView.setSoftTrigger(softTrigger);

                            if (btnSoftTrigger != null) {
                                btnSoftTrigger.setVisibility(param_useSWTrigger ? View.VISIBLE : View.GONE);
                            }
                        }

                        if (partialView != null) {
                            partialView.startPartialScanner();
                        }

                        // Moves the volume-key listener onto the dialog container and gives it
                        // focus, because key events now go to the dialog window rather than the
                        // activity content view.
                        if (hwTriggerListenerView != null) {
                            previewContainer.setOnKeyListener(hwTriggerListener);
                            previewContainer.setFocusableInTouchMode(true);
                            previewContainer.requestFocus();
                        }

                        // Without a soft trigger, decoding runs from the start, so the progress
                        // bar is set to the timeout and the light and camera geometry are captured
                        // once the camera is ready.
                        if (!param_useSWTrigger) {
                            if (partialView != null) {
                                partialView.resetProgressBar(param_timeout);
                            }

                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // The delay is 0 when the camera manager reports
                                    // cameraInitialized, otherwise 100 ms.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (previewContainer != null) {

                                                Display display = previewContainer.getDisplay();

                                                if (partialView != null) {
                                                    // The light follows isInternalLightEnabled: always
                                                    // on in camera mode 1, off in mode 2, otherwise
                                                    // param_startWithFlash.
                                                    toggleFlash(isInternalLightEnabled());
                                                }

                                                // cameraResolution is stored in portrait order when
                                                // the display is at ROTATION_0.
                                                cameraResolution = solvilioCameraManager.getCurrentResolution();

                                                // Without a reported resolution, 720 by 1280 is
                                                // assumed at ROTATION_0 and 1280 by 720 for any
                                                // other rotation.
                                                if (cameraResolution == null) {

                                                    if (display != null && display.getRotation() == Surface.ROTATION_0) {
                                                        cameraResolution = new Point(720, 1280);
                                                    } else {
                                                        cameraResolution = new Point(1280, 720);
                                                    }
                                                } else {
                                                    // A reported size is swapped at ROTATION_0, so 1920
                                                    // by 1080 becomes 1080 by 1920.
                                                    if (display != null && display.getRotation() == Surface.ROTATION_0)
                                                        cameraResolution = new Point(cameraResolution.y, cameraResolution.x);
                                                }

                                                // Refreshes cameraFOV, which later crops result
                                                // images and offsets SVG points.
                                                if (partialView != null) {
                                                    cameraFOV = partialView.getCameraFOV();
                                                }
                                            }
                                        }
                                    }, solvilioCameraManager.cameraInitialized ? 0 : 100);
                                }
                            });
                        }
                        // The close button cancels the scan, which reports a bad read or the
                        // partial results before closing.
                        if (partialView != null && partialView.closeButton != null) {
                            partialView.closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelScanner();
                                }
                            });
                        }
                    }
                });

                fullScreenScanner.getWindow().setAttributes(lp);
                fullScreenScanner.show();
            } else {

                // Embedded path: the caller's container is already on screen, so the scanner
                // starts immediately and the geometry capture is posted as in the dialog path, but
                // only while PartialView and the container exist.
                if (btnSoftTrigger != null) {
                    btnSoftTrigger.setVisibility(param_useSWTrigger ? View.VISIBLE : View.GONE);
                }

                if (partialView != null) {
                    partialView.startPartialScanner();
                }

                if (partialView != null && !param_useSWTrigger) {
                    partialView.resetProgressBar(param_timeout);
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                if (partialView != null && previewContainer != null) {

                                    // Light and geometry are set up here only when decoding starts
                                    // without a soft trigger.
                                    if (!param_useSWTrigger) {

                                        toggleFlash(isInternalLightEnabled());

                                        cameraResolution = solvilioCameraManager.getCurrentResolution();

                                        Display display = previewContainer.getDisplay();

                                        if (cameraResolution == null) {

                                            if (display != null && display.getRotation() == Surface.ROTATION_0) {
                                                cameraResolution = new Point(720, 1280);
                                            } else {
                                                cameraResolution = new Point(1280, 720);
                                            }
                                        } else {
                                            if (display != null && display.getRotation() == Surface.ROTATION_0)
                                                cameraResolution = new Point(cameraResolution.y, cameraResolution.x);
                                        }

                                        if (partialView != null) {
                                            cameraFOV = partialView.getCameraFOV();
                                        }
                                    }
                                }

                                if (partialView != null && partialView.closeButton != null) {
                                    partialView.closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelScanner();
                                        }
                                    });
                                }
                            }
                        }, solvilioCameraManager.cameraInitialized ? 0 : 100);
                    }
                });
            }
        } else {
            // Preview already showing: decoding resumes, which also restarts the timeout and the
            // progress bar.
            toggleDecoder(true);
        }

        isPreviewAttached = true;
    }


    /**
     * Builds a text reply from the "||0" prefix, the command id, the bracketed status value and
     * the data followed by a line ending, encoded with the platform default charset.
     */
    private byte[] completeCommand(int commandID, DmccResponseStatusCode response, String data) {

        String newData = StringHelpers.concat(data, "\r\n");
        // Negative ids, as from a command without one, leave the id out of the reply.
        String newCommandID = (commandID >= 0) ? StringHelpers.concatInt(":", commandID) : "";

        return StringHelpers.newBuilderOfThree("||0", newCommandID, "[").append(response.getValue()).append("]").append(newData).toString().getBytes();
    }

    /**
     * Sends a binary reply in two writes to readBuffer: an ASCII header made of the command id,
     * the bracketed status and the data length with a line ending, then the raw data. Each write
     * holds the readBuffer lock, so feedBuffer never sees half of one. Used for LIVEIMG.SEND
     * images.
     */
    private void completeCommandWithData(int commandID, DmccResponseStatusCode response, byte[] data) {

        String header = StringHelpers.builderAppendIntAndString(StringHelpers.newBuilderWithInt("||0:", commandID, "[").append(response.getValue()).append("]"), data.length, "\r\n");

        if (header != null) {
            byte[] headerBytes = header.getBytes(Charset.forName("US-ASCII"));

            // Readers are notified before the bytes are appended; the timed wait and retry loop in
            // readImpl picks them up on its next pass.
            synchronized (readLock) {
                readLock.notify();
            }

            synchronized (readBuffer) {
                try {
                    readBuffer.write(headerBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (readLock) {
            readLock.notify();
        }

        synchronized (readBuffer) {
            try {
                readBuffer.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the soft trigger layout once and reuses it on later connects; only its visibility
     * is updated here. Tapping the button flips decoding.
     */
    private void createSoftTriggerLayout(boolean show) {
        if (softTrigger == null) {
            softTrigger = (RelativeLayout) ((Activity) mContext).getLayoutInflater().inflate(R.layout.btn_soft_trigger, null);
            btnSoftTrigger = (ImageButton) softTrigger.findViewById(R.id.btnTrigger);
            btnSoftTrigger.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // toggleDecoder sets the button's selected state to the new state, so the next
                    // tap reverses it.
                    toggleDecoder(!btnSoftTrigger.isSelected());
                }
            });
        }

        btnSoftTrigger.setVisibility(show ? View.VISIBLE : View.GONE);

        if (partialView != null) {
            partialView.setSoftTrigger(softTrigger);
        }
    }

    /**
     * Undoes enableHWTrigger: detaches the listener and focus from the content view and clears the
     * flag so a later connect can attach again.
     */
    private void disableHWTrigger() {

        if (hwTriggerListenerAdded) {
            hwTriggerListenerView.setOnKeyListener(null);
            hwTriggerListener = null;

            hwTriggerListenerView.setFocusableInTouchMode(false);
            hwTriggerListenerView = null;

            hwTriggerListenerAdded = false;
        }
    }

    /**
     * Halves each side downscaleBy times by scaling with 2 to the power of minus downscaleBy,
     * without filtering; a 1280 by 720 frame with downscaleBy 2 becomes 320 by 180. Sizes are
     * truncated toward zero.
     */
    private Bitmap downscaleImage(Bitmap sourceImage, int downscaleBy) {

        //downsize the image
        double scale = Math.pow(2, -downscaleBy); // 1/2 to the power of how many times we halve the image

        int newW = (int) (sourceImage.getWidth() * scale);
        int newH = (int) (sourceImage.getHeight() * scale);

        return Bitmap.createScaledBitmap(sourceImage, newW, newH, false);
    }

    /**
     * Runs on the UI thread because it touches views. Volume up and down act as a trigger: each
     * key release starts a scan when idle and cancels when scanning. The listener sits on the
     * activity content view, which is made focusable and given focus so it receives the keys.
     */
    private void enableHWTrigger() {
        if (!hwTriggerListenerAdded) {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    hwTriggerListener = new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                                if (keyEvent.getAction() == KeyEvent.ACTION_UP) { // call only once not to duplicate the action

                                    // isScanning decides the direction, so the same key both
                                    // starts and stops a scan.
                                    if (!isScanning) {
                                        attachScanner(false);
                                    } else {
                                        cancelScanner();
                                    }
                                }

                                // Both volume keys are consumed, on press and release alike, so
                                // the volume does not change while the listener has focus; other
                                // keys pass through.
                                return true;
                            }

                            return false;
                        }
                    };

                    // If the activity lookup throws, the content view is looked up through the
                    // window's decor view instead.
                    try {
                        hwTriggerListenerView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
                    } catch (Exception e) {
                        hwTriggerListenerView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
                    }

                    if (hwTriggerListenerView != null) {
                        hwTriggerListenerView.setOnKeyListener(hwTriggerListener);
                        hwTriggerListenerView.setFocusableInTouchMode(true);
                        hwTriggerListenerView.requestFocus();

                        hwTriggerListenerAdded = true;
                    }
                }
            });
        }
    }

    /**
     * Copies up to len unread bytes from readBuffer into buffer at offset and returns the count,
     * possibly 0; the caller holds the readBuffer lock. With 10 bytes buffered, a read of 4
     * returns bytes 0 to 3 and moves readBufferPos to 4, and a read of 8 then returns the last 6.
     */
    private int feedBuffer(byte[] buffer, int offset, int len) {
        byte[] fullBuffer = readBuffer.toByteArray();
        int copyLen = len;
        if (readBufferPos + copyLen > fullBuffer.length) {
            copyLen = fullBuffer.length - readBufferPos;
        }
        System.arraycopy(fullBuffer, readBufferPos, buffer, offset, copyLen);
        readBufferPos += copyLen;
        // Once everything is read the stream and position are reset, so the buffer does not grow
        // across replies; this also runs on an empty buffer, where 0 bytes are copied.
        if (readBufferPos >= fullBuffer.length) {
            readBuffer.reset();
            readBufferPos = 0;
        }
        return copyLen;
    }

    /**
     * Maps a decoder symbology number to a multicode group: 1 to Data Matrix; 13, 14, 28 and 29 to
     * QR, Maxi and Aztec; 19 to DotCode; and every other value to the 1D, stacked and postal
     * group.
     */
    private CommonData.SymbologyGroup foundSymbologyGroupByMWType(int mwType) {

        switch (mwType) {
            case 1:
                return CommonData.SymbologyGroup.DATA_MATRIX;
            case 13:
            case 14:
            case 28:
            case 29:
                return CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE;
            case 19:
                return CommonData.SymbologyGroup.DOT_CODE;
            default:
                return CommonData.SymbologyGroup.ONED_STACKED_POSTAL;
        }
    }

    /**
     * Crops a frame to cameraFOV. A FOV of left 100, right 620, top 0, bottom 1280 keeps a 520 by
     * 1280 area starting at x 100. An empty or inverted FOV gives a 1 by 1 bitmap, a FOV that runs
     * past the frame gives a blank bitmap of the FOV size, and a failed crop is logged and gives 1
     * by 1.
     */
    private Bitmap getMiddlePortionOfBitmap(Bitmap bitmap) {

        int xOffset = cameraFOV[0];
        int yOffset = cameraFOV[2];
        int width = cameraFOV[1] - cameraFOV[0];
        int height = cameraFOV[3] - cameraFOV[2];

        if (width <= 0 || height <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        boolean dimensionOverflow = xOffset + width > bitmap.getWidth();
        dimensionOverflow = dimensionOverflow || yOffset + height > bitmap.getHeight();

        try {
            return dimensionOverflow ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(bitmap, xOffset, yOffset, width, height);
        } catch(IllegalArgumentException e) {
            Log.d(TAG, StringHelpers.newBuilderOf("Cropping result bitmap failed: ").append(e.getMessage()).toString());
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Rotates a frame by angle degrees about its centre with filtering; with cameraOrientation270
     * set the angle is reduced by 180, so 90 becomes -90. Zero-size input or a failed rotation
     * yields a 1 by 1 bitmap.
     */
    private Bitmap getRotatedBitmap(Bitmap bitmap, float angle) {
        if (cameraOrientation270) {
            angle = angle - 180;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width <= 0 || height <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch(IllegalArgumentException e) {
            Log.d(TAG, StringHelpers.newBuilderOf("Result bitmap rotation failed: ").append(e.getMessage()).toString());
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Parses one line ending in CRLF and writes a reply through sendResponseToDMCC, except for
     * IMAGE.LOAD, whose reply waits for the image bytes in writeImpl, and a valid LIVEIMG.SEND,
     * whose reply is written later from the UI thread. For SET and GET the command bridge is asked
     * first, and the local branches run only when it answers EXTERNAL_IMPLEMENTATION.
     */
    private void handleCommand(String command) {

        // One-byte placeholder; a reply still one byte long after dispatch means no branch
        // produced one, and it becomes INVALID_COMMAND. A line without the "||" prefix skips
        // parsing and is sent as this single zero byte.
        byte[] newData = new byte[1];

        if (command.startsWith("||")) {

            // Case-insensitive. Group 1 is the command id after a colon, group 2 the number after
            // a semicolon, group 3 GET or SET, group 4 the entity and group 5 the rest of the
            // line. "||:12>SET CAMERA.ZOOM 1" with CRLF gives id 12, operation SET, entity
            // CAMERA.ZOOM and parameters "1"; "||>TRIGGER ON" gives no id, no operation and entity
            // TRIGGER.
            final String reslut = "(?i)\\|\\|\\d*(?::(\\d+)?)?(?:;(\\d+))?>(?:((?:GET)|(?:SET))\\s+)?(\\S+)\\s*(.*)\\r\\n";

            Pattern commandPattern = Pattern.compile(reslut);
            Matcher commandMatched = commandPattern.matcher(command);
            boolean match = commandMatched.matches();

            if (match) {

                // A missing id leaves group 1 null, parseInt throws, and cmdID stays -1 so the
                // reply carries no id.
                int cmdID = -1;
                try {
                    cmdID = Integer.parseInt(commandMatched.group(1));
                } catch (Exception e) {
                }

                String subID = commandMatched.group(2);
                if (subID != null) {
                    subID = subID.toUpperCase();
                }
                String operation = commandMatched.group(3);
                if (operation != null) {
                    operation = operation.toUpperCase();
                }
                String entity = commandMatched.group(4);
                if (entity != null) {
                    entity = entity.toUpperCase();
                }
                String dataParams = commandMatched.group(5);
                String[] remainingParams = null;

                // A parameter string wrapped in double quotes is kept whole, quotes included;
                // anything else is split on spaces and tabs. Empty or blank parameters leave
                // remainingParams null, which the local GET branches require.
                if (dataParams != null && !"".equals(dataParams.trim())) {
                    dataParams = dataParams.trim();

                    if (dataParams.startsWith("\"") && dataParams.endsWith("\"")) {
                        remainingParams = new String[1];
                        remainingParams[0] = dataParams;
                    } else {
                        remainingParams = dataParams.split("[ \\t]+");
                    }
                }


                if ("SET".equals(operation)) {

                    // The bridge sees an empty entity rather than null.
                    String bridgeResponse = commandBridge.run(operation, (entity != null) ? entity : "", remainingParams);

                    // Any bridge answer other than the error markers counts as success and is
                    // returned as the reply data.
                    if (!CommonData.EXTERNAL_IMPLEMENTATION.equals(bridgeResponse)) {

                        switch (bridgeResponse) {
                            case CommonData.INVALID_COMMAND:
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_COMMAND, "");
                                break;
                            case CommonData.INVALID_PARAM_OR_MISSING_FEATURE:
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                break;
                            case CommonData.PARAMETER_REJECTED:
                                newData = completeCommand(cmdID, DmccResponseStatusCode.PARAMETER_REJECTED, "");
                                break;
                            default:
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, bridgeResponse);
                                break;
                        }

                    } else {

                        // CAMERA.ZOOM takes one level within the CommonData limits; an unparsable
                        // level becomes -1 and goes through the same range check. The zoom update
                        // is posted to the UI thread while the reply is built at once.
                        if ("CAMERA.ZOOM".equals(entity)) {

                            if (remainingParams != null && remainingParams.length == 1) {

                                int zoomLevel = parseIntOrInvalid(remainingParams[0]);

                                if (zoomLevel >= CommonData.CAMERA_ZOOM_MIN && zoomLevel <= CommonData.CAMERA_ZOOM_MAX)
                                {
                                    this.zoomLevel = zoomLevel;

                                    if (partialView != null) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (partialView != null) {
                                                    partialView.updateZoom(isPreviewAttached);
                                                }
                                            }
                                        });
                                    }

                                    newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                }

                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("CAMERA.ZOOM-PERCENT".equals(entity)) {
                            if (remainingParams != null && remainingParams.length == 2) {
                                int firstZoomPercent = parseIntOrInvalid(remainingParams[0]);
                                int secondZoomPercent = parseIntOrInvalid(remainingParams[1]);

                                // Both percentages must be within the CommonData limits.
                                // updateZoomLevels then caps them at the camera maximum, so GET
                                // may return smaller values than were set.
                                if (firstZoomPercent >= CommonData.CAMERA_ZOOM_PERCENT_MIN && firstZoomPercent <= CommonData.CAMERA_ZOOM_PERCENT_MAX && secondZoomPercent >= CommonData.CAMERA_ZOOM_PERCENT_MIN && secondZoomPercent <= CommonData.CAMERA_ZOOM_PERCENT_MAX) {
                                    param_ZoomLevel1 = firstZoomPercent;
                                    param_ZoomLevel2 = secondZoomPercent;

                                    updateZoomLevels();

                                    if (partialView != null) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (partialView != null) {
                                                    partialView.updateZoom(isPreviewAttached);
                                                }
                                            }
                                        });
                                    }

                                    newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                }
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("LIVEIMG.MODE".equals(entity)) {

                            // "0" closes the scanner and any other single value opens a live
                            // preview without decoding; both go through runOnUiThread, and the
                            // reply does not wait for them.
                            if (remainingParams != null && remainingParams.length == 1) {
                                if ("0".equals(remainingParams[0])) {

                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            closeScanner();
                                        }
                                    });

                                } else {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            attachScanner(true);
                                        }
                                    });
                                }

                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");

                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DEVICE.TYPE".equals(entity)) {
                            newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_COMMAND, "");
                        } else if ("DECODER.THREADS-USED".equals(entity)) {
                            // Accepts 1 to MAX_THREADS; with 8 processors, 0 and 9 are refused and
                            // 4 is stored.
                            if (remainingParams != null && remainingParams.length == 1) {
                                int maxThreads = parseIntOrInvalid(remainingParams[0]);
                                if (maxThreads >= 1 && maxThreads <= MAX_THREADS) {
                                    this.param_maxThreads = maxThreads;
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                }
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("VIBRATION.GOOD".equals(entity)) {
                            if (remainingParams != null && remainingParams.length == 1 && ("ON".equalsIgnoreCase(remainingParams[0]) || "OFF".equalsIgnoreCase(remainingParams[0]))) {
                                vibrateOnDecode = "ON".equalsIgnoreCase(remainingParams[0]);

                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("DECODER.ROI-PERCENT".equals(entity)) {

                            // Four integers are required. In percent mode they are left, width,
                            // top and height: left and top 0 to 94, width and height at least 5
                            // and at most 100 minus left or top, so "10 80 10 80" passes and "20
                            // 90 0 50" fails because 90 exceeds 80. In pixel mode they are left,
                            // right, top and bottom inside cameraFOV, with right at least left
                            // plus 64 and bottom at least top plus 64.
                            if (remainingParams != null && remainingParams.length == 4) {
                                int[] newROI = new int[4];
                                boolean invalidArgumentsException = false;

                                try {
                                    newROI[0] = Integer.parseInt(remainingParams[0]);
                                    newROI[1] = Integer.parseInt(remainingParams[1]);
                                    newROI[2] = Integer.parseInt(remainingParams[2]);
                                    newROI[3] = Integer.parseInt(remainingParams[3]);
                                } catch (NumberFormatException nfe) {
                                    invalidArgumentsException = true;
                                }

                                // The ROI is applied through PartialView, so without one the
                                // command is refused.
                                if (!invalidArgumentsException && partialView != null) {

                                    // cameraFOV is refreshed first because the pixel-mode bounds
                                    // are checked against it.
                                    cameraFOV = partialView.getCameraFOV();

                                        // internal ROI params
                                        int minLeft = !usePercentageROI ? cameraFOV[0] : 0;
                                        int minRight = usePercentageROI ? 5 : newROI[0] + 64;
                                        int maxRight = usePercentageROI ? 100 - newROI[0] : cameraFOV[1];
                                        int minTop = !usePercentageROI ? cameraFOV[2] : 0;
                                        int minBottom = usePercentageROI ? 5 : newROI[2] + 64;
                                        int maxBottom = usePercentageROI ? 100 - newROI[2] : cameraFOV[3];
                                        int maxLeftResMultiple = usePercentageROI ? 95 : newROI[1];
                                        int maxTopResMultiple = usePercentageROI ? 95 : newROI[3];

                                        if (usePercentageROI) {
                                            useResolutionMultiples = false;
                                        }

                                        if (!(newROI[0] < minLeft
                                            || newROI[1] < minRight
                                            || newROI[2] < minTop
                                            || newROI[3] < minBottom
                                            || newROI[0] >= maxLeftResMultiple
                                            || newROI[1] > maxRight
                                            || newROI[2] >= maxTopResMultiple
                                            || newROI[3] > maxBottom)) {

                                            // With useResolutionMultiples set, left and right must
                                            // be multiples of 8 and top and bottom multiples of 4;
                                            // without it, the following branch applies any
                                            // in-range ROI and replies NO_ERROR.
                                            if (useResolutionMultiples && newROI[0] % 8 == 0 && newROI[1] % 8 == 0 && newROI[2] % 4 == 0 && newROI[3] % 4 == 0) {
                                                partialView.setDecoderROI(newROI, usePercentageROI, true);
                                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                                            } else {
                                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                            }

                                            if (!useResolutionMultiples) {
                                                partialView.setDecoderROI(newROI, usePercentageROI, true);
                                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                                            }

                                        } else {
                                            newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                        }
                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                }
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DECODER.TARGET-DECODING".equals(entity)) {
                            // ON asks PartialView to recompute the target rectangle; OFF sets the
                            // decoder's target rectangle to zeros directly.
                            if (remainingParams != null && remainingParams.length == 1 && ("ON".equalsIgnoreCase(remainingParams[0]) || "OFF".equalsIgnoreCase(remainingParams[0]))) {
                                if ("ON".equalsIgnoreCase(remainingParams[0])) {
                                    param_targetDecodingEnabled = true;

                                    if (partialView != null) {
                                        partialView.setAutoRect();
                                    }
                                } else {
                                    param_targetDecodingEnabled = false;

                                    BarcodeScanner.MWBsetTargetRect(0, 0, 0, 0);
                                }

                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("DECODER.CENTERING-WINDOW".equals(entity)) {
                            if (remainingParams != null && remainingParams.length == 4) {
                                int[] newValues = new int[4];
                                boolean invalidArgumentsException = false;

                                try {
                                    newValues[0] = Integer.parseInt(remainingParams[0]);
                                    newValues[1] = Integer.parseInt(remainingParams[1]);
                                    newValues[2] = Integer.parseInt(remainingParams[2]);
                                    newValues[3] = Integer.parseInt(remainingParams[3]);
                                } catch (NumberFormatException nfe) {
                                    invalidArgumentsException = true;
                                }

                                if (!invalidArgumentsException) {
                                    // Left and top may be 0 to 100 and width and height 1 to 100;
                                    // they are percentages giving the centre and size of the
                                    // target.
                                    if (newValues[0] < 0 || newValues[0] > 100 || newValues[1] < 0 || newValues[1] > 100 || newValues[2] < 1 || newValues[2] > 100 || newValues[3] < 1 || newValues[3] > 100) {
                                        newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                    } else {
                                        param_targetDecodingLeftPosition = newValues[0];
                                        param_targetDecodingTopPosition = newValues[1];
                                        param_targetDecodingWidth = newValues[2];
                                        param_targetDecodingHeight = newValues[3];

                                        // The target is only recomputed while target decoding is
                                        // on; otherwise the values wait for the next ON.
                                        if (param_targetDecodingEnabled && partialView != null) {
                                            partialView.setAutoRect();
                                        }

                                        newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                                    }
                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                }
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("DECODER.DISPLAY-TARGET".equals(entity)) {
                            // Only affects the SVG overlay, where the target is drawn when both
                            // this and target decoding are on.
                            if (remainingParams != null && remainingParams.length == 1 && ("ON".equalsIgnoreCase(remainingParams[0]) || "OFF".equalsIgnoreCase(remainingParams[0]))) {
                                param_displayTargetEnabled = "ON".equalsIgnoreCase(remainingParams[0]);
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("DECODER.USE-CENTERING".equals(entity)) {
                            // With centering off, the SVG overlay draws a small crosshair at the
                            // frame centre instead of the configured window.
                            if (remainingParams != null && remainingParams.length == 1 && ("ON".equalsIgnoreCase(remainingParams[0]) || "OFF".equalsIgnoreCase(remainingParams[0]))) {

                                if ("ON".equalsIgnoreCase(remainingParams[0])) {
                                    param_targetDecodingUseCentering = true;
                                } else {
                                    param_targetDecodingUseCentering = false;
                                }

                                if (param_targetDecodingEnabled && partialView != null) {
                                    partialView.setAutoRect();
                                }

                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("LIGHT.INTERNAL-ENABLE".equals(entity)) {
                            if (remainingParams != null && remainingParams.length == 1 && ("ON".equalsIgnoreCase(remainingParams[0]) || "OFF".equalsIgnoreCase(remainingParams[0]))) {
                                boolean lightValue = "ON".equalsIgnoreCase(remainingParams[0]);

                                // Only camera modes 0 and 3 control the light; other modes accept
                                // the command without effect. Before the preview is attached the
                                // value is kept as param_startWithFlash for the next scan.
                                if (param_cameraMode == 0 || param_cameraMode == 3) {
                                    if (isPreviewAttached) {
                                        toggleFlash(lightValue);
                                    } else {
                                        param_startWithFlash = lightValue;
                                    }
                                }

                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else {
                            newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    }

                } else if ("GET".equals(operation)) {
                    // GET follows the same route as SET: bridge first, local branches on
                    // EXTERNAL_IMPLEMENTATION. The local GET branches take no parameters and
                    // refuse any.
                    String bridgeResponse = commandBridge.run(operation, (entity != null) ? entity : "", remainingParams);
                    if (!CommonData.EXTERNAL_IMPLEMENTATION.equals(bridgeResponse)) {

                        switch (bridgeResponse) {
                            case CommonData.INVALID_COMMAND:
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_COMMAND, "");
                                break;
                            case CommonData.INVALID_PARAM_OR_MISSING_FEATURE:
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                break;
                            default:
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, bridgeResponse);
                        }
                    } else {

                        if ("DEVICE.TYPE".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, DEVICE_TYPE);
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("CAMERA.ZOOM".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, String.valueOf(zoomLevel));
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("CAMERA.ZOOM-PERCENT".equals(entity)) {
                            if (remainingParams == null) {
                                // Reports the capped values, which may differ from the requested
                                // percentages.
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, firstZoom + " " + secondZoom);
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("BATTERY.CHARGE".equals(entity)) {

                            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver
                            // with a null receiver returns the last battery intent without
                            // registering anything. The charge is level over scale as a truncated
                            // percentage: level 45 of scale 50 reports 90.
                            if (remainingParams == null) {
                                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                                Intent batteryStatus = mContext.registerReceiver(null, ifilter);
                                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                                float batteryPct = (float) (level / (float) scale * 100.0);

                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, String.valueOf((int) batteryPct));
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DECODER.MAX-THREADS".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, StringHelpers.builderAppendIntAndString(new StringBuilder(), MAX_THREADS, ""));
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DECODER.THREADS-USED".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, StringHelpers.builderAppendIntAndString(new StringBuilder(), param_maxThreads, ""));
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("VIBRATION.GOOD".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, vibrateOnDecode ? "ON" : "OFF");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DECODER.ROI-PERCENT".equals(entity)) {
                            if (remainingParams == null && partialView != null) {
                                // Arrays.toString gives "[10, 80, 10, 80]" and removing commas and
                                // brackets leaves "10 80 10 80".
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "" + Arrays.toString(partialView.getDecoderROI(usePercentageROI)).replaceAll("[,\\]\\[]", ""));
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DECODER.TARGET-DECODING".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, param_targetDecodingEnabled ? "ON" : "OFF");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DECODER.CENTERING-WINDOW".equals(entity)) {
                            if (remainingParams == null) {

                                // The float values are rounded to whole numbers and listed in the
                                // order SET takes them: left, top, width, height.
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, Math.round(param_targetDecodingLeftPosition) + " " + Math.round(param_targetDecodingTopPosition) + " " + Math.round(param_targetDecodingWidth) + " " + Math.round(param_targetDecodingHeight));
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }

                        } else if ("DECODER.DISPLAY-TARGET".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, param_displayTargetEnabled ? "ON" : "OFF");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("DECODER.USE-CENTERING".equals(entity)) {
                            if (remainingParams == null) {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, param_targetDecodingUseCentering ? "ON" : "OFF");
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if ("LIGHT.INTERNAL-ENABLE".equals(entity)) {
                            if (remainingParams == null) {
                                // An attached preview reports the live light state, otherwise the
                                // start value; camera modes other than 0 and 3 report ON.
                                if (param_cameraMode == 0 || param_cameraMode == 3) {

                                    String currentTruth = param_lightInternalEnable ? "ON" : "OFF";
                                    String defaultTruth = param_startWithFlash ? "ON" : "OFF";

                                    newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, isPreviewAttached ? currentTruth : defaultTruth);
                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "ON");
                                }
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else {
                            newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    }
                } else if ("BEEP".equals(entity)) {
                    // BEEP takes a count 0 to 3 and a tone 0 to 2 and plays that tone count times
                    // for 90 ms each; a count of 0 plays nothing. The reply is built before
                    // playback and the tone generator is created on first use.
                    if (remainingParams != null && remainingParams.length == 2) {

                        int beepCount = parseIntOrInvalid(remainingParams[0]);
                        int beepType = parseIntOrInvalid(remainingParams[1]);

                        if (beepCount >= 0 && beepCount <= 3 && beepType >= 0 && beepType <= 2) {

                            newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");

                            if (toneG == null) {
                                toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                            }

                            for (int i = 0; i < beepCount; i++) {
                                switch (beepType) {
                                    case 0:
                                        toneG.startTone(94, 90);
                                        break;
                                    case 1:
                                        toneG.startTone(15, 90);
                                        break;
                                    case 2:
                                        toneG.startTone(57, 90);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                        }
                    } else {
                        newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                    }
                } else if ("CONFIG.DEFAULT".equals(entity) || "DEVICE.DEFAULT".equals(entity)) {

                    // CONFIG.DEFAULT calls resetSDK(false) and DEVICE.DEFAULT calls
                    // resetSDK(true); both refuse parameters.
                    if (remainingParams == null) {
                        if ("CONFIG.DEFAULT".equals(entity)) {
                            commandBridge.resetSDK(false);
                        } else {
                            commandBridge.resetSDK(true);
                        }

                        newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");
                    } else {
                        newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                    }
                } else {

                    // Entities of the form SECTION.NAME are split at the dot: IMAGE.LOAD gives
                    // section IMAGE and name LOAD, while TRIGGER, with no dot, has an empty
                    // section. Only the first two parts are used.
                    String reqSect = "";
                    String reqEnt = entity;

                    if (entity != null && entity.contains(".")) {
                        String[] entAr = entity.split("\\.");

                        reqSect = (entAr.length > 0) ? entAr[0] : "";
                        reqEnt = (entAr.length > 1) ? entAr[1] : "";
                    }

                    if ("".equals(reqSect)) {
                        if ("TRIGGER".equals(reqEnt)) {

                            // TRIGGER ON starts a scan and OFF cancels it, which reports a bad
                            // read or the partial results; the UI work is posted and the reply is
                            // queued without waiting.
                            if (remainingParams != null && remainingParams.length == 1 && ("ON".equalsIgnoreCase(remainingParams[0]) || "OFF".equalsIgnoreCase(remainingParams[0]))) {

                                if ("ON".equalsIgnoreCase(remainingParams[0])) {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");

                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            attachScanner(false);
                                        }
                                    });

                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.NO_ERROR, "");

                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancelScanner();
                                        }
                                    });
                                }
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else {
                            newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    } else if ("IMAGE".equals(reqSect)) {
                        if ("LOAD".equals(reqEnt)) {
                            // Records the id and the announced size and returns without a reply;
                            // writeImpl answers when the next non-command write arrives.
                            // "||:4>IMAGE.LOAD 5000" expects exactly 5000 bytes in one write.
                            expectedDataCommandID = cmdID;
                            if (remainingParams != null && remainingParams.length == 1) {
                                try {
                                    expectedDataValue = Integer.parseInt(remainingParams[0]);
                                    expectedDataCommandResponse = DmccResponseStatusCode.NO_ERROR;
                                } catch (Exception e) {
                                    expectedDataCommandResponse = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                }
                            } else {
                                expectedDataCommandResponse = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                            // Returning also skips the placeholder check below, so no
                            // INVALID_COMMAND reply is written now.
                            return;
                        }
                    } else if ("LIVEIMG".equals(reqSect)) {
                        if ("SEND".equals(reqEnt)) {
                            if (remainingParams != null && remainingParams.length == 3) {

                                int imgSize = parseIntOrInvalid(remainingParams[0]);
                                int imgFormat = parseIntOrInvalid(remainingParams[1]);
                                int imgQuality = parseIntOrInvalid(remainingParams[2]);

                                // imgSize is the number of halvings applied to the frame (0 to 3),
                                // imgFormat the image format (0 BMP, 1 JPEG) and imgQuality the JPEG
                                // quality 0..100.
                                // "||>LIVEIMG.SEND 2 1 80" sends a JPEG at a quarter of the width
                                // and height.
                                if (imgSize >= 0 && imgSize <= 3 && imgFormat >= 0 && imgFormat <= 1 && imgQuality >= 0 && imgQuality <= 100) {
                                    // The reply, header and image, is written later from the UI
                                    // thread by processLiveImageConfig, so the method returns
                                    // before the placeholder check.
                                    returnLiveImage(cmdID, imgSize, imgFormat, imgQuality);
                                    return;

                                } else {
                                    newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                }
                            } else {
                                newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        }
                    }
                }

                // Reached when a section has no handler for the name, such as an IMAGE entity
                // other than LOAD or a LIVEIMG entity other than SEND; the reply is
                // INVALID_COMMAND.
                if (newData.length == 1) {
                    newData = completeCommand(cmdID, DmccResponseStatusCode.INVALID_COMMAND, "");
                }
            } else {
                // A "||" line that does not match the pattern, for instance one without ">", gets
                // INVALID_COMMAND with no id.
                newData = completeCommand(-1, DmccResponseStatusCode.INVALID_COMMAND, "");
            }
        }

        sendResponseToDMCC(newData);
    }


    /**
     * Light state for a new scan: camera mode 2 never uses the light, mode 1 always does, and
     * other modes follow param_startWithFlash.
     */
    private Boolean isInternalLightEnabled() {

        if (param_cameraMode == 2) {
            return false;
        }

        if (param_cameraMode == 1) {
            return true;
        }

        return param_startWithFlash;
    }

    /**
     * Decodes param_previewOptions. A zero mask restores the defaults; otherwise bit i sets flag
     * i. Bits 0 and 1 are inverted, so a set bit hides the zoom or flash control; bits 2, 3, 4, 6,
     * 7, 8 and 9 enable the hardware trigger, soft trigger, preview, high resolution, high frame
     * rate, close button and paused preview. Camera mode 1 always hides the flash control.
     */
    private void loadPreviewOptions() {
        if (param_previewOptions != 0) {
            // The binary string is padded with nine zeros and reversed, so charAt(i) is bit i and
            // index 9 exists for any nonzero mask. For mask 8, "1000" becomes "0001000000000":
            // only the soft trigger flag is set, preview included off, while zoom and flash
            // controls stay visible.
            String binaryMask = new StringBuilder("000000000" + Integer.toBinaryString(param_previewOptions)).reverse().toString();

            param_showZoom =  binaryMask.charAt(0) == '0';
            param_showFlash =  binaryMask.charAt(1) == '0';
            param_useHWTrigger =  binaryMask.charAt(2) == '1';
            param_useSWTrigger =  binaryMask.charAt(3) == '1';
            param_showPreview = binaryMask.charAt(4) == '1';
            param_showPreviewAlways = param_showPreview;
            param_useHighRes = binaryMask.charAt(6) == '1';
            param_useHighFramerate = binaryMask.charAt(7) == '1';
            param_showClose =  binaryMask.charAt(8) == '1';
            param_keepPausedPreview =  binaryMask.charAt(9) == '1';
        } else {
            param_showPreview = true;
            param_showPreviewAlways = false;
            param_showZoom = true;
            param_showFlash = true;
            param_useHWTrigger = false;
            param_useSWTrigger = false;
            param_startWithFlash = false;
            param_useHighRes = false;
            param_useHighFramerate = false;
            param_showClose = false;
            param_keepPausedPreview = false;
        }

        if (param_cameraMode == 1) {
            param_showFlash = false;
        }
    }

    /**
     * Encodes a bitmap for a result image: halved imgDownscaleSize times when that is above 0 and
     * the width is above 1, then written as BMP through BitmapGenerator, JPEG at imgQuality or PNG
     * at full quality for formats 0, 1 and 2. Any other format returns null. The encoded bitmap is
     * recycled, which includes the input when no downscale happened.
     */
    private byte[] processImageConfig(Bitmap bmpImage, int imgFormat, int imgQuality, int imgDownscaleSize) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap finalBitmap = null;

        if (imgDownscaleSize > 0 && (bmpImage.getWidth() > 1 && bmpImage.getWidth() > 1)) {
            finalBitmap = downscaleImage(bmpImage, imgDownscaleSize);
        } else {
            finalBitmap = bmpImage;
        }

        // 0 - BMP, 1 - JPEG, 2 - PNG
        switch (imgFormat) {
            case 1:
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, imgQuality, stream);
                finalBitmap.recycle();
                return stream.toByteArray();
            case 2:
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                finalBitmap.recycle();
                return stream.toByteArray();
            case 0:
                byte[] bmpData = BitmapGenerator.generateBitmap(finalBitmap, true);
                finalBitmap.recycle();
                return bmpData;
        }

        return null;
    }

    /**
     * Encodes like processImageConfig, but the bytes go straight to completeCommandWithData as the
     * LIVEIMG.SEND reply, and the bitmap is recycled after the reply has been queued.
     */
    private void processLiveImageConfig(int commandID, Bitmap bmpImage, int imgFormat, int imgQuality, int imgDownscaleSize) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap finalBitmap = null;
        byte[] data;

        if (imgDownscaleSize > 0) {
            finalBitmap = downscaleImage(bmpImage, imgDownscaleSize);
        } else {
            finalBitmap = bmpImage;
        }

        // 0 - BMP, 1 - JPEG, 2 - PNG
        switch (imgFormat) {
            case 1:
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, imgQuality, stream);
                data = stream.toByteArray();
                completeCommandWithData(commandID, DmccResponseStatusCode.NO_ERROR, data);
                finalBitmap.recycle();
                break;
            case 2:
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                data = stream.toByteArray();
                completeCommandWithData(commandID, DmccResponseStatusCode.NO_ERROR, data);
                finalBitmap.recycle();
                break;
            case 0:
                data = BitmapGenerator.generateBitmap(finalBitmap, true);
                completeCommandWithData(commandID, DmccResponseStatusCode.NO_ERROR, data);
                finalBitmap.recycle();
                break;
        }
    }

    /**
     * Resolves the license key, the one set through setRegistrationKey or else the manifest
     * meta-data value, then registers the decoder, with custom data when set. Only the outcome is
     * logged; a failed registration does not stop connectImpl.
     */
    private void registerCamera() {
        boolean propCMB = true;
        int registrationResult = 0;

        // Without a key and without the meta-data entry, or when reading the package info fails,
        // registration is skipped and an error is logged.
        if (cmbMW_regKey == null) {
            try {
                ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle aBundle = appInfo.metaData;
                if (aBundle != null) {
                    if (aBundle.containsKey("MX_MOBILE_LICENSE")) {
                        cmbMW_regKey = appInfo.metaData.getString("MX_MOBILE_LICENSE");
                    } else {
                        propCMB = false;
                    }
                } else {
                    propCMB = false;
                }
            } catch (Exception E) {
                Log.e("REG_ERROR", "MX-Mobile - There is no meta-data element named MX_MOBILE_LICENSE for your license key in your AndroidManifest.xml file");
                E.printStackTrace();
                propCMB = false;
            }

        }

        if (propCMB) {
            // The SDK version is stored under cmbVer in the default shared preferences before
            // registration.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("cmbVer", DataManSystem.getVersion());
            editor.apply();

            // Custom data goes through MWBregisterSDKCustom; code -100 from it is still reported
            // as OK with a size warning.
            if (cmbMW_regCustomData == null) {
                registrationResult = BarcodeScanner.MWBregisterSDK(cmbMW_regKey, mContext.getApplicationContext());
            } else {
                registrationResult = BarcodeScanner.MWBregisterSDKCustom(cmbMW_regKey, cmbMW_regCustomData, mContext.getApplicationContext());
            }

            Log.i("REG_INFO", "MX-Mobile - SDK registration status: " + registerStatusStringFromRegistrationResult(registrationResult));
        } else {
            Log.e("REG_ERROR", "MX-Mobile - Please add your license key in your AndroidManifest.xml file under MX_MOBILE_LICENSE");
        }
    }

    /**
     * Turns the registration code into the message logged by registerCamera; unlisted codes read
     * "Unknown Error".
     */
    private String registerStatusStringFromRegistrationResult(int registrationResult) {
        switch (registrationResult) {
            case -1:
                return "Invalid Key";
            case -2:
                return "Invalid Checksum";
            case -3:
                return "Invalid Application";
            case -4:
                return "Invalid SDK Version";
            case -5:
                return "Invalid Key Version";
            case -6:
                return "Invalid Platform";
            case -7:
                return "Key Expired";
            case -100:
                return "OK, Warning: Custom data max size exceeded (MAX: 50 characters).";
            case 0:
                return "OK";
            default:
                return "Unknown Error";
        }
    }

    /**
     * Starts a new multicode round: the counters go to zero and the result lists are emptied in
     * place, or created on first use.
     */
    private void resetMulticodeTempParameters() {
        bardodesFoundTMP = 0;
        OneD_Stacked_Postal_Counter = 0;
        DM_TMP_Counter = 0;
        QR_Maxi_Aztec_TMP_Counter = 0;
        DotCode_TMP_Counter = 0;

        if (scanResults == null) {
            scanResults = new ArrayList<ScanResult>();
        } else {
            scanResults.clear();
        }

        if (graphicalResults == null) {
            graphicalResults = new ArrayList<GraphicalResult>();
        } else {
            graphicalResults.clear();
        }
    }

    /**
     * Produces the encoded frame image for a result while the calling thread waits. A worker
     * thread takes the decoded frame when a result is given and the last frame otherwise, rotates
     * and crops it unless imgScanning, and encodes it with the image settings. The caller polls
     * every 10 ms and after 5000 ms falls back to a 1 by 1 image.
     */
    private byte[] returnLastImage(final BarcodeScanner.MWResult result, final boolean imgScanning) {
        // One-slot list used as a holder the worker thread can fill; null means not ready yet.
        final ArrayList<byte[]> lastImageArray = new ArrayList<byte[]>();
        lastImageArray.add(null);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap bmp = null;

                if (partialView != null) {
                    bmp = (result != null) ? partialView.getLastDecodedFrame() : partialView.getLastFrame();
                }

                if (bmp != null && partialView != null) {

                    // Uploaded images are sent unchanged. Camera frames are turned by the frame
                    // orientation and cropped to cameraFOV: orientation 2 turns 270 degrees, 3
                    // turns 180, 1 keeps the frame, or turns it -180 under cameraOrientation270,
                    // and any other value turns 90.
                    if (!imgScanning) {

                        switch (partialView.theLastFrameOrientation) {

                            case 1:
                                if (cameraOrientation270) {
                                    bmp = getRotatedBitmap(bmp, 0);
                                }
                                bmp = getMiddlePortionOfBitmap(bmp);
                                break;

                            case 2:

                                bmp = getRotatedBitmap(bmp, 270);
                                bmp = getMiddlePortionOfBitmap(bmp);
                                break;

                            case 3:
                                bmp = getRotatedBitmap(bmp, 180);
                                bmp = getMiddlePortionOfBitmap(bmp);
                                break;

                            default:
                                bmp = getRotatedBitmap(bmp, 90);
                                bmp = getMiddlePortionOfBitmap(bmp);
                                break;
                        }
                    }

                    synchronized (imageLockObj) {
                        lastImageArray.set(0, processImageConfig(bmp, param_imageFormat, param_jpegQuality, param_imageSize));
                    }
                    return;
                }

                // Without a frame, a 1 by 1 image is encoded without downscaling.
                bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

                synchronized (imageLockObj) {
                    lastImageArray.set(0, processImageConfig(bmp, param_imageFormat, param_jpegQuality, 0));
                }
            }
        }).start();

        int weaderDelay = 0;

        while (lastImageArray.get(0) == null) {
            try {
                Thread.sleep(10);
                weaderDelay += 10;

                // The wait ends after 5 seconds; the image encoded then ignores param_imageSize.
                if (weaderDelay == 5000) {
                    Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    lastImageArray.set(0, processImageConfig(bmp, param_imageFormat, param_jpegQuality, 0));
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return lastImageArray.get(0);
    }

    /**
     * Answers LIVEIMG.SEND on the UI thread with the current frame, rotated and cropped as in
     * returnLastImage and encoded with the requested size, format and quality. Without a frame or
     * PartialView it sends a 1 by 1 image, unscaled.
     */
    private void returnLiveImage(final int commandID, final int imgSize, final int imgFormat, final int imgQuality) {

        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bitmap bmp = null;

                if (partialView != null) {
                    bmp = partialView.getLastFrame();
                }

                if (bmp == null || partialView == null) {

                    bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    processLiveImageConfig(commandID, bmp, imgFormat, imgQuality, 0);

                } else {

                    switch (partialView.theLastFrameOrientation) {
                        case 1:
                            if (cameraOrientation270) {
                                bmp = getRotatedBitmap(bmp, 0);
                            }
                            bmp = getMiddlePortionOfBitmap(bmp);
                            break;

                        case 2:
                            bmp = getRotatedBitmap(bmp, 270);
                            bmp = getMiddlePortionOfBitmap(bmp);

                            break;

                        case 3:
                            bmp = getRotatedBitmap(bmp, 180);
                            bmp = getMiddlePortionOfBitmap(bmp);

                            break;

                        default:
                            bmp = getRotatedBitmap(bmp, 90);
                            bmp = getMiddlePortionOfBitmap(bmp);
                            break;
                    }

                    processLiveImageConfig(commandID, bmp, imgFormat, imgQuality, imgSize);
                }
            }
        });
    }

    /**
     * Writes one result to readBuffer. With data, the bytes follow a header chosen by
     * param_dmcc_response: none for 0, an extended form for 2, otherwise "||", the id part, the
     * status in brackets and the data length. Without data, readString is sent as text under the
     * same choices, its own byte length replacing the data length in form 2.
     */
    private void returnResult(DmccResponseStatusCode response, String readString, byte[] data, int id) {

        readString = StringHelpers.concat(readString, "\r\n");

        if (data != null) {

            int rStatus = response.getValue();
            int binary_len = data.length;
            // Id part: "::" followed by the id when param_dmcc_header is above 0, otherwise empty.
            String UID = (param_dmcc_header > 0) ? StringHelpers.newBuilderOf("::").append(String.valueOf(id)).toString() : "";

            String header = null;

            switch (param_dmcc_response) {

                case 0:
                    header = null;
                    break;
                case 2:
                    // Extended header: after the id part come a colon and the byte length of the
                    // length line, then status and length. With param_dmcc_header 0, status s and
                    // 300 bytes, "300" plus CRLF is 5 bytes, giving "||:::5[s]300" plus CRLF.
                    header = "||" + ((param_dmcc_header > 0) ? StringHelpers.newBuilderOf("::").append(String.valueOf(id)).toString() : "::") + ":" + String.valueOf((String.valueOf(binary_len) + "\r\n").getBytes().length) + "[" + String.valueOf(rStatus) + "]" + String.valueOf(binary_len) + "\r\n";
                    break;
                default:
                    // Default header: 300 bytes with no id part give "||[s]300" plus CRLF.
                    header = "||" + UID + "[" + String.valueOf(rStatus) + "]" + String.valueOf(binary_len) + "\r\n";
                    break;

            }

            if (header != null) {
                byte[] headerBytes = header.getBytes(Charset.forName("US-ASCII"));
                synchronized (readLock) {
                    readLock.notify();
                }

                synchronized (readLock) {
                    readLock.notify();
                }

                try {
                    readBuffer.write(headerBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            synchronized (readLock) {
                readLock.notify();
            }

            synchronized (readLock) {
                readLock.notify();
            }

            try {
                readBuffer.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // When neither read-string flag is set the text is blanked, so only the header goes
            // out.
            if (!(param_resultTypeArray[0] || param_resultTypeArray[7])) {
                readString = "";
            }

            String UID = (param_dmcc_header > 0) ? StringHelpers.newBuilderOf("::").append(String.valueOf(id)).toString() : "";
            int rStatus = response.getValue();

            // Byte length of the text with its line ending, measured in the platform charset, used
            // by form 2.
            int buffLen = readString.getBytes().length;

            switch (param_dmcc_response) {

                case 0:
                    break;
                case 2:
                    readString = "||" + ((param_dmcc_header > 0) ? StringHelpers.newBuilderOf("::").append(String.valueOf(id)).toString() : "::") + ":" + String.valueOf(buffLen) + "[" + String.valueOf(rStatus) + "]" + readString;
                    break;
                default:
                    readString = "||" + UID + "[" + String.valueOf(rStatus) + "]" + readString;
                    break;
            }

            byte[] resultBytes = readString.getBytes(Charset.forName("US-ASCII"));

            synchronized (readLock) {
                readLock.notify();
            }

            try {
                readBuffer.write(resultBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the SVG overlay for one result set. The canvas is the preview container size, or the
     * cameraFOV size for camera frames; without a container it uses the first result's image size,
     * and with no results either it returns an empty green group. It draws the ROI and target for
     * camera frames, then one polygon and two labels per code.
     */
    private String returnSVGResult(ArrayList<BarcodeScanner.MWResult> results, int id, boolean imgScanning) {

        int imageHeight = 0;
        int imageWidth = 0;

        if (previewContainer == null) {

            if (results != null && results.size() > 0) {
                imageHeight = results.get(0).imageHeight;
                imageWidth = results.get(0).imageWidth;
            } else {
                // return empty SVG object
                return StringHelpers.concatFive("<svg id=\"", String.valueOf(id), "\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"><g xml:space=\"preserve\" stroke=\"#00FF00\" id=\"", String.valueOf(id), "\"></g></svg>");
            }

        } else {
            imageHeight = previewContainer.getMeasuredHeight();
            imageWidth = previewContainer.getMeasuredWidth();
        }

        // Four corner slots per result; a result without location points leaves its slots null.
        PointF[] pointsImg = new PointF[(results != null) ? results.size() * 4 : 0];

        // Overlay colours are formatted as a hex colour from the low 24 bits, dropping alpha.
        String locationLineHtmlColor = String.format("#%06X", 0xFFFFFF & MWOverlay.locationLineColor);
        String targetRectHtmlColor = String.format("#%06X", 0xFFFFFF & MWOverlay.targetRectLineColor);

        if (results != null && results.size() > 0) {

            // Uploaded images are mapped onto the preview as if scaled to fill it and centred,
            // with the overflow cut off.
            if (imgScanning) {

                float imageRatio = (float) results.get(0).imageWidth / (float) results.get(0).imageHeight;
                float previewRatio = (float) imageWidth / (float) imageHeight;

                float scale = (float) imageWidth / (float) results.get(0).imageWidth;

                float extraWidth = 0;
                float extraHeight = 0;

                // A 1280 by 720 image on a 1080 by 1920 preview has the narrower preview ratio, so
                // scale is 1920 / 720, about 2.667, and extraWidth is (1280 × 2.667 − 1080) / 2,
                // about 1166.7; a corner at x 600 lands near 433. Equal ratios keep the width
                // scale with no offset.
                if (previewRatio > imageRatio) {
                    scale = (float) imageWidth / (float) results.get(0).imageWidth;
                    extraHeight = results.get(0).imageHeight * scale - imageHeight;
                    extraHeight = extraHeight / 2f;
                } else if (previewRatio < imageRatio) {
                    scale = (float) imageHeight / (float) results.get(0).imageHeight;
                    extraWidth = results.get(0).imageWidth * scale - imageWidth;
                    extraWidth = extraWidth / 2f;
                }

                for (int i = 0; i < results.size(); i++) {

                    pointsImg[i * 4] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p1.x * scale - extraWidth, results.get(i).locationPoints.p1.y * scale - extraHeight) : null;
                    pointsImg[i * 4 + 1] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p2.x * scale - extraWidth, results.get(i).locationPoints.p2.y * scale - extraHeight) : null;
                    pointsImg[i * 4 + 2] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p3.x * scale - extraWidth, results.get(i).locationPoints.p3.y * scale - extraHeight) : null;
                    pointsImg[i * 4 + 3] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p4.x * scale - extraWidth, results.get(i).locationPoints.p4.y * scale - extraHeight) : null;

                }
            } else {

                // Camera frames are drawn at FOV size, and each corner is turned to the frame
                // orientation and then moved into FOV coordinates by subtracting the FOV left and
                // top.
                imageWidth = cameraFOV[1] - cameraFOV[0];
                imageHeight = cameraFOV[3] - cameraFOV[2];

                if (partialView != null) {
                    // Orientations 1 and 3 only shift; 2 and the default also swap axes. Without
                    // PartialView the corner slots stay null.
                    switch (partialView.theLastFrameOrientation) {
                        case 1:
                        case 3:
                            for (int i = 0; i < results.size(); i++) {

                                pointsImg[i * 4] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p1.x - cameraFOV[0], results.get(i).locationPoints.p1.y - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 1] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p2.x - cameraFOV[0], results.get(i).locationPoints.p2.y - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 2] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p3.x - cameraFOV[0], results.get(i).locationPoints.p3.y - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 3] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p4.x - cameraFOV[0], results.get(i).locationPoints.p4.y - cameraFOV[2]) : null;
                            }
                            break;
                        case 2:
                            // A point (x, y) becomes (y, imageWidth - x), a three-quarter turn,
                            // and is then shifted by the FOV origin.
                            for (int i = 0; i < results.size(); i++) {

                                pointsImg[i * 4] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p1.y - cameraFOV[0], results.get(i).imageWidth - results.get(i).locationPoints.p1.x - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 1] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p2.y - cameraFOV[0], results.get(i).imageWidth - results.get(i).locationPoints.p2.x - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 2] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p3.y - cameraFOV[0], results.get(i).imageWidth - results.get(i).locationPoints.p3.x - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 3] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).locationPoints.p4.y - cameraFOV[0], results.get(i).imageWidth - results.get(i).locationPoints.p4.x - cameraFOV[2]) : null;
                            }
                            break;
                        // Default case: (x, y) becomes (imageHeight − y, x), a quarter turn the
                        // other way from case 2, before the FOV shift.
                        default:
                            for (int i = 0; i < results.size(); i++) {

                                pointsImg[i * 4] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).imageHeight - results.get(i).locationPoints.p1.y - cameraFOV[0], results.get(i).locationPoints.p1.x - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 1] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).imageHeight - results.get(i).locationPoints.p2.y - cameraFOV[0], results.get(i).locationPoints.p2.x - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 2] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).imageHeight - results.get(i).locationPoints.p3.y - cameraFOV[0], results.get(i).locationPoints.p3.x - cameraFOV[2]) : null;
                                pointsImg[i * 4 + 3] = (results.get(i).locationPoints != null) ? new PointF(results.get(i).imageHeight - results.get(i).locationPoints.p4.y - cameraFOV[0], results.get(i).locationPoints.p4.x - cameraFOV[2]) : null;
                            }

                            break;
                    }
                }
            }

        }

        String svgData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + "<svg id=\"" + id + "\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" " + "width=\"" + imageWidth + "px" + "\" height=\"" + imageHeight + "px"
                + "\" viewBox=\"0 0 " + imageWidth + " " + imageHeight + "\" fill=\"none\">\r\n";

        // ROI outline from param_RECT_ROI_p, whose right and bottom hold the width and height
        // percentages that are added to left and top.
        if (!imgScanning) {
            float roiX = param_RECT_ROI_p.right / 100f;
            float roiY = param_RECT_ROI_p.bottom / 100f;
            float roiLeft = imageWidth * (param_RECT_ROI_p.left / 100f);
            float roiTop = imageHeight * (param_RECT_ROI_p.top / 100f);
            float roiRight = roiLeft + imageWidth * roiX;
            float roiBottom = roiTop + imageHeight * roiY;

            svgData += "<g xml:space=\"preserve\" stroke=\"#0000FF\" id=\"" + id + "\">\n" +
                "<polygon class=\"ROI\" fill=\"none\" points=\"" + roiLeft + "," + roiTop + " " + roiRight + "," + roiTop + " "
                            + roiRight + "," + roiBottom + " " + roiLeft + "," + roiBottom + "\" />\r\n" + "</g>\r\n";
        }

        // The target is drawn only for camera frames with target decoding and target display both
        // on. Without centering it becomes a 1 percent crosshair in the middle of the frame.
        if (param_targetDecodingEnabled && param_displayTargetEnabled && !imgScanning) {
            float x = 50;
            float y = 50;
            float width = 1;
            float height = 1;

            if (param_targetDecodingUseCentering) {
                x = param_targetDecodingLeftPosition;
                y = param_targetDecodingTopPosition;
                width = param_targetDecodingWidth;
                height = param_targetDecodingHeight;
            }

            // The stored position is the centre, so half the size is taken off to get the top-left
            // corner.
            x -= (width / 2f);
            y -= (height / 2f);

            // The box is clipped to 0 to 100 percent: a centre of 95 with width 20 starts at 85
            // and is cut to width 15; a centre of 5 with width 20 starts at -5, is cut to width 15
            // and drawn from 0.
            if (x >= 0) {
                if (x + width > 100) {
                    width = 100 - x;
                }
            } else {
                width += x;
            }

            if (y >= 0) {
                if (y + height > 100) {
                    height = 100 - y;
                }
            } else {
                height += y;
            }

            float xNew = imageWidth * ((x >= 0 ? x : 0) / 100f);
            float yNew = imageHeight * ((y >= 0 ? y : 0) / 100f);
            float widthNew = imageWidth * (width / 100f);
            float heightNew = imageHeight * (height / 100f);

            svgData += "<g xml:space=\"preserve\" stroke=\"" + targetRectHtmlColor + "\" id=\"" + id + "\">\n";

            // Centering draws two brackets: on each side, top and bottom strokes run one third of
            // the width inward from a full-height edge; otherwise a horizontal and a vertical line
            // cross at the centre.
            if (param_targetDecodingUseCentering) {

                float widthPart = widthNew / 3.f;

                svgData += "<line x1=\"" + xNew + "\" y1=\"" + yNew + "\" x2=\"" + (xNew + widthPart) + "\" y2=\"" + yNew + "\" stroke-width=\"4\"/>\n";
                svgData += "<line x1=\"" + xNew + "\" y1=\"" + yNew + "\" x2=\"" + xNew + "\" y2=\"" + (yNew + heightNew) + "\" stroke-width=\"4\"/>\n";
                svgData += "<line x1=\"" + (xNew + widthPart) + "\" y1=\"" + (yNew + heightNew) + "\" x2=\"" + xNew + "\" y2=\"" + (yNew + heightNew) + "\" stroke-width=\"4\"/>\n";

                svgData += "<line x1=\"" + (xNew + widthNew) + "\" y1=\"" + yNew + "\" x2=\"" + (widthPart * 2.f + xNew) + "\" y2=\"" + yNew + "\" stroke-width=\"4\"/>\n";
                svgData += "<line x1=\"" + (xNew + widthNew) + "\" y1=\"" + yNew + "\" x2=\"" + (xNew + widthNew) + "\" y2=\"" + (yNew + heightNew) + "\" stroke-width=\"4\"/>\n";
                svgData += "<line x1=\"" + (xNew + widthNew) + "\" y1=\"" + (yNew + heightNew) + "\" x2=\"" + (widthPart * 2.f + xNew) + "\" y2=\"" + (yNew + heightNew) + "\" stroke-width=\"4\"/>\r\n" + "</g>\r\n";

            } else {

                svgData += "<line x1=\"" + xNew + "\" y1=\"" + (yNew + heightNew / 2.f) + "\" x2=\"" + (xNew + widthNew) + "\" y2=\"" + (yNew + heightNew / 2.f) + "\" stroke-width=\"4\"/>\n";
                svgData += "<line x1=\"" + (xNew + widthNew / 2.f) + "\" y1=\"" + yNew + "\" x2=\"" + (xNew + widthNew / 2.f) + "\" y2=\"" + (yNew + heightNew) + "\" stroke-width=\"4\"/>\r\n" + "</g>\r\n";
            }
        }

        if (results != null && results.size() > 0) {

            for (int r = 0; r < results.size(); r++) {

                // bounding values of the code corners, used to place the labels
                int minX = (int) pointsImg[r * 4].x;
                int maxY = (int) pointsImg[r * 4].y;
                int minY = (int) pointsImg[r * 4].y;

                if ((int) pointsImg[r * 4 + 1].x < minX) {
                    minX = (int) pointsImg[r * 4 + 1].x;
                }

                if ((int) pointsImg[r * 4 + 2].x < minX) {
                    minX = (int) pointsImg[r * 4 + 2].x;
                }

                if ((int) pointsImg[r * 4 + 3].x < minX) {
                    minX = (int) pointsImg[r * 4 + 3].x;
                }

                if ((int) pointsImg[r * 4 + 1].y > maxY) {
                    maxY = (int) pointsImg[r * 4 + 1].y;
                }

                if ((int) pointsImg[r * 4 + 2].y > maxY) {
                    maxY = (int) pointsImg[r * 4 + 2].y;
                }

                if ((int) pointsImg[r * 4 + 3].y > maxY) {
                    maxY = (int) pointsImg[r * 4 + 3].y;
                }

                // Labels go 60 px below the lowest corner at the leftmost x, the decoded text 30
                // px above the symbology line.
                Point ppBig = new Point(minX, maxY + 60);

                if (ppBig.y + 30 > imageHeight) {

                    if ((int) pointsImg[r * 4 + 1].y < minY) {
                        minY = (int) pointsImg[r * 4 + 1].y;
                    }

                    if ((int) pointsImg[r * 4 + 2].y < minY) {
                        minY = (int) pointsImg[r * 4 + 2].y;
                    }

                    if ((int) pointsImg[r * 4 + 3].y < minY) {
                        minY = (int) pointsImg[r * 4 + 3].y;
                    }

                    int vertAlign = 0;

                    if (minY > 60) {
                        vertAlign = 30;
                    } else {
                        if (minY <= 30) {
                            vertAlign = -30;
                        }
                    }

                    ppBig = new Point((int) ((((int) pointsImg[r * 4 + 3].x < (int) pointsImg[r * 4].x) ? pointsImg[r * 4 + 3] : pointsImg[r * 4]).x), minY - vertAlign);
                }

                int textHeight = 24;

                String meaningResult = results.get(r).text;
                meaningResult = meaningResult.replaceAll("\n", " ");
                meaningResult = meaningResult.replaceAll("\r", " ");

                // Longer texts get smaller fonts: 24 up to 10 characters, 22 up to 20, 20 up to
                // 30, and 18 beyond, where the text is cut to 29 characters plus "...". Line
                // breaks were replaced by spaces first.
                if (meaningResult.length() > 10) {
                    textHeight = 22;
                }

                if (meaningResult.length() > 20) {
                    textHeight = 20;
                }

                if (meaningResult.length() > 30) {
                    textHeight = 18;
                    meaningResult = meaningResult.substring(0, 29) + "...";
                }

                String ppmString = "";

                // Pixels per module appear only when the decoder reported module data: the 2D
                // groups average the X and Y module sizes, others use X, formatted with two
                // decimals in the device locale.
                if (results.get(r).modulesCountX > 0.01 && results.get(r).moduleSizeX > 0.01) {

                    boolean isTwoD = false;

                    int type = results.get(r).type;
                    if (type == 13 || type == 28 || type == 14 || type == 1 || type == 19 || type == 29) {
                        isTwoD = true;
                    }

                    float ppm = (isTwoD) ? (results.get(r).moduleSizeX + results.get(r).moduleSizeY) / 2.f : results.get(r).moduleSizeX;
                    ppmString = String.format(Locale.getDefault(), ", %.2f PPM", ppm);
                }

                String groupKey;

                // With several codes each group gets id minus its index, so the codes of one call
                // get descending ids.
                if (results.size() > 1) {
                    groupKey = "g xml:space=\"preserve\" stroke=\"" + locationLineHtmlColor + "\" id=\"" + (id - r) + "\"";
                } else {
                    groupKey = "g xml:space=\"preserve\" stroke=\"" + locationLineHtmlColor + "\" id=\"" + id + "\"";
                }

                svgData = XMLaddKeyAndValue(svgData, groupKey, "\r\n");

                svgData += String.format(Locale.getDefault(), "<polygon class=\"result\" fill=\"none\" points=\"%d,%d %d,%d %d,%d %d,%d\" stroke-width=\"4\" />\r\n",
                        (int) pointsImg[r * 4].x, (int) pointsImg[r * 4].y,
                        (int) pointsImg[r * 4 + 1].x, (int) pointsImg[r * 4 + 1].y,
                        (int) pointsImg[r * 4 + 2].x, (int) pointsImg[r * 4 + 2].y,
                        (int) pointsImg[r * 4 + 3].x, (int) pointsImg[r * 4 + 3].y);

                // The decoded text is XML-escaped; the symbology name and PPM text are inserted as
                // they are.
                svgData += "<text x=\"" + ppBig.x + "\" y=\"" + (ppBig.y - 30) + "\" font-family=\"monospace\" font-size=\"" + textHeight + "\">"
                        + xmlEscapedString(meaningResult) + "</text>\r\n";

                svgData += "<text x=\"" + ppBig.x + "\" y=\"" + ppBig.y + "\" font-family=\"monospace\" font-size=\"" + textHeight + "\">"
                        + symbologyTypeToStringName(results.get(r).type) + ppmString + "</text>\r\n";

                svgData = XMLcloseKey(svgData, "g");
            }
        }
        return XMLcloseKey(svgData, "svg");
    }

    /**
     * Builds the XML result and sends it through returnResult. With one code the general element
     * carries status, encoding, base64 of the code bytes, GS1 flag, symbology and decode time;
     * with none, BAD READ and an empty full_string; with several, one nested result per code plus
     * a general element whose full_string joins all code bytes with CRLF. The statistics block
     * follows in every case.
     */
    private void returnXMLResult(ArrayList<ScanResult> results, int id) {

        String result = "";

        result = XMLaddKeyAndValue(result, "?xml version=\"1.0\"?", "\r\n");

        int tempImgID = id;
        String tempStr = "result id=\"";

        // With several codes the outer image_id is -1 and the nested result ids count down from id
        // − 1; for id 4 and three codes they are 3, 2 and 1.
        if (results != null && results.size() > 1) {
            tempImgID = -1;
        }

        tempStr = StringHelpers.builderAppendIntAndString(StringHelpers.newBuilderWithInt(tempStr, id, "\" image_id=\""), tempImgID, "\" version=\"1\"");

        result = XMLaddKeyAndValue(result, tempStr, "\r\n");

        if (results != null && results.size() > 1) {

            for (int q = 0; q < results.size(); q++) {
                result = XMLaddKeyAndValue(result, StringHelpers.newBuilderOf("result id=\"").append(id - q - 1).append("\" image_id=\"").append(results.get(q).getID()).append("\"").toString(), "\r\n");
                result = XMLaddKeyAndValue(result, "general", "\r\n");

                result = XMLaddKeyAndValue(result, "status", "GOOD READ");
                result = XMLcloseKey(result, "status");

                result = XMLaddKeyAndValue(result, "readStringEncoding", results.get(q).getResult().textEncoding);
                result = XMLcloseKey(result, "readStringEncoding");

                result = XMLaddKeyAndValue(result, "full_string encoding=\"base64\"", Base64.encodeToString(results.get(q).getResult().bytes, Base64.DEFAULT));
                result = XMLcloseKey(result, "full_string");

                result = XMLaddKeyAndValue(result, "isGS1", (results.get(q).getResult().isGS1) ? "1" : "0");
                result = XMLcloseKey(result, "isGS1");

                result = XMLaddKeyAndValue(result, "symbology", symbologyTypeToStringName(results.get(q).getResult().type));
                result = XMLcloseKey(result, "symbology");

                result = XMLaddKeyAndValue(result, "decode_time", String.valueOf(results.get(q).getDecodeTimeMillis()));
                result = XMLcloseKey(result, "decode_time");

                result = XMLcloseKey(result, "general");

                result = XMLcloseKey(result, "result");
            }

            result = XMLaddKeyAndValue(result, "general", "\r\n");

            result = XMLaddKeyAndValue(result, "status", "GOOD READ");
            result = XMLcloseKey(result, "status");

        } else {
            result = XMLaddKeyAndValue(result, "general", "\r\n");

            result = XMLaddKeyAndValue(result, "status", (results != null && results.size() > 0) ? "GOOD READ" : "BAD READ");
            result = XMLcloseKey(result, "status");
        }

        if (results != null && results.size() > 0) {

            if (results.size() == 1) {

                result = XMLaddKeyAndValue(result, "readStringEncoding", results.get(0).getResult().textEncoding);
                result = XMLcloseKey(result, "readStringEncoding");
            }

            ByteArrayOutputStream fullStringBytes = new ByteArrayOutputStream();

            try {
                for (int i = 0; i < results.size(); i++) {
                    fullStringBytes.write(results.get(i).getResult().bytes);

                    if (i < results.size() - 1) {
                        String newLineString = new String("\r\n");
                        fullStringBytes.write(newLineString.getBytes("UTF-8"));
                    }
                }

                // Base64 of the joined bytes, or empty when there are none.
                String combined = (fullStringBytes.size() > 0) ? Base64.encodeToString(fullStringBytes.toByteArray(), Base64.DEFAULT) : "";
                result = XMLaddKeyAndValue(result, "full_string encoding=\"base64\"", combined);
            } catch (IOException e) {
                result = XMLaddKeyAndValue(result, "full_string encoding=\"base64\"", "");
                e.printStackTrace();
            } finally {
                try {
                    fullStringBytes.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = XMLaddKeyAndValue(result, "full_string encoding=\"base64\"", "");
        }

        result = XMLcloseKey(result, "full_string");

        if (results != null && results.size() == 1) {

            result = XMLaddKeyAndValue(result, "isGS1", (results.get(0).getResult().isGS1) ? "1" : "0");
            result = XMLcloseKey(result, "isGS1");

            result = XMLaddKeyAndValue(result, "symbology", symbologyTypeToStringName(results.get(0).getResult().type));
            result = XMLcloseKey(result, "symbology");

            result = XMLaddKeyAndValue(result, "decode_time", String.valueOf(results.get(0).getDecodeTimeMillis()));
            result = XMLcloseKey(result, "decode_time");
        }

        result = XMLcloseKey(result, "general");

        result = addXMLStatisticsToXMLResult(result);
        result = XMLcloseKey(result, "result");

        try {
            // The XML goes out as binary data with status XML_RESULT, so it gets the length header
            // that returnResult builds when param_dmcc_response is not 0.
            returnResult(DmccResponseStatusCode.XML_RESULT, result, result.getBytes("US-ASCII"), id);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Sends a status document holding only the statistics block, as XML_STATISTICS under the given
     * id.
     */
    private void returnXMLStatistics(int id) {

        String result = XMLaddKeyAndValue("", "?xml version=\"1.0\"?", "\r\n");
        result = XMLaddKeyAndValue(result, "status version = \"2\"", "\r\n");

        result = addXMLStatisticsToXMLResult(result);
        result = XMLcloseKey(result, "status");

        try {
            returnResult(DmccResponseStatusCode.XML_STATISTICS, result, result.getBytes("US-ASCII"), id);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Hands the uploaded image bytes to PartialView for decoding; without a PartialView nothing
     * happens.
     */
    private void scanImage(byte[] data) {
        if (partialView != null) {
            partialView.scanImage(data, data.length);
        }
    }

    /**
     * Appends one reply to readBuffer under its lock, after waking any waiting reader.
     */
    private void sendResponseToDMCC(byte[] data) {

        try {
            new String(data, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        synchronized (readLock) {
            readLock.notify();
        }

        synchronized (readBuffer) {
            try {
                readBuffer.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns decoding on or off on an attached preview. On: light from param_startWithFlash,
     * timeout and progress bar restarted, isScanning set. Off: light off, progress bar cleared,
     * triggersMissed counted. The soft trigger button is shown either way, its selected state
     * matching.
     */
    private void toggleDecoder(boolean on) {

        toggleFlash(on ? param_startWithFlash : false);

        try {
            // Any pending timeout is removed first, so at most one is queued.
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }

        if (on) {
            isScanning = true;
            if (param_timeout > 0) {
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }

            if (partialView != null) {
                partialView.resetProgressBar(param_timeout);
            }
        } else {
            isScanning = false;
            triggersMissed++;

            if (partialView != null) {
                partialView.resetProgressBar(0);
            }
        }

        if (btnSoftTrigger != null) {
            btnSoftTrigger.setSelected(on);
            btnSoftTrigger.setVisibility(View.VISIBLE);
        }

        if (partialView != null) {

            partialView.turnDecoder_ON_OFF(on);
        }
    }

    /**
     * Switches the light through PartialView, posted on the UI thread one millisecond later;
     * without a PartialView nothing happens.
     */
    private void toggleFlash(final boolean toggle) {

        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (partialView != null) {
                            partialView.turnFlash_ON_OFF(toggle);
                        }
                    }
                }, 1);
            }
        });
    }

    /**
     * Returns -1 for text that is not an integer, which the range checks here that start at 0 or
     * above reject.
     */
    private int parseIntOrInvalid(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Escapes the five XML special characters for SVG text; the ampersand goes first so the
     * entities added afterwards are not escaped again. "a<b&c" becomes "a&lt;b&amp;c".
     */
    private String xmlEscapedString(String s) {
        s = s.replaceAll("&", "&amp;");
        s = s.replaceAll("\"", "&quot;");
        s = s.replaceAll("'", "&#39;");
        s = s.replaceAll(">", "&gt;");
        s = s.replaceAll("<", "&lt;");

        return s;
    }

    /**
     * Cancel the scanner midway
     */
    public void cancelScanner() {

        // Ends a scan and reports what it got. It does nothing unless a preview is attached or
        // decoding is on, and closeScanner clears both first, so a second call or the dismiss
        // listener reports nothing. With multicode partial results allowed and codes collected,
        // those are sent as a good read; otherwise a bad read is counted and empty outputs are
        // sent. The round is reset at the end.
        if (isPreviewAttached || isScanning) {

            closeScanner();

            if (param_numberOfCodes > 1 && param_allowPartial && scanResults != null && scanResults.size() > 0) {

                // Several results get a combined id one past the last code, as in foundBarcode.
                if (scanResults.size() > 1) {
                    resultId += 1;
                }

                if (param_resultTypeArray[1]) {
                    returnXMLResult(scanResults, resultId);
                }

                if (param_resultTypeArray[2]) {
                    returnXMLStatistics(resultId);
                }

                if (param_resultTypeArray[0] || param_resultTypeArray[7]) {
                    String tempStr = "";

                    for (int i = 0; i < scanResults.size(); i++) {
                        tempStr = StringHelpers.newBuilderOf(tempStr).append(scanResults.get(i).getResult().text).append((i < scanResults.size() - 1) ? "\r\n" : "").toString();
                    }

                    returnResult(DmccResponseStatusCode.READ_STRING, tempStr, null, resultId);
                }

                if (graphicalResults != null && (param_resultTypeArray[3] || param_resultTypeArray[4])) {

                    for (GraphicalResult gR : graphicalResults) {

                        if (param_resultTypeArray[3]) {
                            returnResult(DmccResponseStatusCode.IMAGE, "", gR.getImageData(), gR.getID());
                        }

                        if (param_resultTypeArray[4]) {
                            try {

                                returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, gR.getImageGraphicsData(), gR.getImageGraphicsData().getBytes("US-ASCII"), gR.getID());

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // Bad read: a new id, then an empty string, XML, statistics, the last frame and an
                // SVG without codes, as the flags select.
                badReads += 1;
                resultId += 1;

                if (param_resultTypeArray[1]) {
                    returnXMLResult(null, resultId);
                }

                if (param_resultTypeArray[2]) {
                    returnXMLStatistics(resultId);
                }

                if (param_resultTypeArray[0] || param_resultTypeArray[7]) {
                    returnResult(DmccResponseStatusCode.READ_STRING, "", null, resultId);
                }

                if (param_resultTypeArray[3]) {
                    returnResult(DmccResponseStatusCode.IMAGE, "", returnLastImage(null, false), resultId);
                }

                if (param_resultTypeArray[4]) {

                    String rawSVG = returnSVGResult(null, resultId, false);

                    try {

                        returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, rawSVG, rawSVG.getBytes("US-ASCII"), resultId);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            resetMulticodeTempParameters();
        }
    }

    /**
     * Close the scanner
     */
    public void closeScanner() {
        // Stops scanning and hides the preview. Flags and timeout are cleared at once, while the
        // light and button updates are posted to the UI thread. startingState is reset and the
        // dialog dismissed only when PartialView exists.
        isScanning = false;
        isPreviewAttached = false;

        toggleFlash(false);

        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }

        try {
            if (btnSoftTrigger != null) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
            }
        } catch (Exception e) {
        }

        if (partialView != null) {
            startingState = State.STOPPED;

            partialView.closeScanner();

            if (fullScreenScanner != null) {
                fullScreenScanner.dismiss();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.solvilio.dataman.sdk.AbstractSystemConnector#connectImpl(int)
     */
    @Override
    public int connectImpl(int connectTimeout) throws CameraPermissionException, UnsupportedCameraModeException {

        // Prepares the connector and returns the milliseconds spent. It requires camera permission
        // when the app targets API 23 or higher and rejects camera mode 2. PartialView is created
        // once and reused by later connects; the license is registered, then preview options are
        // loaded before the trigger setup that reads them.
        long start = System.currentTimeMillis();

        if (mContext.getApplicationInfo().targetSdkVersion >= 23) {

            if (mContext.getPackageManager().checkPermission(android.Manifest.permission.CAMERA, mContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                throw new CameraPermissionException("You need to allow access to the Camera");
            }
        }

        if (param_cameraMode == 2) {
            throw new UnsupportedCameraModeException("Active Aimer camera mode is not supported for Android platform");
        }

        // Clears leftover bytes and the -1 end marker from a previous disconnect, so reads work
        // again.
        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        if (partialView == null) {
            // The connector is registered for lifecycle callbacks of the whole application, so a
            // pause of any activity reaches onActivityPaused.
            partialView = new PartialView(previewContainer, (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE), mContext.getResources().getDisplayMetrics(), this);
            ((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(this);
        }

        registerCamera();
        loadPreviewOptions();

        if (param_useSWTrigger || param_keepPausedPreview) {
            createSoftTriggerLayout(param_useSWTrigger);
        }

        if (param_useHWTrigger) {
            enableHWTrigger();
        }

        // Cleared again after setup so readers start from an empty buffer.
        synchronized (readBuffer) {
            readBuffer.reset();
        }

        long end = System.currentTimeMillis();

        return (int) (end - start);
    }

    /* (non-Javadoc)
     * @see com.solvilio.dataman.sdk.AbstractSystemConnector#disconnectImpl()
     */
    @Override
    public void disconnectImpl() {

        // Disconnects: empties readBuffer, closes the scanner and releases views and the camera
        // driver on the UI thread, removes the triggers and the tone generator, and finally sets
        // readBufferPos to -1 and wakes readers, so blocked and later readImpl calls return -1
        // until connectImpl runs again.
        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        synchronized (readLock) {
            readLock.notify();
        }

        if (partialView != null) {

            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    closeScanner();

                    if (partialView != null) {
                        partialView.resetScannerViews();
                    }

                    ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(CameraConnector.this);
                    solvilioCameraManager.closeDriver();
                    partialView = null;
                }
            });
        }

        // The hardware trigger is removed under the same option that made connectImpl add it.
        if (param_useHWTrigger) {
            disableHWTrigger();
        }

        if (toneG != null) {
            toneG.release();
            toneG = null;
        }

        toggleFlash(false);

        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }

        try {
            if (btnSoftTrigger != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
            }
        } catch (Exception e) {
        }

        isScanning = false;
        isPreviewAttached = false;

        synchronized (readBuffer) {
            readBufferPos = -1;
        }

        synchronized (readLock) {
            readLock.notify();
        }

    }

    /**
     * Perform all paramater processing found in a preview
     *
     * @param symbols a ArrayList consisting of all symbols that were found in a
     *                preview
     */
    public void foundBarcode(ArrayList<BarcodeScanner.MWResult> symbols, int imageID) {

        // Handles one batch of codes from a live frame. The batch is trimmed to the room left in
        // param_numberOfCodes and, in multicode mode, filtered by per-group caps and re-read
        // rules. Accepted codes trigger overlay, beep and vibration and are stored; when the count
        // is complete the outputs are sent and the round reset, otherwise state goes back to
        // PREVIEW. It creates Handlers, so it must run on a thread with a Looper.
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }

        if (graphicalResults == null) {
            graphicalResults = new ArrayList<>();
        }

        // With 3 codes wanted, 2 already found and 2 in this batch, the last code of the batch is
        // dropped.
        while (bardodesFoundTMP + symbols.size() > param_numberOfCodes) {
            symbols.remove(symbols.size() - 1);
        }

        if (param_numberOfCodes > 1) {

            // Walks backwards so removing an entry does not shift those not yet checked.
            for (int i = symbols.size() - 1; i >= 0; i--) {
                // remove unexpected Datamatrix codes
                if (foundSymbologyGroupByMWType(symbols.get(i).type) == CommonData.SymbologyGroup.DATA_MATRIX) { // Datamatrix
                    boolean skipping;

                    // A group at its cap drops any further codes of that group.
                    if (DM_TMP_Counter >= param_max_DM) {
                        skipping = true;
                    } else {
                        skipping = false;

                        // Re-read rule: the newest stored code of the same group with equal text
                        // decides, and the new code is skipped if that one sits within the last
                        // param_allowReRead results. With 5 stored results and param_allowReRead
                        // 2, a match at index 3 is 2 back and skipped, one at index 2 is 3 back
                        // and kept.
                        if (param_allowReRead > 0) {
                            skip:
                            {
                                for (int j = scanResults.size() - 1; j >= 0; j--) {
                                    if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.DATA_MATRIX) {
                                        if (scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                            if ((scanResults.size() - j) <= param_allowReRead) {
                                                skipping = true;
                                                break skip;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (skipping) {
                        symbols.remove(i);
                    } else {
                        DM_TMP_Counter++;
                    }
                } else if (foundSymbologyGroupByMWType(symbols.get(i).type) == CommonData.SymbologyGroup.DOT_CODE) { // DotCode
                    boolean skipping;

                    if (DotCode_TMP_Counter >= param_max_DotCode) {
                        skipping = true;
                    } else {
                        skipping = false;

                        if (param_allowReRead > 0) {
                            skip2:
                            {
                                for (int j = scanResults.size() - 1; j >= 0; j--) {
                                    if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.DOT_CODE) {
                                        if (scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                            if ((scanResults.size() - j) <= param_allowReRead) {
                                                skipping = true;
                                                break skip2;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (skipping) {
                        symbols.remove(i);
                    } else {
                        DotCode_TMP_Counter++;
                    }
                } else if (foundSymbologyGroupByMWType(symbols.get(i).type) == CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE) { // QR Code
                    boolean skipping;

                    if (QR_Maxi_Aztec_TMP_Counter >= param_max_QR_Maxi_Aztec) {
                        skipping = true;
                    } else {
                        skipping = false;

                        if (param_allowReRead > 0) {
                            skip2:
                            {
                                for (int j = scanResults.size() - 1; j >= 0; j--) {
                                    if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE) {
                                        if (scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                            if ((scanResults.size() - j) <= param_allowReRead) {
                                                skipping = true;
                                                break skip2;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (skipping) {
                        symbols.remove(i);
                    } else {
                        QR_Maxi_Aztec_TMP_Counter++;
                    }
                } else { // 1D or Stacked Postal code
                    // 1D, stacked and postal codes follow the same cap and re-read rule.
                    boolean skipping;

                    if (OneD_Stacked_Postal_Counter >= param_max_1D_Stacked_Postal) {
                        skipping = true;
                    } else {
                        skipping = false;

                        if (param_allowReRead > 0) {
                            for (int j = scanResults.size() - 1; j >= 0; j--) {
                                if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.ONED_STACKED_POSTAL) {
                                    if (scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                        if ((scanResults.size() - j) <= param_allowReRead) {
                                            skipping = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (skipping) {
                        symbols.remove(i);
                    } else {
                        OneD_Stacked_Postal_Counter++;
                    }
                }
            }
        }


        // Everything was filtered out: keep previewing, nothing is counted.
        if (symbols.size() == 0) {

            state = State.PREVIEW;

            return;
        }

        // Several codes are ordered by ResultOrderComparator for the frame orientation, which
        // fixes their order in the results and outputs.
        if (symbols.size() > 1 && partialView != null) {
            Collections.sort(symbols, new ResultOrderComparator(partialView.theLastFrameOrientation));
        }


        PointF[] locationPoints = new PointF[symbols.size() * 4];

        for (int i = 0; i < symbols.size(); i++) {
            locationPoints[i * 4] = symbols.get(i).locationPoints.p1;
            locationPoints[i * 4 + 1] = symbols.get(i).locationPoints.p2;
            locationPoints[i * 4 + 2] = symbols.get(i).locationPoints.p3;
            locationPoints[i * 4 + 3] = symbols.get(i).locationPoints.p4;
        }

        // The overlay is shown only when a camera resolution is available; corners are passed in
        // frame coordinates together with the first code's image size.
        if (symbols.size() > 0 && solvilioCameraManager.getCurrentResolution() != null && partialView != null) {
            mwOverlay.showLocations(locationPoints, symbols.get(0).imageWidth, symbols.get(0).imageHeight);
        }

        // Beep failures are ignored so decode handling continues.
        try {
            if (toneG == null) {
                toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }


            for (int i = 0; i < numberOfBeeps; i++) {
                switch (beepPitch) {
                    case 0:
                        toneG.startTone(94, 90);
                        break;
                    case 1:
                        toneG.startTone(15, 90);
                        break;
                    case 2:
                        toneG.startTone(57, 90);
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }

        if (vibrateOnDecode && param_triggerType != 5) {
            Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib != null) {
                vib.vibrate(200);
            }
        }

        // Only codes left after filtering count toward completion.
        bardodesFoundTMP += symbols.size();

        // Count complete. A paused preview stops decoding 10 ms later; trigger type 5 keeps
        // scanning and restarts the timeout; otherwise the scanner closes 10 ms later. The posted
        // calls run after this method returns, so the results below are sent first.
        if (bardodesFoundTMP == param_numberOfCodes) {
            if (param_keepPausedPreview) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        toggleDecoder(false);
                    }
                }, 10);
            } else {
                if (param_triggerType == 5) {
                    try {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    } catch (Exception e) {
                    }

                    if (param_timeout > 0) {
                        timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
                    }

                    if (partialView != null) {
                        partialView.resetProgressBar(param_timeout);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            closeScanner();
                        }
                    }, 10);
                }
            }
        }

        goodReads++;
        // All codes of this batch share the new resultId, which advances by the batch size:
        // starting at 3 with 2 codes, both get 5.
        resultId += symbols.size();

        for (int i = 0; i < symbols.size(); i++) {
            ScanResult sr = new ScanResult((resultId), symbols.get(i), imageID);
            sr.setSymbologyGroup(foundSymbologyGroupByMWType(symbols.get(i).type));
            scanResults.add(sr);
        }

        // One image entry per batch, from the decoded frame of the last code, with an SVG of the
        // whole batch.
        if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
            graphicalResultTMP = new GraphicalResult();
            graphicalResultTMP.setID(resultId);
            graphicalResultTMP.setImageData(param_resultTypeArray[3] ? returnLastImage(symbols.get(symbols.size() - 1), false) : null);
            graphicalResultTMP.setImageGraphicsData(param_resultTypeArray[4] ? returnSVGResult(symbols, resultId, false) : "");
            graphicalResults.add(graphicalResultTMP);
        }

        if (bardodesFoundTMP == param_numberOfCodes) {

            // Three single-code frames move resultId from 0 to 3; the combined id is then 4, and
            // the XML nests ids 3, 2 and 1.
            if (scanResults.size() > 1) {
                resultId += 1;
            }

            if (param_resultTypeArray[1]) {
                returnXMLResult(scanResults, resultId);
            }

            if (param_resultTypeArray[2]) {
                returnXMLStatistics(resultId);
            }

            if (param_resultTypeArray[0] || param_resultTypeArray[7]) {
                String tempStr = "";

                for (int i = 0; i < scanResults.size(); i++) {
                    tempStr = StringHelpers.newBuilderOf(tempStr).append(scanResults.get(i).getResult().text).append((i < scanResults.size() - 1) ? "\r\n" : "").toString();
                }

                returnResult(DmccResponseStatusCode.READ_STRING, tempStr, null, resultId);
            }

            if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
                for (GraphicalResult gR : graphicalResults) {
                    if (param_resultTypeArray[3]) {
                        returnResult(DmccResponseStatusCode.IMAGE, "", gR.getImageData(), gR.getID());
                    }

                    if (param_resultTypeArray[4]) {
                        try {

                            returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, gR.getImageGraphicsData(), gR.getImageGraphicsData().getBytes("US-ASCII"), gR.getID());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            resetMulticodeTempParameters();


            // Under trigger type 5 without paused preview scanning continues, so state is PREVIEW
            // for the next round.
            if (param_triggerType == 5 && !param_keepPausedPreview) {
                state = State.PREVIEW;
            }

        } else {
            state = State.PREVIEW;
        }
    }

    /**
     * Result on image actually comes in from the user, not from the preview.
     *
     * @param symbols a ArrayList<MWResult> consisting of all symbols that were found
     *                in the image
     */
    public void foundImageBarcode(ArrayList<BarcodeScanner.MWResult> symbols, int imageID) {
        // Handles the codes decoded from an uploaded image as one complete round: the batch is
        // trimmed to param_numberOfCodes, filtered, counted as a good or bad read, fully reported
        // and then reset. Incomplete sets count as good only with param_allowPartial.
        resetMulticodeTempParameters();

        while (symbols.size() > param_numberOfCodes) {
            symbols.remove(symbols.size() - 1);
        }

        if (param_numberOfCodes > 1) {

            // Counts per group first, so the loop below can compare totals with the caps and lower
            // them as codes are removed.
            for (BarcodeScanner.MWResult mwResult : symbols) {
                if (foundSymbologyGroupByMWType(mwResult.type) == CommonData.SymbologyGroup.DATA_MATRIX) {
                    DM_TMP_Counter++;
                } else if (foundSymbologyGroupByMWType(mwResult.type) == CommonData.SymbologyGroup.DOT_CODE) {
                    DotCode_TMP_Counter++;
                } else if (foundSymbologyGroupByMWType(mwResult.type) == CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE) {
                    QR_Maxi_Aztec_TMP_Counter++;
                } else {
                    OneD_Stacked_Postal_Counter++;
                }
            }

            // Walks backwards down to index 1, so the first code is never removed.
            for (int i = symbols.size() - 1; i > 0; i--) {

                if (foundSymbologyGroupByMWType(symbols.get(i).type) == CommonData.SymbologyGroup.DATA_MATRIX) { // Datamatrix
                    boolean skipping = false;

                    // With param_max_DM 1 and Data Matrix codes at indexes 1 and 2, the count 2
                    // exceeds the cap, so index 2 is removed and the count drops to 1, keeping
                    // index 1. Re-reads compare with the nearest earlier code of the group: equal
                    // text within param_allowReRead positions removes the later one.
                    if (DM_TMP_Counter <= param_max_DM) {
                        if (param_allowReRead > 0) {
                            exit:
                            for (int j = i - 1; j >= 0; j--) {
                                if (foundSymbologyGroupByMWType(symbols.get(j).type) == CommonData.SymbologyGroup.DATA_MATRIX) { // Datamatrix
                                    if (symbols.get(j).text.equals(symbols.get(i).text)) {
                                        if ((i - j) <= param_allowReRead) {
                                            skipping = true;
                                            break exit;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        skipping = true;
                    }


                    if (skipping) {
                        symbols.remove(i);
                        DM_TMP_Counter--;
                    }
                } else if (foundSymbologyGroupByMWType(symbols.get(i).type) == CommonData.SymbologyGroup.DOT_CODE) { // DotCode
                    boolean skipping = false;

                    if (DotCode_TMP_Counter <= param_max_DotCode) {
                        if (param_allowReRead > 0) {
                            exit:
                            for (int j = i - 1; j >= 0; j--) {
                                if (foundSymbologyGroupByMWType(symbols.get(j).type) == CommonData.SymbologyGroup.DOT_CODE) { // DotCode
                                    if (symbols.get(j).text.equals(symbols.get(i).text)) {
                                        if ((i - j) <= param_allowReRead) {
                                            skipping = true;
                                            break exit;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        skipping = true;
                    }


                    if (skipping) {
                        symbols.remove(i);
                        DotCode_TMP_Counter--;
                    }
                } else if (foundSymbologyGroupByMWType(symbols.get(i).type) == CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE) { // QR Code
                    boolean skipping = false;

                    if (QR_Maxi_Aztec_TMP_Counter <= param_max_QR_Maxi_Aztec) {
                        if (param_allowReRead > 0) {
                            exit:
                            for (int j = i - 1; j >= 0; j--) {
                                if (foundSymbologyGroupByMWType(symbols.get(j).type) == CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE) { // QR Code
                                    if (symbols.get(j).text.equals(symbols.get(i).text)) {
                                        if ((i - j) <= param_allowReRead) {
                                            skipping = true;
                                            break exit;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        skipping = true;
                    }

                    if (skipping) {
                        symbols.remove(i);
                        QR_Maxi_Aztec_TMP_Counter--;
                    }
                } else { // 1D or Stacked Postal code
                    boolean skipping = false;

                    if (OneD_Stacked_Postal_Counter <= param_max_1D_Stacked_Postal) {
                        if (param_allowReRead > 0) {
                            exit:
                            for (int j = i - 1; j >= 0; j--) {
                                if (foundSymbologyGroupByMWType(symbols.get(j).type) == CommonData.SymbologyGroup.ONED_STACKED_POSTAL) {
                                    if (symbols.get(j).text.equals(symbols.get(i).text)) {
                                        if ((i - j) <= param_allowReRead) {
                                            skipping = true;
                                            break exit;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        skipping = true;
                    }

                    if (skipping) {
                        symbols.remove(i);
                        OneD_Stacked_Postal_Counter--;
                    }
                }
            }
        }

        // Good read when codes remain and either the count matches param_numberOfCodes or partial
        // sets are allowed.
        if (symbols.size() > 0 && (symbols.size() == param_numberOfCodes || param_allowPartial)) {

            goodReads++;

            resultId += symbols.size();

            for (int i = 0; i < symbols.size(); i++) {
                ScanResult sr = new ScanResult(resultId, symbols.get(i), imageID);
                scanResults.add(sr);
            }

            if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
                graphicalResultTMP = new GraphicalResult();
                graphicalResultTMP.setID(resultId);
                graphicalResultTMP.setImageData(param_resultTypeArray[3] ? returnLastImage(symbols.get(0), true) : null);
                graphicalResultTMP.setImageGraphicsData(param_resultTypeArray[4] ? returnSVGResult(symbols, resultId, true) : "");
                graphicalResults.add(graphicalResultTMP);
            }

            // Several codes get the extra combined id.
            if (scanResults.size() > 1) {
                resultId += 1;
            }
        } else {
            // Bad read: one new id and, when images are wanted, the last frame and an SVG without
            // codes.
            badReads++;
            resultId += 1;

            if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
                graphicalResultTMP = new GraphicalResult();
                graphicalResultTMP.setID(resultId);
                graphicalResultTMP.setImageData(param_resultTypeArray[3] ? returnLastImage(null, true) : null);
                graphicalResultTMP.setImageGraphicsData(param_resultTypeArray[4] ? returnSVGResult(null, resultId, true) : "");
                graphicalResults.add(graphicalResultTMP);
            }
        }

        // Outputs are sent for good and bad reads alike; a bad read gives BAD READ XML and an
        // empty read string.
        if (param_resultTypeArray[1]) {
            returnXMLResult(scanResults, resultId);
        }

        if (param_resultTypeArray[2]) {
            returnXMLStatistics(resultId);
        }

        if (param_resultTypeArray[0] || param_resultTypeArray[7]) {
            String tempStr = "";

            for (int i = 0; i < scanResults.size(); i++) {
                tempStr = StringHelpers.newBuilderOf(tempStr).append(scanResults.get(i).getResult().text).append((i < scanResults.size() - 1) ? "\r\n" : "").toString();
            }

            returnResult(DmccResponseStatusCode.READ_STRING, tempStr, null, resultId);
        }

        if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
            for (GraphicalResult gR : graphicalResults) {
                if (param_resultTypeArray[3]) {
                    returnResult(DmccResponseStatusCode.IMAGE, "", gR.getImageData(), gR.getID());
                }

                if (param_resultTypeArray[4]) {
                    try {

                        returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, gR.getImageGraphicsData(), gR.getImageGraphicsData().getBytes("US-ASCII"), gR.getID());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        resetMulticodeTempParameters();
    }

    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(android.app.Activity)
     */
    @Override
    public void onActivityPaused(Activity activity) {

        // When any activity pauses, the scanner is closed, the views reset and the camera driver
        // released on the UI thread; PartialView itself is kept.
        if (partialView != null) {

            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    closeScanner();

                    if (partialView != null) {
                        partialView.resetScannerViews();
                    }

                    solvilioCameraManager.closeDriver();
                }
            });
        }
    }

    /**
     * Blocks until bytes are available and returns up to range of them, 0 for a zero range, or -1
     * after disconnect or on an exception. timeout only bounds each wait between polls, 10 ms when
     * not positive, so the call keeps looping until data or the end marker appears.
     */
    @Override
    public int readImpl(byte[] readBytes, int offset, int range, int timeout) {

        if (range == 0) {
            return 0;
        }
        if (timeout <= 0) {
            timeout = 10;
        }

        try {
            while (true) {
                synchronized (readBuffer) {

                    // -1 is the end marker set by disconnectImpl.
                    if (readBufferPos == -1) {
                        return -1;
                    }

                    int readLen = feedBuffer(readBytes, offset, range);

                    if (readLen > 0) {
                        log("MXConnectServiceConnector.readImpl", "ReadLen " + readLen);
                        return readLen;
                    }
                }
                // Waiting happens outside the readBuffer lock so writers can append meanwhile; a
                // notify sent before the wait starts is covered by the timed wait.
                synchronized (readLock) {
                    readLock.wait(timeout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Sets camera container in case you do not want to launch a new activity to scan in
     *
     * @param container the view for which you want to overlay the preview on
     */
    public void setCameraContainer(ViewGroup container) {
        // A non-null container switches to embedded mode and is handed to an existing PartialView;
        // null goes back to full-screen dialogs. Existing scanner views are reset either way.
        previewContainer = container;
        scanInFullScreen = (previewContainer == null);

        if (partialView != null) {
            partialView.resetScannerViews();
        }

        if (partialView != null && previewContainer != null) {
            partialView.setPreviewContainer(previewContainer);
        }
    }

    /**
     * Sets your registration custom data.
     *
     * @param customData the custom data
     */
    public void setRegistrationCustomData(String customData) {
        // Registration then goes through MWBregisterSDKCustom with this data; null keeps plain
        // registration.
        cmbMW_regCustomData = customData;
    }

    /**
     * Sets your registration key
     *
     * @param key the registration key
     */
    public void setRegistrationKey(String key) {
        // Takes precedence over the manifest value, which registerCamera reads only while this is
        // null.
        cmbMW_regKey = key;
    }

    /**
     * Update zoom levels.
     */
    public void updateZoomLevels() {
        // Copies the requested zoom percentages and caps them at the camera maximum, fetched once
        // and cached in maxZoom. Requests of 150 and 300 with a maximum of 200 become 150 and 200.
        // A maximum still -1 after the fetch leaves them uncapped.
        firstZoom = param_ZoomLevel1;
        secondZoom = param_ZoomLevel2;

        //check maxzoom factor here
        if (maxZoom == -1) {
            maxZoom = solvilioCameraManager.getMaxZoom();
        }

        if (maxZoom != -1) {
            if (maxZoom < secondZoom) {
                secondZoom = maxZoom;
            }

            if (maxZoom < firstZoom) {
                firstZoom = maxZoom;
            }
        }
    }

    /**
     * Receives bytes from the caller. Text starting with "||" holds one or more commands: each
     * line gets its CRLF back before handleCommand, and a single command without one gets one
     * added. Any other write is taken as the image data announced by IMAGE.LOAD.
     */
    @Override
    public void writeImpl(byte[] writeBytes, int offset, int range) {

        String dataString = "";

        try {
            dataString = new String(writeBytes, offset, range, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (dataString.startsWith("||")) {

            if (!dataString.contains("\r\n")) {
                handleCommand(StringHelpers.concat(dataString, "\r\n"));
            } else {

                String[] commands = dataString.split("\r\n");

                for (int i = 0; i < commands.length; i++) {
                    handleCommand(StringHelpers.builderAppendTwo(new StringBuilder(), commands[i], "\r\n"));
                }
            }

        } else {

            // The reply starts from the status IMAGE.LOAD stored; only a NO_ERROR load goes on to
            // the size check.
            byte[] responseBytes = completeCommand(expectedDataCommandID, expectedDataCommandResponse, "");

            if (expectedDataCommandResponse == DmccResponseStatusCode.NO_ERROR) {

                // The whole array length, not range, must equal the announced size, so the image
                // must arrive in one write. After "||:4>IMAGE.LOAD 5000", a write of 5000 bytes
                // scans the image and replies NO_ERROR with id 4, while 4000 bytes are refused.
                if (expectedDataValue != -1 && expectedDataValue == writeBytes.length) {
                    responseBytes = completeCommand(expectedDataCommandID, DmccResponseStatusCode.NO_ERROR, "");
                    scanImage(writeBytes);
                } else {
                    responseBytes = completeCommand(expectedDataCommandID, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                }
            }

            // The expectation is cleared after any non-command write, so a second data write
            // without a new IMAGE.LOAD gets INVALID_PARAM_OR_MISSING_FEATURE with no id.
            expectedDataValue = -1;
            expectedDataCommandID = -1;
            expectedDataCommandResponse = DmccResponseStatusCode.NO_ERROR;


            sendResponseToDMCC(responseBytes);
        }
    }

    /**
     * Display name for a decoder symbology number, used in the XML and SVG labels; several numbers
     * share a name, as 13 and 28 for QR, and unlisted numbers give "Unknown".
     */
    private String symbologyTypeToStringName(int qciSymbology) {
        String qciSymbologyAsString = "Unknown";

        switch (qciSymbology) {

            case 0:
                return "None";
            case 1:
                return "Data Matrix";
            case 2:
                return "Code 39";
            case 3:
            case 4:
            case 5:
            case 6:
                return "Databar";
            case 7:
            case 8:
            case 9:
            case 10:
                return "UPC/EAN";
            case 11:
            case 20:
                return "Code 128";
            case 12:
                return "PDF417";
            case 13:
            case 28:
                return "QR";
            case 14:
                return "AztecCode";
            case 15:
                return "Interleaved 2 of 5";
            case 16:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
                return "Code 25";
            case 17:
                return "Code 93";
            case 18:
                return "Codabar";
            case 19:
                return "DotCode";
            case 22:
                return "Code 11";
            case 23:
                return "MSI";
            case 29:
                return "MaxiCode";
            case 30:
                return "POSTNET";
            case 31:
                return "PLANET";
            case 32:
                return "USPS OneCode";
            case 33:
                return "British Post";
            case 34:
                return "Micro PDF417";
            case 35:
                return "C39 to C32";
            case 36:
                return "Australia Post";
            case 37:
                return "Telepen";
        }

        return qciSymbologyAsString;
    }

    /* (non-Javadoc)
     * @see com.solvilio.dataman.sdk.AbstractSystemConnector#authenticate(java.lang.String, java.lang.String, int)
     */
    @Override
    public boolean authenticate(String username, String password, int timeOut) {
        // Accepts any credentials and returns true.
        return true;
    }
}
