/*
 * Drives a barcode-scanning screen that confirms stop details for a load, a single stop or a group
 * of stops. The flow is chosen by the "coming_from" extra: pickup, return_to_origin_screen,
 * return_item, or any other value for delivery. onCreate reads the extras, loads stops, details
 * and exception reason codes through the database helper and fills the counters, and onResume
 * opens either the device camera or the text field an external scanner types into. A scan ending
 * in a newline goes through scanWatcher to handleScan, which raises the matching detail's
 * quantities, persists it and picks the feedback. A scanned pallet id fills stopDetails for
 * onConfirm, which counts every detail of that pallet; in VIN mode the scan is returned to the
 * calling screen instead.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AddCommentDialog;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.DeliveryScanActivity;
import unnamed.DialogUtils;
import unnamed.ScanExceptionClickListener;
import unnamed.StringHelpers;

/**
 * Listens to the external-scanner Switch through onCheckedChanged and to the comment dialog
 * through onCommentAdded, onCancel, onConfirmWithCode and onConfirm. onConfirm is where a
 * confirmed pallet is applied.
 */
@Deprecated
public class DeliveryScan extends DeliveryScanActivity implements CompoundButton.OnCheckedChangeListener, AddCommentDialog.CommentListener {

    /**
     * Shared by every instance and by the anonymous callbacks below; each failure in this screen
     * is logged through it rather than rethrown.
     */
    public static AppLogger log = new AppLogger(DeliveryScan.class);
    /**
     * Bundle key from which onCreate restores flashOn when the activity is recreated with saved
     * state.
     */
    public static String flashStateKey = "isFlashOn";

    static {
        // Runs once, when the class is first initialized; if the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("iconv");
    }

    /**
     * Torch state toggled from the flash menu item; it changes only when a camera is open and the
     * new flash mode has been applied.
     */
    public boolean flashOn;

    /**
     * Taken from the "isScanVin" extra (default false); when true, scanWatcher hands the scanned
     * value back to the caller instead of matching it against stop details.
     */
    public boolean scanVin;

    /**
     * Last value accepted in VIN mode, at most 30 characters, as enforced in scanWatcher.
     */
    public String scannedVin;

    public Switch externalSwitch;
    public LinearLayout externalScannerLayout;
    public ImageView cameraOverlay;
    public TextView externalScanText;
    public EditText externalScannedValue;
    public TextView externalCodeText;


    public Toolbar toolbar;
    public MenuItem flashMenuItem;
    public FrameLayout cameraPreview;
    public MediaPlayer beepPlayer;
    public MediaPlayer successPlayer;

    public Camera camera;
    public Handler handler;

    public TextView scanResultText;
    public TextView productText;
    public TextView stopNbrText;
    public TextView xOfYText;
    public TextView totalDeliveredText;

    public TextView cartonTypeText;           //txt_carton_type
    public TextView exceptionButton;             //tv_solvilio_exception_button
    /**
     * Reason codes loaded in onCreate for userLocale, the "StopDetail" entity and the load's
     * company code; used to turn a detail's exception reason code into the label shown on
     * exceptionButton.
     */
    public List<ReasonCode> exceptionCodes;
    /**
     * Working list for the delivery and return flows, rebuilt in onCreate from the load, the
     * single stop or the stop group. handleScan and onConfirm change these same objects in place
     * and persist them, and the "all scanned" checks compare confirmed counts with this list's
     * size.
     */
    public List<StopDetail> details;
    /**
     * Starts as the "stopId" extra but is reassigned while scans are matched, in showScannedItem
     * and in onConfirm, so completeDeliveryScan receives whichever stop was set last.
     */
    public String stopId;
    public Stop stop;
    /**
     * Ids of the stops being scanned; rebuilt in onCreate when absent, and replaced for pickup
     * with only the stops whose pickup confirmation is "01".
     */
    public List<String> stopGroupIds;
    public String loadId;

    /**
     * Filled by the load and group branches of onCreate; the pickup setup reads it when no single
     * stop was resolved.
     */
    public List<Stop> stops;
    /**
     * Pickup working list; in the group branch it first points at the same list as details, then
     * the pickup setup replaces it with a new list of details from stops confirmed as "01".
     */
    public List<StopDetail> pickupDetails;
    /**
     * Starts as "" so the equalsIgnoreCase calls stay on a non-null string; onCreate replaces it
     * with the "coming_from" extra, which also defaults to "".
     */
    public String comingFrom = "";
    public String returnItemValue;
    /**
     * Header count for the return_item flow; showScannedItem sets it to 1 and resets it to 0 once
     * createStopDetail has run, so one scan creates one detail.
     */
    public int returnItemCount = 0;
    /**
     * Comment text from the comment dialog; onCommentAdded clears it to null after writing it to
     * the stop detail.
     */
    public String exceptionComments = "";
    public String returnItemDispName;


    /**
     * Copy of lastScanned taken in showScannedItem, passed to createStopDetail as the product
     * value of a new return item.
     */
    public String lastScannedProduct = "";


    public LinearLayout bottomLayout;
    public ImageView statusIcon;

    /**
     * Each external scan adds a map holding the scanned text under "resultText"; handleScan only
     * tries pallet, product or tote matches once this list is non-empty.
     */
    public ArrayList<HashMap<String, String>> scanResults;

    /**
     * Trimmed value of the most recent external scan; handleScan compares it with pallet ids,
     * product identifiers and tote ids, and showScannedItem falls back to it as the product text.
     */
    public String lastScanned = "";

    /**
     * Id of the detail last passed to handleScan or handled in onConfirm.
     */
    public String stopDetailId;

    /**
     * Count of confirmed items for the current flow, computed once in onCreate; later screens
     * recompute the counts instead of reading this field.
     */
    public int totalDelivered;

    /**
     * Defaults to "" so that, outside the return_item flow, handleScan's comparison with "RA" runs
     * on a non-null string.
     */
    public String returnItemDlv = "";

    /**
     * Refreshed from PackageManager on every menu selection; when false the flash item is hidden
     * instead of toggled.
     */
    public boolean hasFlash;

    /**
     * handleScan puts one of these tags into scannedResult and its closing if-chain compares them
     * with equals to choose the feedback. codeItemNotFound is the starting value, so every path
     * that sets nothing ends with the not-found beep.
     */
    public String codeScanned = "1110";
    public String codeNotFound = "1111";
    public String codeItemNotFound = "1112";
    public String codePalletFound = "1113";
    public String codeItemExists = "1114";
    public String codeAllScanned = "1115";
    public String codeItemExistsDelivery = "1116";

    /**
     * Read from the "scan_req" extra only in the return_item flow.
     */
    public int scanRequest = 0;

    /**
     * Runs in a fixed order: views are bound, the extras read, stops and details loaded, and only
     * then are the counters and the scanner field wired. Database failures are logged and leave
     * details or pickupDetails as they were at that point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById call below can return its views.
        setContentView(R.layout.ui_delivery_scan);

        cameraPreview = (FrameLayout) findViewById(R.id.cameraPreview);
        externalCodeText = (TextView) findViewById(R.id.stopdelivery_scan_codevalue_external);
        externalScanText = (TextView) findViewById(R.id.tv_delivery_scan_ext_txt);
        externalScannedValue = (EditText) findViewById(R.id.external_scanned_value);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        externalSwitch = (Switch) findViewById(R.id.externalscanner_switch);
        externalScannerLayout = (LinearLayout) findViewById(R.id.external_scanner_layout);
        cameraOverlay = (ImageView) findViewById(R.id.iv_camera_overlay);

        // MediaPlayer.create returns null when the sound cannot be prepared; onDestroy checks both
        // players for null before releasing them.
        beepPlayer = MediaPlayer.create(this, R.raw.dbl_beep);
        successPlayer = MediaPlayer.create(this, R.raw.success_tone);

        scanResultText = (TextView) findViewById(R.id.solvilio_stopdelivery_scan_scanresult);
        productText = (TextView) findViewById(R.id.solvilio_stopdelivery_scan_product);
        stopNbrText = (TextView) findViewById(R.id.solvilio_stopdelivery_scan_stop_nbr);
        totalDeliveredText = (TextView) findViewById(R.id.stopdelivery_scan_totaldelivered);
        exceptionButton = (TextView) findViewById(R.id.tv_solvilio_exception_button);
        bottomLayout = (LinearLayout) findViewById(R.id.solvilio_bottom_linear_layout);

        RelativeLayout containerLayout = (RelativeLayout) findViewById(R.id.container_rel);

        // Sets the counter only if details is already non-null before the database load below;
        // after loading, the counter text is set again with the stop-level format strings.
        if (details != null) {

            if ("pickup".equalsIgnoreCase(comingFrom) && pickupDetails != null) {
                // Pickup counts against pickupDetails and return-to-origin against details.
                // return_item shows returnItemCount out of 1, and every other flow counts
                // confirmed quantities over details.
                totalDeliveredText.setText(String.format(getString(R.string.solvilio_scan_all_totaldelivered).toString(), countPickupConfirmed(pickupDetails), pickupDetails.size()));

            } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
                totalDeliveredText.setText(String.format(getString(R.string.solvilio_scan_all_totaldelivered).toString(), countReturnConfirmed(details), details.size()));
            } else if ("return_item".equalsIgnoreCase(comingFrom)) {
                totalDeliveredText.setText(String.format(getString(R.string.solvilio_scan_all_totaldelivered).toString(), returnItemCount, 1));

            } else {
                totalDeliveredText.setText(String.format(getString(R.string.solvilio_scan_all_totaldelivered).toString(), countQuantityConfirmed(comingFrom, details), details.size()));
            }

        }

        xOfYText = (TextView) findViewById(R.id.solvilio_stopdelivery_scan_xofy);
        statusIcon = (ImageView) findViewById(R.id.solvilio_stopdelivery_scan_icon);
        cartonTypeText = (TextView) findViewById(R.id.txt_carton_type);

        // The listener is given this activity, so the exception dialog it opens can reach this
        // screen's state.
        exceptionButton.setOnClickListener(new ScanExceptionClickListener(this));
        // Extras are read after the counter block above, so that block still sees the default
        // comingFrom of "".
        Bundle extras = getIntent().getExtras();
        loadId = extras.getString("loadId");
        stopId = extras.getString("stopId");
        stopGroupIds = extras.getStringArrayList("stopGroupIds");
        scanVin = extras.getBoolean("isScanVin", false);
        comingFrom = extras.getString("coming_from", "");

        // The title follows the flow: pickup and return-to-origin use localized titles, and every
        // other flow uses the delivery title.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));

            if ("pickup".equalsIgnoreCase(comingFrom)) {

                getSupportActionBar().setTitle(getLocalizedString(R.string.activity_title_scanpickup));

            } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {

                getSupportActionBar().setTitle(getLocalizedString(R.string.activity_title_return_to_origin));

            } else {
                getSupportActionBar().setTitle(getString(R.string.activity_title_scandelivery));
            }


        } else {
            getSupportActionBar().hide();

        }
        // The return-item extras are read only in that flow; elsewhere returnItemDlv keeps its ""
        // default.
        if (comingFrom.equalsIgnoreCase("return_item")) {
            returnItemValue = extras.getString("return_item_value");
            returnItemDlv = extras.getString("return_item_dlv");
            scanRequest = extras.getInt("scan_req");
            returnItemDispName = extras.getString("return_item_disp_name");
        }
        try {
            // A failed lookup is logged and leaves stop null; the pickup setup below and
            // showScannedItem both check stop for null before using it.
            stop = getDatabaseHelper().getStopDao().queryForId(stopId);
        } catch (Exception e) {
            log.logger.error("Exception retrieving target stop!!", e);
        }
        try {
            // stops is always a new list from here on, even when no branch below adds to it.
            stops = new ArrayList<Stop>();
            DILoad diLoad = null;
            if (loadId != null) {
                diLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
            }
            // First source: a load id without a group. Every stop of the load comes from
            // findStopsForLoadByStopExecutionSeq with "99", each stop is queried again by id
            // before its details are appended, and stopGroupIds collects the ids in that order.
            if (loadId != null && stopGroupIds == null) {
                stopGroupIds = new ArrayList<>();
                getDatabaseHelper().getLoadDao().refresh(diLoad);
                List<Stop> loadStops = getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeq(diLoad, "99");
                stops.addAll(loadStops);
                details = new ArrayList<StopDetail>();
                for (Stop st : loadStops) {
                    Stop refreshedStop = getDatabaseHelper().getStopDao().queryForId(st.getStopId());
                    List<StopDetail> dets = getDatabaseHelper().getStopDetailDao().findDetailsForStop(refreshedStop);
                    details.addAll(dets);
                    stopGroupIds.add(st.getStopId());
                }
            } else {
                // Second source: a single stop id without a group. That stop's details become the
                // working list, and its load is looked up through the stop.
                if (stopId != null && stopGroupIds == null) {
                    stopGroupIds = new ArrayList<>();

                    stop = getDatabaseHelper().getStopDao().queryForId(stopId);
                    stopGroupIds.add(stop.getStopId());
                    diLoad = getDatabaseHelper().getLoadDao().queryForId(stop.getLoadId().getLoadId());
                    details = getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop);
                } else {
                    // Third source: the supplied stopGroupIds. If that list is null here, the
                    // for-each throws a NullPointerException, which the catch below logs.
                    details = new ArrayList<StopDetail>();
                    String ldId = null;
                    for (String sgid : stopGroupIds) {
                        Stop groupStop = getDatabaseHelper().getStopDao().queryForId(sgid);
                        stops.add(groupStop);
                        ldId = groupStop.getLoadId().getLoadId();
                        // A stop with a non-blank vizzon reference and stop type "01" is swapped
                        // for the stop of type "02" with the same reference before its details are
                        // read. The stops list and ldId still come from the original stop.
                        if (AndroidUtility.isNotBlank(groupStop.getVizzonRef()) && "01".equalsIgnoreCase(groupStop.getStopType())) {
                            groupStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(groupStop.getVizzonRef(), "02");
                        }
                        // The return-to-origin flow keeps only details with a non-null return
                        // total quantity, which handleScan later uses as the cap. Every other flow
                        // keeps all details found for the stop without service type "02".
                        if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
                            List<StopDetail> stopdetails = new ArrayList<StopDetail>(getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutServiceType(groupStop, "02"));
                            for (StopDetail stDetail : stopdetails) {
                                if (stDetail.getReturnTotalQty() != null)
                                    details.add(stDetail);
                            }
                        } else {
                            details.addAll(getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutServiceType(groupStop, "02"));
                        }
                        if ("pickup".equalsIgnoreCase(comingFrom)) {
                            pickupDetails = details;
                        }
                    }
                    // The load comes from the last stop in the group, so a group is expected to
                    // belong to one load.
                    diLoad = getDatabaseHelper().getLoadDao().queryForId(ldId);
                }
            }


            // The load's own company code is preferred, with the assigned-by company code as the
            // fallback.
            String assignedByCompanyCode = diLoad.getLoadCompanyCode() != null ? diLoad.getLoadCompanyCode() : diLoad.getAssignedByCompanyCode();
            exceptionCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", assignedByCompanyCode);
            // Pickup rebuilds pickupDetails from stops whose pickup confirmation is "01". A
            // resolved single stop takes precedence, then the stops list, then the load's own
            // stops; stopGroupIds is rebuilt the same way.
            if (comingFrom.equalsIgnoreCase("pickup")) {
                pickupDetails = new ArrayList<StopDetail>();
                if (stop != null) {

                    // If the single stop has no pickup confirmation value, stopGroupIds keeps the
                    // ids built above and pickupDetails stays empty.
                    if (stop.getPuConfirmation() != null) {
                        stopGroupIds = new ArrayList<>();

                        if (stop.getPuConfirmation().equalsIgnoreCase("01") && stop.getStopDetails() != null && stop.getStopDetails().size() > 0) {
                            stopGroupIds.add(stop.getStopId());
                            for (StopDetail det : stop.getStopDetails()) {
                                pickupDetails.add(det);
                            }
                        }
                    }
                } else if (stops != null) {
                    // An empty stops list adds nothing, so pickupDetails stays empty and the
                    // pickup counter shows 0 out of 0.
                    if (stops.size() > 0) {
                        stopGroupIds = new ArrayList<>();
                        for (Stop groupStop : stops) {
                            if (groupStop.getPuConfirmation() != null && groupStop.getPuConfirmation().equalsIgnoreCase("01")) {
                                stopGroupIds.add(groupStop.getStopId());
                                if (groupStop.getStopDetails() != null && groupStop.getStopDetails().size() > 0) {
                                    for (StopDetail det : groupStop.getStopDetails()) {
                                        pickupDetails.add(det);
                                    }
                                }
                            }
                        }
                    }
                } else if (diLoad.getStops().size() > 0) {
                    stopGroupIds = new ArrayList<>();

                    for (Stop loadStop : diLoad.getStops()) {
                        if (loadStop.getPuConfirmation() != null && loadStop.getPuConfirmation().equalsIgnoreCase("01")) {
                            stopGroupIds.add(loadStop.getStopId());
                            if (loadStop.getStopDetails() != null && loadStop.getStopDetails().size() > 0) {
                                for (StopDetail det : loadStop.getStopDetails()) {
                                    pickupDetails.add(det);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.logger.error("Exception retrieving target stop!!", e);
        }

        // Without saved state, flashOn keeps its field default of false.
        if (savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean(flashStateKey);
        }
        // Registered only after loading, so a change to the switch state can open a scanner while
        // the lists are already in place.
        externalSwitch.setOnCheckedChangeListener(this);

        // Created without a Looper argument on the UI thread in onCreate, so the autofocus
        // runnable posted through it runs on that thread.
        handler = new Handler();
        MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
        if (beep != null) {
            beep.release();
        }
        // Releases the player created earlier in onCreate before creating it again, so only one
        // dbl_beep instance is held for onDestroy to release.
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        beepPlayer = MediaPlayer.create(this, R.raw.dbl_beep);
        productText.setText(getText(R.string.stopdelivery_scan_startscanning).toString());
        scanResultText.setText("");
        xOfYText.setText("");
        // A new list per activity instance, so handleScan's non-empty check starts failing until
        // the first external scan arrives.
        scanResults = new ArrayList<HashMap<String, String>>();

        // Example: 3 of 10 delivery details confirmed formats the delivery string with 3 and 10.
        // Pickup formats with its own string over pickupDetails.
        if ("pickup".equalsIgnoreCase(comingFrom)) {
            totalDelivered = countPickupConfirmed(pickupDetails);
            totalDeliveredText.setText(String.format(getString(R.string.solvilio_scan_totaldelivered)
                    .toString(), totalDelivered, pickupDetails.size()));
        } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
            totalDelivered = countReturnConfirmed(details);
            totalDeliveredText.setText(String.format(getString(R.string.stopdelivery_scan_totaldelivered)
                    .toString(), totalDelivered, details.size()));

        } else {
            totalDelivered = countQuantityConfirmed(comingFrom, details);
            totalDeliveredText.setText(String.format(getString(R.string.stopdelivery_scan_totaldelivered)
                    .toString(), totalDelivered, details.size()));
        }


        // Looks the field up again if the earlier lookup returned null, before the watcher is
        // attached.
        if (externalScannedValue == null) {
            externalScannedValue = (EditText) findViewById(R.id.external_scanned_value);
        }
        // External scanners type into this field; scanWatcher reacts once a newline arrives.
        externalScannedValue.addTextChangedListener(scanWatcher);

        // The external/internal switch is shown only in the pickup and return-to-origin flows.
        // Elsewhere the saved preference alone decides, in onResume, which scanner opens.
        if ("pickup".equalsIgnoreCase(comingFrom) || "return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
            externalScanText.setVisibility(View.VISIBLE);
            externalSwitch.setVisibility(View.VISIBLE);
        } else {
            externalScanText.setVisibility(View.GONE);
            externalSwitch.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_scan, menu);
        // Kept so the flash branch of onOptionsItemSelected can swap its icon or hide it.
        flashMenuItem = menu.findItem(R.id.flash_btn);
        return true;
    }


    /**
     * Each autofocus result, whether it succeeded or not, schedules autoFocusRunnable one second
     * later. Together they form a refocus loop that lasts while previewActive is true and a camera
     * is open.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };

    /**
     * Cleared by releaseCamera so the refocus loop stops at its next run instead of calling
     * autoFocus on a released camera.
     */
    public boolean previewActive = true;
    public Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (previewActive && camera != null) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    };

    /**
     * Reads the camera parameters for each preview frame; any exception is caught and logged so
     * the callback never throws back into the camera.
     */
    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters != null) {
                        parameters.getPreviewSize();
                    }
                } catch (Exception e) {
                    log.logger.error("Error while getting camera parameters", e);
                }
            }
        }

    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // hasFlash is checked on every menu selection, not only for the flash item.
        final PackageManager pm = getApplicationContext().getPackageManager();
        hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (id == R.id.confirm_btn) {
            // Confirming hands the current flow, a null second argument, the current stopId and
            // the VIN flag to completeDeliveryScan.
            completeDeliveryScan(comingFrom, null, stopId, scanVin);
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.flash_btn) {
            // The torch switches between TORCH and OFF through the camera parameters. Without an
            // open camera nothing changes, so flashOn and the icon stay as they were.
            if (hasFlash) {
                flashMenuItem.setVisible(true);
                if (camera != null) {
                    if (!flashOn) {
                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(params);
                        flashOn = true;
                        flashMenuItem.setIcon(R.drawable.flash_on_white);
                    } else {
                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(params);
                        flashOn = false;
                        flashMenuItem.setIcon(R.drawable.flash_off_white);
                    }
                }
            } else {

                flashMenuItem.setVisible(false);

            }
        }

        // Every item also reaches the superclass handler, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();

        // The camera is released on every pause so it is free while the screen is hidden; onResume
        // opens it again when the internal scanner is chosen.
        releaseCamera();
        if (cameraPreview != null) {
            cameraPreview.removeAllViews();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The preference is written by openExternalScanner and openInternalScanner, so the last
        // mode chosen survives pauses and restarts.
        boolean isExternalScannerOn = AndroidUtility.getBooleanPref(this, "IsExternalScannerOn");
        if (!isExternalScannerOn) {
            scanResultText.setText("");
            openInternalScanner();
        } else {
            openExternalScanner();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both players are checked for null because MediaPlayer.create can return null.
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        if (successPlayer != null) {
            successPlayer.release();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The steps run in order: the autofocus loop is stopped first, then preview and frame
     * callbacks, then the hardware is released and camera set to null so a later open starts
     * fresh. If one step throws, the rest are skipped, the error is logged and camera keeps its
     * reference.
     */
    public final void releaseCamera() {
        if (camera != null) {
            try {
                previewActive = false;
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                cameraPreview.removeAllViews();
                camera = null;
                log.logger.info("Camera released successfully ");

            } catch (Exception e) {
                log.logger.error(StringHelpers.concatException("Exception Occured while releasing camera", e));
            }
        }
    }

    /**
     * Feeds external-scanner input into matching; the text field acts as the scanner's keyboard
     * buffer.
     */
    public TextWatcher scanWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            log.logger.info(StringHelpers.newBuilderOf("OnTextChange").append(s.toString()).toString());

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change of the field shows the external scanner layout again.
            externalScannerLayout.setVisibility(View.VISIBLE);
            log.logger.info(StringHelpers.newBuilderOf("afterTextChanged:").append(s.toString()).toString());
            // Acts only once a newline has arrived. The last character is dropped and the rest
            // trimmed, so "ABC123\n" becomes "ABC123"; the same drop applies to the final
            // character even if the newline sits elsewhere.
            if (s.toString().contains("\n")) {
                log.logger.info(StringHelpers.newBuilderOf("Editor Value Scanned Barcode : ").append(s.toString()).append(" inside condition").toString());
                String result = s.subSequence(0, s.length() - 1).toString();
                result = result.trim();
                log.logger.info(StringHelpers.concat("Scan result from external scanner: ", result));
                // When isAssignmentTypeTwo(stop) holds, the value passes through stripLeadingI
                // before it is used.
                if (isAssignmentTypeTwo(stop)) {
                    result = stripLeadingI(result);
                    log.logger.info(StringHelpers.concat("Surpressed_i Scan result: ", result));
                }
                if (scanVin) {
                    log.logger.info(StringHelpers.concat("Called From StopDEliveryException Screen to scan updated vin and code value scanned : ", result));
                    // In VIN mode a value longer than 30 characters only raises a dismissable
                    // alert. The field is not cleared and the screen stays open.
                    if (result.length() > 30) {
                        DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        };
                        DialogUtils.showAlertDialog(DeliveryScan.this, getSupportFragmentManager(), getLocalizedString(R.string.app_name),
                                getString(R.string.stopdelivery_scan_item_length_exceeds_30char), false, neutralListener, null);


                    } else {
                        // Values of 30 characters or fewer go back to the caller under
                        // "scannedVinValue" with RESULT_OK, and the screen finishes.
                        scannedVin = result;
                        log.logger.info(StringHelpers.concat("DeliveryScan:sendScannedVin:", result));
                        Intent intent = new Intent();
                        intent.putExtra("scannedVinValue", result);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Appending here makes scanResults non-empty, which handleScan requires before
                    // it tries list matching.
                    HashMap<String, String> scanResult = new HashMap<String, String>();
                    scanResult.put("resultText", result);
                    scanResults.add(scanResult);

                    lastScanned = result;
                    StopDetail matchedDetail = null;
                    Stop scannedStop = null;
                    // Finds a first candidate detail before handleScan runs its own search.
                    // scannedStop is queried again only when the detail's stop id differs from the
                    // cached one, so runs of details from one stop cost a single lookup.
                    try {
                        if (comingFrom.equalsIgnoreCase("pickup")) {
                            for (StopDetail d : pickupDetails) {
                                if (scannedStop == null || !scannedStop.getStopId().equalsIgnoreCase(d.getStopId().getStopId()))
                                    scannedStop = getDatabaseHelper().getStopDao().queryForId(d.getStopId().getStopId());
                                // A stop with a vizzon reference is replaced by the type "01" stop
                                // with that reference. stopId follows each detail examined, so it
                                // ends on the matched detail's stop or on the last one checked.
                                if (scannedStop.getVizzonRef() != null) {
                                    scannedStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(scannedStop.getVizzonRef(), "01");
                                }
                                stopId = scannedStop.getStopId();

                                // Skips a detail whose stop passes canStartStop, unless
                                // confirm-pickup is enabled in the company settings; in this
                                // pickup loop that setting decides whether such stops can be
                                // matched.
                                if ((canStartStop(scannedStop) || ("return_screen".equalsIgnoreCase(comingFrom) && "return_to_origin_screen".equalsIgnoreCase(comingFrom)))
                                        && (!comingFrom.equalsIgnoreCase("pickup") || !CompanySettings.getInstance(DeliveryScan.this).isConfirmPickupEnabled())
                                        && !"return_screen".equalsIgnoreCase(comingFrom)
                                        && !"return_to_origin_screen".equalsIgnoreCase(comingFrom))
                                    continue;
                                // A product identifier must match exactly while a tote id matches
                                // case-insensitively; the first matching detail in list order
                                // wins.
                                if (d.getProductIdentifier().equals(result)
                                        || (d.getToteId() != null && d.getToteId().equalsIgnoreCase(result))) {
                                    matchedDetail = d;
                                    break;
                                }
                            }
                        } else {
                            // Same search over details for every other flow. Only return_item
                            // moves stopId along with the details examined, and in return flows no
                            // detail is skipped.
                            for (StopDetail d : details) {
                                if (scannedStop == null || !scannedStop.getStopId().equalsIgnoreCase(d.getStopId().getStopId()))
                                    scannedStop = getDatabaseHelper().getStopDao().queryForId(d.getStopId().getStopId());
                                if (comingFrom.equalsIgnoreCase("return_item"))
                                    stopId = scannedStop.getStopId();
                                if ((canStartStop(scannedStop) || ("return_screen".equalsIgnoreCase(comingFrom) && "return_to_origin_screen".equalsIgnoreCase(comingFrom)))
                                        && (!comingFrom.equalsIgnoreCase("pickup") || !CompanySettings.getInstance(DeliveryScan.this).isConfirmPickupEnabled())
                                        && !"return_screen".equalsIgnoreCase(comingFrom)
                                        && !"return_to_origin_screen".equalsIgnoreCase(comingFrom))
                                    continue;
                                if (d.getProductIdentifier().equals(result)
                                        || (d.getToteId() != null && d.getToteId().equalsIgnoreCase(result))) {
                                    matchedDetail = d;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failed lookup is logged and matching continues in handleScan with
                        // whatever was found, possibly null.
                        log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error processing stop not arrived")));
                    }
                    // The candidate goes to handleScan, which searches again and uses this detail
                    // only when its own search finds nothing.
                    handleScan(matchedDetail);
                }
            }

        }
    };

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        // After the superclass handles a load-list update, the current stop is removed from its
        // load.
        removeStopFromLoad(stop);
    }

    /**
     * Uses two labeled blocks: break resolve jumps straight to the feedback chain with the current
     * scannedResult, and break match keeps a list match instead of falling back to the passed
     * detail. The feedback chain checks the parameter detail, not the match.
     */
    public void handleScan(StopDetail detail) {

        // Copies of the shared fields, taken at the start, so the rules below read one consistent
        // snapshot of scan state.
        String strId = stopId;
        String returnFrom = comingFrom;
        List<StopDetail> pickDetails = pickupDetails;
        List<StopDetail> deliveryDetails = details;
        ArrayList<HashMap<String, String>> scans = scanResults;
        String scannedVal = lastScanned;
        String returnFromDlv = returnItemDlv;
        String scannedResult = codeItemNotFound;
        resolve:
        {
            StopDetail matchedDetail;
            // matchedDetail ends up as the matching item of the scanned value or, failing that, the given detail
            match:
            {
                // The pickup search goes in list order. A detail whose pallet id equals the scan
                // collects every detail sharing that pallet id, case-insensitively, into
                // stopDetails and ends with codePalletFound. A product or tote match on an earlier
                // detail wins first.
                if ("pickup".equalsIgnoreCase(returnFrom)) {
                    if (pickDetails != null) {
                        for (StopDetail stDetail : pickDetails) {
                            if (scans.size() > 0) {
                                if (stDetail.getPalletID() != null) {
                                    if (stDetail.getPalletID().equalsIgnoreCase(scannedVal)) {
                                        // stopDetails is the field onConfirm later reads. Example:
                                        // scanning "P7" when three details carry pallet "p7" gives
                                        // it three entries and a dialog for three items.
                                        stopDetails = new ArrayList<StopDetail>();
                                        for (StopDetail palletDetail : pickDetails) {
                                            if (palletDetail.getPalletID() != null && palletDetail.getPalletID().equalsIgnoreCase(stDetail.getPalletID()))
                                                stopDetails.add(palletDetail);
                                        }
                                        scannedResult = codePalletFound;
                                        break resolve;
                                    } else {
                                        if (stDetail.getProductIdentifier().equals(scannedVal)) {
                                            matchedDetail = stDetail;
                                            break match;
                                        } else if (stDetail.getToteId() != null && stDetail.getToteId().equalsIgnoreCase(scannedVal)) {
                                            matchedDetail = stDetail;
                                            break match;
                                        }
                                    }
                                } else {
                                    if (stDetail.getProductIdentifier().equals(scannedVal)) {
                                        matchedDetail = stDetail;
                                        break match;
                                    } else if (stDetail.getToteId() != null && stDetail.getToteId().equalsIgnoreCase(scannedVal)) {
                                        matchedDetail = stDetail;
                                        break match;
                                    }
                                }
                            }
                        }
                    }
                } else if ("return_item".equalsIgnoreCase(returnFrom)) {

                    // A blank scan keeps codeItemNotFound.
                    if (!AndroidUtility.isNotBlank(scannedVal)) {
                        break resolve;
                    }
                    try {
                        // Reads the stop and its details from the database again rather than using
                        // the loaded lists, so details added earlier in this session are included.
                        Stop st = getDatabaseHelper().getStopDao().queryForId(strId);
                        getDatabaseHelper().getStopDao().refresh(st);
                        List<StopDetail> details = getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutReturnType(st);
                        if (details != null && details.size() > 0) {
                            boolean isScannedItemExists = false;
                            for (StopDetail stDetail : details) {

                                // Details are skipped when both product fields are null, when the
                                // item type is not "RA" and the detail's delivery type is null or
                                // "RT", or when the scan matches neither product identifier nor
                                // product, case-insensitively. A null delivery type can therefore
                                // survive only for "RA" items.
                                if ((stDetail.getProductIdentifier() == null && stDetail.getProduct() == null)
                                        || (!returnFromDlv.equalsIgnoreCase("RA") && (stDetail.getDlvType() == null || stDetail.getDlvType().equalsIgnoreCase("RT")))
                                        || (!stDetail.getProductIdentifier().equalsIgnoreCase(scannedVal) && !stDetail.getProduct().equalsIgnoreCase(scannedVal))) {
                                    continue;
                                }
                                // A surviving detail with no delivery type gives
                                // codeItemExistsDelivery, and one with a type gives
                                // codeItemExists. Both lead to an OK dialog that completes the
                                // scan.
                                if (stDetail.getDlvType() == null) {
                                    scannedResult = codeItemExistsDelivery;
                                    break resolve;
                                }
                                isScannedItemExists = true;
                                break;
                            }
                            if (isScannedItemExists) {
                                scannedResult = codeItemExists;
                                break resolve;
                            }
                        }
                        // No existing detail gives codeNotFound, which in this flow means the item
                        // is new: showScannedItem then creates it through createStopDetail. If an
                        // exception is thrown instead, the catch logs it and control reaches the
                        // fallback to the passed detail.
                        scannedResult = codeNotFound;
                        break resolve;
                    } catch (Exception e) {
                        log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception")));

                    }
                } else {
                    // Delivery and return-to-origin use the same pallet-then-product-or-tote
                    // search over details as pickup does over its own list.
                    if (deliveryDetails != null) {
                        for (StopDetail stDetail : deliveryDetails) {
                            if (scans.size() > 0) {
                                if (stDetail.getPalletID() != null) {
                                    if (stDetail.getPalletID().equalsIgnoreCase(scannedVal)) {
                                        stopDetails = new ArrayList<StopDetail>();
                                        for (StopDetail palletDetail : deliveryDetails) {
                                            if (palletDetail.getPalletID() != null && palletDetail.getPalletID().equalsIgnoreCase(stDetail.getPalletID()))
                                                stopDetails.add(palletDetail);
                                        }
                                        scannedResult = codePalletFound;
                                        break resolve;
                                    } else {
                                        if (stDetail.getProductIdentifier().equals(scannedVal)) {
                                            matchedDetail = stDetail;
                                            break match;
                                        } else if (stDetail.getToteId() != null && stDetail.getToteId().equalsIgnoreCase(scannedVal)) {
                                            matchedDetail = stDetail;
                                            break match;
                                        }
                                    }
                                } else {
                                    if (stDetail.getProductIdentifier().equals(scannedVal)) {
                                        matchedDetail = stDetail;
                                        break match;
                                    } else if (stDetail.getToteId() != null && stDetail.getToteId().equalsIgnoreCase(scannedVal)) {
                                        matchedDetail = stDetail;
                                        break match;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when no list entry matched, so the detail found by scanWatcher,
                // possibly null, is used.
                matchedDetail = detail;
            }

            if (matchedDetail != null) {
                // Pickup never counts a scan of the detail's own pallet id or a detail with a
                // pickup exception reason. Weight and volume types cap at the weight or volume,
                // null or "P" caps at quantity, and any other type changes nothing.
                if ("pickup".equalsIgnoreCase(returnFrom)) {
                    if (!(matchedDetail.getPalletID() != null && scannedVal.equals(matchedDetail.getPalletID()))) {
                        if (matchedDetail.getPickupExceptionReasonCode() == null) {
                            if (matchedDetail.getConfirmationType() != null && !"P".equalsIgnoreCase(matchedDetail.getConfirmationType())) {
                                if (matchedDetail.getConfirmationType() != null && "W".equalsIgnoreCase(matchedDetail.getConfirmationType())) {
                                    log.logger.info(StringHelpers.appendConfirmationType(matchedDetail, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));

                                    // Both counters rise by one only while both are below the
                                    // weight. Example: weight 5, confirmed 2.0 and scanned 2
                                    // become 3.0 and 3. With a non-zero confirmed value they are
                                    // written only if still within the weight; otherwise the
                                    // scanned count is written through setPickupQuantities.
                                    double pikquantity = (matchedDetail.getPickupConfirmQty() == null) ? 0 : matchedDetail.getPickupConfirmQty();
                                    int pikupquantity = (matchedDetail.getPickupScannedQty() == null) ? 0 : matchedDetail.getPickupScannedQty();
                                    if ((pikupquantity < matchedDetail.getWeight()) && (pikquantity < matchedDetail.getWeight())) {
                                        pikupquantity++;
                                        pikquantity = pikquantity + 1;
                                    }
                                    if (matchedDetail.getPickupConfirmQty() != null && matchedDetail.getPickupConfirmQty().doubleValue() != 0.0) {
                                        if (pikquantity <= matchedDetail.getWeight()) {
                                            StringHelpers.setPickupQuantitiesScannedFirst(pikupquantity, matchedDetail, pikquantity);

                                        }
                                    } else {
                                        StringHelpers.setPickupQuantities(pikupquantity, matchedDetail, pikupquantity);
                                    }
                                } else if (matchedDetail.getConfirmationType() != null && "V".equalsIgnoreCase(matchedDetail.getConfirmationType())) {

                                    log.logger.info(StringHelpers.appendConfirmationType(matchedDetail, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));
                                    double pikquantity = (matchedDetail.getPickupConfirmQty() == null) ? 0 : matchedDetail.getPickupConfirmQty();
                                    int pikupquantity = (matchedDetail.getPickupScannedQty() == null) ? 0 : matchedDetail.getPickupScannedQty();
                                    if ((pikupquantity < matchedDetail.getVolume()) && (pikquantity < matchedDetail.getVolume())) {
                                        pikupquantity++;
                                        pikquantity = pikquantity + 1;
                                    }
                                    if (matchedDetail.getPickupConfirmQty() != null && matchedDetail.getPickupConfirmQty().doubleValue() != 0.0) {
                                        if (pikquantity <= matchedDetail.getVolume())
                                            StringHelpers.setPickupQuantitiesScannedFirst(pikupquantity, matchedDetail, pikquantity);

                                    } else {
                                        StringHelpers.setPickupQuantities(pikupquantity, matchedDetail, pikupquantity);

                                    }
                                }
                            } else {
                                log.logger.info(StringHelpers.appendConfirmationType(matchedDetail, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));
                                double pikquantity = (matchedDetail.getPickupConfirmQty() == null) ? 0 : matchedDetail.getPickupConfirmQty();
                                int pikupquantity = (matchedDetail.getPickupScannedQty() == null) ? 0 : matchedDetail.getPickupScannedQty();
                                // Uses <= where the weight and volume paths use <. Example:
                                // quantity 4 with both counters at 4 gives 5. With a non-zero
                                // confirmed value, 5 <= 4 fails and nothing is written; with no
                                // confirmed value, 5 is written.
                                if ((pikupquantity <= matchedDetail.getQuantity().intValue()) && (pikquantity <= matchedDetail.getQuantity().intValue())) {
                                    pikupquantity++;
                                    pikquantity = pikquantity + 1;
                                }
                                if ((matchedDetail.getPickupConfirmQty() != null) && (matchedDetail.getPickupConfirmQty().doubleValue() != 0.0)) {
                                    if (pikquantity <= matchedDetail.getQuantity().intValue()) {
                                        StringHelpers.setPickupQuantitiesScannedFirst(pikupquantity, matchedDetail, pikquantity);
                                    }
                                } else {
                                    StringHelpers.setPickupQuantities(pikquantity, matchedDetail, pikupquantity);
                                }
                            }

                        }
                    }
                } else {
                    // Return-to-origin counts only for a null or "P" confirmation type, against
                    // the return total quantity; other types are persisted unchanged.
                    if ("return_to_origin_screen".equalsIgnoreCase(returnFrom)) {
                        try {

                            if (matchedDetail.getConfirmationType() == null || "P".equalsIgnoreCase(matchedDetail.getConfirmationType())) {
                                log.logger.info("DeliveryScan:ExternalScanner:ConfirmationType: " + matchedDetail.getConfirmationType());

                                int returnconfirmQuantity = matchedDetail.getReturnConfirmQty() == null ? 0 : matchedDetail.getReturnConfirmQty().intValue();
                                int returnQuantity = (matchedDetail.getReturnScannedQty() == null) ? 0 : matchedDetail.getReturnScannedQty();

                                // Example: total 2 with both counters at 2 gives 3. With a
                                // non-zero confirmed value, 3 <= 2 fails and nothing is written;
                                // with none, 3 is written.
                                if ((returnQuantity <= matchedDetail.getReturnTotalQty().intValue()) && (returnconfirmQuantity <= matchedDetail.getReturnTotalQty().intValue())) {
                                    returnQuantity++;
                                    returnconfirmQuantity = returnconfirmQuantity + 1;
                                }
                                if ((matchedDetail.getReturnConfirmQty() != null) && (matchedDetail.getReturnConfirmQty().intValue() != 0)) {
                                    if (returnconfirmQuantity <= matchedDetail.getReturnTotalQty().intValue()) {
                                        matchedDetail.setReturnScannedQty(returnQuantity);
                                        matchedDetail.setReturnConfirmQty(returnconfirmQuantity);
                                    }
                                } else {
                                    matchedDetail.setReturnConfirmQty(returnconfirmQuantity);
                                    matchedDetail.setReturnScannedQty(returnQuantity);

                                }
                            }

                        } catch (Exception e) {
                            log.logger.error(StringHelpers.concatException("error occured while scanning return item: ", e));
                            // An error leaves scannedResult at codeItemNotFound, so the screen
                            // beeps and shows not found.
                            break resolve;
                        }
                    } else {
                        // Delivery: when a pickup confirmed quantity exists, the detail's quantity
                        // is first overwritten with it, so the delivery cap becomes what was
                        // picked up. Example: ordered 6, picked 4, the cap becomes 4.
                        if (!(matchedDetail.getPalletID() != null && scannedVal.equals(matchedDetail.getPalletID()))) {
                            if (matchedDetail.getPickupConfirmQty() != null)
                                matchedDetail.setQuantity(matchedDetail.getPickupConfirmQty().intValue());
                            if (matchedDetail.getConfirmationType() != null && !"P".equalsIgnoreCase(matchedDetail.getConfirmationType())) {
                                if (matchedDetail.getConfirmationType() != null && "W".equalsIgnoreCase(matchedDetail.getConfirmationType())) {
                                    // Weight and volume types count into the double ConfirmedDQty
                                    // with the same rule as pickup: raise while below the cap, and
                                    // if already confirmed write only when within it.
                                    double pikquantity = (matchedDetail.getConfirmedDQty() == null) ? 0 : matchedDetail.getConfirmedDQty();
                                    int pikupquantity = (matchedDetail.getScannedQuantity() == null) ? 0 : matchedDetail.getScannedQuantity();
                                    if ((pikupquantity < matchedDetail.getWeight()) && (pikquantity < matchedDetail.getWeight())) {
                                        pikupquantity++;
                                        pikquantity = pikquantity + 1;
                                    }
                                    if ((matchedDetail.getConfirmedDQty() != null) && (matchedDetail.getConfirmedDQty().doubleValue() != 0.0)) {
                                        if (pikquantity <= matchedDetail.getWeight()) {
                                            matchedDetail.setScannedQuantity(pikupquantity);
                                            matchedDetail.setConfirmedDQty(pikquantity);
                                        }
                                    } else {
                                        matchedDetail.setConfirmedDQty((double) pikupquantity);
                                        matchedDetail.setScannedQuantity(pikupquantity);

                                    }


                                } else if (matchedDetail.getConfirmationType() != null && matchedDetail.getConfirmationType().equalsIgnoreCase("V")) {
                                    double pikquantity = (matchedDetail.getConfirmedDQty() == null) ? 0 : matchedDetail.getConfirmedDQty();
                                    int pikupquantity = (matchedDetail.getScannedQuantity() == null) ? 0 : matchedDetail.getScannedQuantity();
                                    if ((pikupquantity < matchedDetail.getVolume()) && (pikquantity < matchedDetail.getVolume())) {
                                        pikupquantity++;
                                        pikquantity = pikquantity + 1;
                                    }
                                    if ((matchedDetail.getConfirmedDQty() != null) && (matchedDetail.getConfirmedDQty().doubleValue() != 0.0)) {
                                        if (pikquantity <= matchedDetail.getVolume()) {
                                            matchedDetail.setScannedQuantity(pikupquantity);
                                            matchedDetail.setConfirmedDQty(pikquantity);

                                        }
                                    } else {
                                        matchedDetail.setConfirmedDQty((double) pikupquantity);
                                        matchedDetail.setScannedQuantity(pikupquantity);

                                    }
                                }


                            } else {
                                // Count-based delivery skips any detail with an exception reason
                                // code, which is then persisted with its counts unchanged.
                                int pikupquantity;
                                double pikquantity;
                                log.logger.info(StringHelpers.appendConfirmationType(matchedDetail, StringHelpers.newBuilderOf("DeliveryScan:ConfirmationType:")));
                                if (matchedDetail.getExceptionReasonCode() == null) {
                                    pikquantity = (matchedDetail.getConfirmedQty() == null) ? 0 : matchedDetail.getConfirmedQty();
                                    pikupquantity = (matchedDetail.getScannedQuantity() == null) ? 0 : matchedDetail.getScannedQuantity();
                                    if ((pikupquantity < matchedDetail.getQuantity().intValue()) && (pikquantity < matchedDetail.getQuantity().intValue())) {
                                        pikupquantity++;
                                        pikquantity = pikquantity + 1;
                                    }
                                    if ((matchedDetail.getConfirmedQty() != null) && (matchedDetail.getConfirmedQty().intValue() != 0)) {
                                        if (pikquantity <= matchedDetail.getQuantity().intValue()) {
                                            matchedDetail.setScannedQuantity(pikupquantity);
                                            matchedDetail.setConfirmedQty((int) pikquantity);
                                        }

                                    } else {
                                        matchedDetail.setConfirmedQty(pikupquantity);
                                        matchedDetail.setScannedQuantity(pikupquantity);
                                    }
                                }
                            }
                        }

                    }

                }
                try {
                    // The detail is persisted on every match, even when no counter moved; a failed
                    // update is logged and the on-screen count may then differ from the database.
                    getDatabaseHelper().getStopDetailDao().update(matchedDetail);
                } catch (Exception e) {
                    log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while updating internal scanned quantity.")));
                }

                // "1115" is reported once every item of the flow's list is confirmed; any other
                // match reports "1110".
                boolean allScanned;
                // The pickup check also requires pickDetails to be non-null. Example: 9 of 10
                // confirmed keeps codeScanned; the tenth confirmation gives codeAllScanned.
                if ("pickup".equalsIgnoreCase(returnFrom)) {
                    allScanned = pickDetails != null && countPickupConfirmed(pickDetails) == pickDetails.size();
                } else if ("return_to_origin_screen".equalsIgnoreCase(returnFrom)) {
                    allScanned = countReturnConfirmed(deliveryDetails) == deliveryDetails.size();
                } else {
                    allScanned = countQuantityConfirmed(returnFrom, deliveryDetails) == deliveryDetails.size();
                }
                if (allScanned) {
                    scannedResult = codeAllScanned;
                } else {
                    scannedResult = codeScanned;
                }
            } else if (returnFrom.equalsIgnoreCase("return_item")) {
                scannedResult = codeScanned;
            }
        }
        // stopDetailId follows the passed detail only, not a detail found by this method's own
        // search.
        if (detail != null && detail.getStopDetailId() != null) {
            stopDetailId = detail.getStopDetailId();
        }
        // The order of this chain matters. codeScanned and codeNotFound show the item, but only
        // with a non-null detail, except in return_item. A list match found while detail is null
        // falls through to the final else, which only clears the field.
        if (detail != null && codeScanned.equals(scannedResult)) {
            showScannedItem(detail);
        } else if ((detail != null || comingFrom.equalsIgnoreCase("return_item")) && codeNotFound.equals(scannedResult)) {

            showScannedItem(detail);
        } else if (codeItemNotFound.equals(scannedResult)) {

            // Not-found feedback: double beep, hidden detail panel, red banner and vibration. In
            // external mode the field is cleared so the next scan starts empty.
            beepPlayer.start();
            bottomLayout.setVisibility(View.GONE);
            scanResultText.setVisibility(View.VISIBLE);

            scanResultText.setText(getLocalizedString(R.string.stopdelivery_scan_itemnotfound));
            scanResultText.setBackgroundColor(getResources().getColor(R.color.red_6d));
            vibrateDevice();
            if (externalSwitch.isChecked()) {
                externalScannedValue.setText("");
            }
        } else if (codePalletFound.equals(scannedResult)) {
            // The dialog shows the scanned pallet value and the number of details gathered for it;
            // confirming leads to onConfirm.
            showPalletDialog(lastScanned, stopDetails.size());

        } else if ((detail != null && (codeItemExists.equalsIgnoreCase(scannedResult) || codeItemExistsDelivery.equalsIgnoreCase(scannedResult)))
                || (comingFrom.equalsIgnoreCase("return_item") && (codeItemExists.equalsIgnoreCase(scannedResult) || codeItemExistsDelivery.equalsIgnoreCase(scannedResult)))) {
            String message;
            if (codeItemExistsDelivery.equalsIgnoreCase(scannedResult)) {

                message = getLocalizedString(R.string.item_exist_delivery);
            } else {
                message = getLocalizedString(R.string.item_exist);
            }
            DialogUtils.showOkDialog(this, getSupportFragmentManager(),
                    getString(R.string.app_name), message, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            completeDeliveryScan(comingFrom, null, stopId, scanVin);
                        }

                    });

        } else if (detail != null && codeAllScanned.equals(scannedResult)) {

            // Once the whole list is confirmed, completion starts without waiting for the confirm
            // button.
            completeDeliveryScan(comingFrom, null, stopId, scanVin);

        } else {
            if (externalSwitch.isChecked()) {
                externalScannedValue.setText("");
            }
        }
    }


    /**
     * Stores the mode in the preference first, so onResume and onConfigurationChanged reopen the
     * same mode. setChecked(true) calls onCheckedChanged only on a state change, which re-enters
     * this method once and stops there because the switch is then already checked.
     */
    public void openExternalScanner() {
        log.logger.info("DeliveryScan:openExternalScanner");
        AndroidUtility.setBooleanPref(DeliveryScan.this, "IsExternalScannerOn", true);
        externalScannerLayout.setVisibility(View.VISIBLE);
        externalScannedValue.setFocusable(true);
        externalScannedValue.setVisibility(View.VISIBLE);
        externalScannedValue.requestFocus();
        externalScannedValue.setFocusableInTouchMode(true);
        externalScannedValue.performClick();
        externalCodeText.setText(getResources().getString(R.string.start_external_scanning));
        externalSwitch.setChecked(true);
        // The camera is released and its preview hidden, so only the text field receives scans.
        releaseCamera();
        cameraPreview.setVisibility(View.INVISIBLE);
        cameraOverlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the internal mode, then opens camera 0 only if no camera is held, so calls from
     * onResume and onConfigurationChanged do not open it twice. A failed open is logged and leaves
     * camera null.
     */
    public void openInternalScanner() {
        log.logger.info("DeliveryScan:openInternalScanner");
        AndroidUtility.setBooleanPref(DeliveryScan.this, "IsExternalScannerOn", false);
        if (camera == null) {
            cameraPreview.setVisibility(View.VISIBLE);
        }
        if (camera == null) {
            cameraPreview.setVisibility(View.VISIBLE);
            Camera openedCamera;
            try {
                openedCamera = Camera.open(0);
            } catch (Exception e) {
                log.logger.error("Exception getting camera instance!!", e);
                openedCamera = null;
            }
            camera = openedCamera;
            if (openedCamera != null) {
                synchronized (openedCamera) {
                }
            }
        }
        // The external-scanner layout is hidden while the camera overlay is shown; the switch
        // itself is not unchecked here.
        externalScannerLayout.setVisibility(View.GONE);
        cameraOverlay.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checking the switch opens the external scanner, and unchecking it opens the camera; both
        // also store the choice in the preference.
        if (button == externalSwitch) {
            if (isChecked) {
                openExternalScanner();
            } else {
                openInternalScanner();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the stored scanner mode again after a configuration change, as onResume does.
        boolean isExternalScannerOn = AndroidUtility.getBooleanPref(this, "IsExternalScannerOn");
        if (!isExternalScannerOn) {
            scanResultText.setText("");
            openInternalScanner();
        } else {
            openExternalScanner();
        }


    }

    /**
     * Turns the result panel green and fills it from the detail, falling back to lastScanned for
     * the product text. In return_item it also creates the new stop detail once per scan, using
     * returnItemCount as a one-shot flag.
     */
    public final void showScannedItem(StopDetail detail) {
        bottomLayout.setVisibility(View.VISIBLE);
        scanResultText.setVisibility(View.VISIBLE);
        scanResultText.setBackgroundColor(getResources().getColor(R.color.green_86));
        statusIcon.setImageResource(R.drawable.check_circle_green);
        productText.setVisibility(View.VISIBLE);

        // In return_screen the product text is lastScanned even when the detail has a product.
        if (detail != null && detail.getProduct() != null && !comingFrom.equalsIgnoreCase("return_screen"))
            productText.setText(detail.getProduct());
        else if (AndroidUtility.isNotEmpty(lastScanned)) {
            productText.setText(lastScanned);
        }
        // The second line shows exception comments in return_screen, otherwise the detail's
        // reference text, and is hidden when neither is set.
        if (detail != null && AndroidUtility.isNotBlank(detail.getExceptionComments()) && comingFrom.equalsIgnoreCase("return_screen")) {
            stopNbrText.setVisibility(View.VISIBLE);
            stopNbrText.setText(detail.getExceptionComments());
        } else if (detail != null && AndroidUtility.isNotBlank(detail.getReferenceText())) {
            stopNbrText.setVisibility(View.VISIBLE);
            stopNbrText.setText(detail.getReferenceText());
        } else {
            stopNbrText.setVisibility(View.INVISIBLE);
        }

        // Resets stopId to the stop loaded in onCreate, replacing the stop chosen during matching.
        if (stop != null) {
            stopId = stop.getStopId();
        }


        // The carton text prefers the delivery type and falls back to the product category; with
        // neither it is hidden, and nothing shown here makes it visible again outside return_item.
        if (detail != null && detail.getDlvType() != null) {
            cartonTypeText.setText(detail.getDlvType());
        } else if (detail != null && detail.getProductCategory() != null) {
            cartonTypeText.setText(detail.getProductCategory());
        } else
            cartonTypeText.setVisibility(View.GONE);
        returnItemCount = 1;
        lastScannedProduct = lastScanned;

        xOfYText.setVisibility(View.VISIBLE);

        // Starts at 1 of 1 and is overwritten below when the detail has a pickup confirmed
        // quantity.
        xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_xofy).toString(), 1, 1));

        if (comingFrom.equalsIgnoreCase("return_item")) {
            if (AndroidUtility.isNotBlank(returnItemDlv)) {
                cartonTypeText.setText(returnItemDlv);
                cartonTypeText.setVisibility(View.VISIBLE);
            }

            exceptionButton.setText(getResources().getString(R.string.comment));
            scanResultText.setBackgroundColor(getResources().getColor(R.color.green_86));
            statusIcon.setImageResource(R.drawable.check_circle_green);
            scanResultText.setText(getLocalizedString(R.string.item_added));
            scanResultText.setVisibility(View.VISIBLE);
            // Always true right after the assignment above, so each return_item scan creates
            // exactly one detail, after which the flag drops to 0.
            if (returnItemCount == 1) {

                createStopDetail(lastScannedProduct, stopId, returnItemCount, false, returnItemDlv, exceptionComments, returnItemDispName);
                returnItemCount = 0;
            }


        }
        // return_screen hides the exception button. Elsewhere a detail with an exception reason
        // shows the partial-error icon and the reason label.
        if (comingFrom.equalsIgnoreCase("return_screen")) {
            exceptionButton.setVisibility(View.INVISIBLE);
        } else {
            if (detail != null && detail.getExceptionReasonCode() != null) {
                statusIcon.setImageResource(R.drawable.item_partial_error_circle_icon);
                exceptionButton.setText(getPickupExceptionReasonValue(detail, exceptionCodes));
            }
            exceptionButton.setVisibility(View.VISIBLE);
        }

        // return_item (or a null list) shows 1 of 1; every other flow recounts its list with the
        // same counters onCreate uses.
        if ("pickup".equalsIgnoreCase(comingFrom) && pickupDetails != null) {
            totalDeliveredText.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), countPickupConfirmed(pickupDetails), pickupDetails.size()));
        } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom) && details != null) {
            totalDeliveredText.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), countReturnConfirmed(details), details.size()));
        } else if (!"return_item".equalsIgnoreCase(comingFrom) && details != null) {
            totalDeliveredText.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), countQuantityConfirmed(comingFrom, details), details.size()));
        } else {
            totalDeliveredText.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), 1, 1));
        }
        statusIcon.setVisibility(View.VISIBLE);


        // The success tone plays when the integer quantity equals the pickup confirmed quantity.
        // Example: quantity 3 and confirmed 3.0 play it, 2.0 does not.
        if (detail != null && detail.getPickupConfirmQty() != null) {
            if (detail.getQuantity().intValue() == detail.getPickupConfirmQty().doubleValue()) {
                successPlayer.start();
            }
        }
        scanResultText.setVisibility(View.VISIBLE);
        // Without a pickup confirmed quantity the status icon is hidden, overriding the earlier
        // setting.
        if (detail != null && detail.getPickupConfirmQty() != null) {
            xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_xofy).toString(), detail.getPickupConfirmQty().intValue(), detail.getQuantity()));
            if ((detail.getPickupConfirmQty() != null) && (detail.getPickupConfirmQty().doubleValue() == detail.getQuantity().intValue())) {
                statusIcon.setVisibility(View.VISIBLE);
            }
        } else {
            statusIcon.setVisibility(View.INVISIBLE);
        }
        // In external mode the field is cleared so the next scan starts from an empty buffer.
        if (externalSwitch.isChecked()) {
            externalScannedValue.setText("");

        }

    }

    @Override
    public void onCommentAdded(String comments, String val) {
        exceptionComments = comments;
        if (AndroidUtility.isNotBlank(comments)) {
            stopNbrText.setVisibility(View.VISIBLE);
            stopNbrText.setText(exceptionComments);

            StopDetail sd = null;
            try {
                sd = getDatabaseHelper().getStopDetailDao().getStopDetailByStopDetailId(stopDetailGuid);
                sd.setExceptionComments(exceptionComments);
                getDatabaseHelper().getStopDetailDao().update(sd);

            } catch (Exception e) {
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error updating retrun item comment")));
            }
            exceptionComments = null;
        } else {
            stopNbrText.setText("");
            stopNbrText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCancel(String val) {

    }

    @Override
    public void onConfirmWithCode(String scannedCode, String reasonCode) {
    }


    @Override
    public void onConfirm(String code) {
        List<StopDetail> selectedDetails = stopDetails;
        int counter = 0;
        boolean completed = false;
        if (selectedDetails != null && selectedDetails.size() > 0) {
            for (StopDetail sd : selectedDetails) {
                productText.setText(sd.getProduct());
                try {
                    // If the lookup fails, the trace is printed and stopId and stopDetailId keep
                    // their previous values.
                    Stop detailStop = getDatabaseHelper().getStopDao().queryForId(sd.getStopId().getStopId());
                    stopNbrText.setText(detailStop.getStopNbr());
                    stopId = detailStop.getStopId();
                    stopDetailId = sd.getStopDetailId();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                scanResultText.setText(getLocalizedString(R.string.stopdelivery_scan_itemfound));

                if (sd.getProductCategory() != null) {
                    cartonTypeText.setText(sd.getProductCategory());

                } else {

                    cartonTypeText.setVisibility(View.INVISIBLE);
                }

                // Pickup details with a pickup exception reason are not counted; only their reason
                // label and current count are shown.
                if ("pickup".equalsIgnoreCase(comingFrom)) {

                    if (sd.getPickupExceptionReasonCode() == null) {

                        xOfYText.setVisibility(View.VISIBLE);
                        if (sd.getConfirmationType() != null && !"P".equalsIgnoreCase(sd.getConfirmationType())) {
                            if (sd.getConfirmationType() != null && "W".equalsIgnoreCase(sd.getConfirmationType())) {
                                log.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));

                                double pikquantity = (sd.getPickupConfirmQty() == null) ? 0 : sd.getPickupConfirmQty();
                                int pikupquantity = (sd.getPickupScannedQty() == null) ? 0 : sd.getPickupScannedQty();
                                if ((pikupquantity < sd.getWeight()) && (pikquantity < sd.getWeight())) {
                                    pikupquantity++;
                                    pikquantity = pikquantity + 1;
                                }
                                if (sd.getPickupConfirmQty() != null && sd.getPickupConfirmQty().doubleValue() != 0.0) {
                                    // When the raised value would pass the weight, the displayed
                                    // count is lowered again so it matches the stored value.
                                    if (pikquantity <= sd.getWeight()) {
                                        StringHelpers.setPickupQuantitiesScannedFirst(pikupquantity, sd, pikquantity);

                                    } else
                                        pikupquantity--;

                                } else {
                                    StringHelpers.setPickupQuantities(pikupquantity, sd, pikupquantity);
                                }
                                // counter is computed over the pallet's details only, yet the
                                // total line shows it against the whole pickup list. Example: 3 of
                                // a 3-detail pallet done shows 3 out of 10.
                                counter = countWeightOrVolumeConfirmed(true, comingFrom, stopDetails);
                                if (sd.getQuantity().intValue() == sd.getPickupConfirmQty().doubleValue()) {
                                    successPlayer.start();
                                }

                                xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), pikupquantity, sd.getWeight()));

                            } else if (sd.getConfirmationType() != null && "V".equalsIgnoreCase(sd.getConfirmationType())) {

                                log.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));
                                double pikquantity = (sd.getPickupConfirmQty() == null) ? 0 : sd.getPickupConfirmQty();
                                int pikupquantity = (sd.getPickupScannedQty() == null) ? 0 : sd.getPickupScannedQty();
                                if ((pikupquantity < sd.getVolume()) && (pikquantity < sd.getVolume())) {
                                    pikupquantity++;
                                    pikquantity = pikquantity + 1;
                                }
                                if (sd.getPickupConfirmQty() != null && sd.getPickupConfirmQty().doubleValue() != 0.0) {
                                    if (pikquantity <= sd.getVolume())
                                        StringHelpers.setPickupQuantitiesScannedFirst(pikupquantity, sd, pikquantity);
                                    else
                                        pikupquantity--;
                                } else {
                                    StringHelpers.setPickupQuantities(pikupquantity, sd, pikupquantity);
                                }
                                counter = countWeightOrVolumeConfirmed(false, comingFrom, stopDetails);
                                xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), pikupquantity, sd.getVolume()));
                            } else {
                                // A confirmation type other than W, V or P sets counter to 0, so
                                // that detail alone never triggers completion.
                                counter = 0;
                            }
                        } else {
                            log.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));
                            double pikquantity = (sd.getPickupConfirmQty() == null) ? 0 : sd.getPickupConfirmQty();
                            int pikupquantity = (sd.getPickupScannedQty() == null) ? 0 : sd.getPickupScannedQty();
                            // Uses <= as in handleScan, so a count already at the quantity is
                            // raised once more and then written only when no confirmed value was
                            // stored.
                            if ((pikupquantity <= sd.getQuantity().intValue()) && (pikquantity <= sd.getQuantity().intValue())) {
                                pikupquantity++;
                                pikquantity = pikquantity + 1;
                            }

                            if ((sd.getPickupConfirmQty() != null) && (sd.getPickupConfirmQty().doubleValue() != 0.0)) {
                                if (pikquantity <= sd.getQuantity().intValue()) {
                                    StringHelpers.setPickupQuantitiesScannedFirst(pikupquantity, sd, pikquantity);
                                }
                            } else {
                                StringHelpers.setPickupQuantities(pikquantity, sd, pikupquantity);
                            }
                            counter = countPickupConfirmed(stopDetails);
                            if (sd.getQuantity().intValue() == sd.getPickupConfirmQty().doubleValue()) {
                                successPlayer.start();
                            }
                            xOfYText.setVisibility(View.VISIBLE);
                            scanResultText.setVisibility(View.VISIBLE);
                            xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_xofy).toString(), sd.getPickupConfirmQty().intValue(), sd.getQuantity()));
                            if ((sd.getPickupConfirmQty() != null) && (sd.getPickupConfirmQty().doubleValue() == sd.getQuantity().intValue())) {
                                statusIcon.setVisibility(View.VISIBLE);
                            } else {
                                statusIcon.setVisibility(View.INVISIBLE);
                            }
                        }
                        exceptionButton.setText(getResources().getString(R.string.exception_txt));
                        exceptionButton.setVisibility(View.VISIBLE);

                    } else {
                        exceptionButton.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.item_partial_error_circle_icon);
                        exceptionButton.setText(getPickupExceptionReasonValue(sd, exceptionCodes));
                        int pickupConfirmQty = (sd.getPickupConfirmQty() != null) ? sd.getPickupConfirmQty().intValue() : 0;
                        counter = countPickupConfirmed(stopDetails);
                        xOfYText.setText(String.format(getString(R.string.stopdelivery_scan_xofy).toString(), pickupConfirmQty, sd.getQuantity()));
                    }
                    totalDeliveredText.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), counter, pickupDetails.size()));

                } else {
                    // Delivery follows handleScan: the picked-up quantity replaces the ordered
                    // quantity before counting.
                    if (sd.getPickupConfirmQty() != null)
                        sd.setQuantity(sd.getPickupConfirmQty().intValue());
                    if (sd.getConfirmationType() != null && !"P".equalsIgnoreCase(sd.getConfirmationType())) {
                        if (sd.getConfirmationType() != null && "W".equalsIgnoreCase(sd.getConfirmationType())) {
                            double pikquantity = (sd.getConfirmedDQty() == null) ? 0 : sd.getConfirmedDQty();
                            int pikupquantity = (sd.getScannedQuantity() == null) ? 0 : sd.getScannedQuantity();
                            if ((pikupquantity < sd.getWeight()) && (pikquantity < sd.getWeight())) {
                                pikupquantity++;
                                pikquantity = pikquantity + 1;
                            }
                            if ((sd.getConfirmedDQty() != null) && (sd.getConfirmedDQty().doubleValue() != 0.0)) {
                                if (pikquantity <= sd.getWeight()) {
                                    sd.setScannedQuantity(pikupquantity);
                                    sd.setConfirmedDQty(pikquantity);
                                } else
                                    pikupquantity--;
                            } else {
                                sd.setConfirmedDQty((double) pikupquantity);
                                sd.setScannedQuantity(pikupquantity);

                            }
                            counter = countWeightOrVolumeConfirmed(true, comingFrom, stopDetails);
                            xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), pikupquantity, sd.getWeight()));


                        } else if (sd.getConfirmationType() != null && sd.getConfirmationType().equalsIgnoreCase("V")) {
                            double pikquantity = (sd.getConfirmedDQty() == null) ? 0 : sd.getConfirmedDQty();
                            int pikupquantity = (sd.getScannedQuantity() == null) ? 0 : sd.getScannedQuantity();
                            if ((pikupquantity < sd.getVolume()) && (pikquantity < sd.getVolume())) {
                                pikupquantity++;
                                pikquantity = pikquantity + 1;
                            }
                            if ((sd.getConfirmedDQty() != null) && (sd.getConfirmedDQty().doubleValue() != 0.0)) {
                                if (pikquantity <= sd.getVolume()) {
                                    sd.setScannedQuantity(pikupquantity);
                                    sd.setConfirmedDQty(pikquantity);

                                } else
                                    pikupquantity--;
                            } else {
                                sd.setConfirmedDQty((double) pikupquantity);
                                sd.setScannedQuantity(pikupquantity);

                            }
                            counter = countWeightOrVolumeConfirmed(false, comingFrom, stopDetails);
                            xOfYText.setText(String.format(getString(R.string.stopdelivery_scan_dxofy).toString(), pikupquantity, sd.getVolume()));
                        } else {
                            counter = 0;
                        }
                    } else {
                        int pikupquantity, pikquantity;
                        log.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ConfirmationType:")));

                        // Count-based delivery skips details with an exception reason code; the
                        // reason label and current count are shown instead.
                        if (sd.getExceptionReasonCode() == null) {
                            pikquantity = (sd.getConfirmedQty() == null) ? 0 : sd.getConfirmedQty();
                            pikupquantity = (sd.getScannedQuantity() == null) ? 0 : sd.getScannedQuantity();
                            if ((pikupquantity < sd.getQuantity().intValue()) && (pikquantity < sd.getQuantity().intValue())) {
                                pikupquantity++;
                                pikquantity = pikquantity + 1;
                            }
                            if ((sd.getConfirmedQty() != null) && (sd.getConfirmedQty().intValue() != 0)) {
                                if (pikquantity <= sd.getQuantity().intValue()) {
                                    sd.setScannedQuantity(pikupquantity);
                                    sd.setConfirmedQty(pikquantity);
                                }
                            } else {
                                sd.setConfirmedQty(pikupquantity);
                                sd.setScannedQuantity(pikupquantity);
                            }
                            counter = countQuantityConfirmed(comingFrom, stopDetails);
                            xOfYText.setVisibility(View.VISIBLE);
                            scanResultText.setVisibility(View.VISIBLE);
                            // The success tone plays when the confirmed count reaches the
                            // quantity, after either branch above has set it.
                            if (sd.getConfirmedQty().intValue() == sd.getQuantity().intValue()) {
                                successPlayer.start();
                            }
                            exceptionButton.setText(getResources().getString(R.string.exception_txt));
                            xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_xofy).toString(), sd.getConfirmedQty(), sd.getQuantity()));

                        } else {
                            // show the value of the first reason code matching the exception code, or nothing
                            String exceptionReasonCode = sd.getExceptionReasonCode();
                            String reasonValue = "";
                            if (exceptionReasonCode != null && exceptionReasonCode.length() > 0 && exceptionCodes != null) {
                                for (ReasonCode reasonCode : exceptionCodes) {
                                    if (reasonCode.getCode().equals(exceptionReasonCode)) {
                                        String codeValue = reasonCode.getCodeValue();
                                        if (codeValue != null && codeValue.length() > 0) {
                                            reasonValue = codeValue;
                                        }
                                        break;
                                    }
                                }
                            }
                            // An empty string here clears the button label when no reason code
                            // matches.
                            exceptionButton.setText(reasonValue);
                            int pickupConfirmQty = (sd.getConfirmedQty() != null) ? sd.getConfirmedQty().intValue() : 0;
                            counter = countQuantityConfirmed(comingFrom, stopDetails);
                            xOfYText.setText(String.format(getText(R.string.stopdelivery_scan_xofy).toString(), pickupConfirmQty, sd.getQuantity()));

                        }
                    }
                    totalDeliveredText.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), counter, details.size()));

                }
                try {
                    // Each pallet detail is persisted inside the loop, so a failure on one leaves
                    // the others written; the failure is only logged.
                    getDatabaseHelper().getStopDetailDao().update(sd);
                } catch (Exception e) {
                    log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while updating internal scanned quantity.")));
                }


                // completed guards against calling completeDeliveryScan again for later details of
                // the same pallet.
                if (!completed && counter == selectedDetails.size()) {
                    completed = true;
                    completeDeliveryScan(comingFrom, null, stopId, scanVin);

                }
            }
        } else {
            // An empty or null pallet selection gives the same not-found feedback as handleScan,
            // without clearing the external field.
            beepPlayer.start();
            bottomLayout.setVisibility(View.GONE);
            scanResultText.setVisibility(View.VISIBLE);
            scanResultText.setText(getLocalizedString(R.string.stopdelivery_scan_itemnotfound));
            scanResultText.setBackgroundColor(getResources().getColor(R.color.red_6d));
            vibrateDevice();
        }

    }

}
