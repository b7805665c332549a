/*
 * Runs a barcode-scanning screen that matches scanned codes against the stop details of a load and
 * shows progress until the stops are complete. Codes arrive from one of three sources: the
 * Solvilio camera reader (onReadResultReceived), the ML camera scanner (onScanResult), or an
 * external scanner typing into a text field and ending with a newline (externalScanWatcher). Each
 * source strips single quotes and passes the code to processScanCode, which hands validation to a
 * shared ScanModule with this activity as its ScanHost. The host handlers beep, vibrate and redraw
 * the item panel, and updateProgress recomputes the counters and calls handleDoneScanning once
 * every stop is complete. Calls must follow the lifecycle: onCreate reads the extras and picks the
 * scanner path, onStart loads the stops, onResume chooses camera or external input, and onPause
 * stops scanning.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caverock.androidsvg.SVG;
import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.mobile.barcode.sdk.ReadResult;
import com.solvilio.mobile.barcode.sdk.ReadResults;
import com.solvilio.mobile.barcode.sdk.ReaderDevice;
import com.solvilio.mobile.barcode.sdk.Symbology;
import com.lormebex.BarcodeScanner;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;
import com.priralor.mlscanner.GraphicOverlay;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AbstractDiStopActivity;
import unnamed.AddCommentDialog;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.CameraScanner;
import unnamed.CompanySettings;
import unnamed.DialogUtils;
import unnamed.ExternalScanToggleListener;
import unnamed.FilterStopDialogFragment;
import unnamed.PalletDialogFragment;
import unnamed.PermissionCallback;
import unnamed.ScanCallback;
import unnamed.ScanModule;
import unnamed.SessionUtils;
import unnamed.StopLoadUtils;
import unnamed.StopManager2;
import unnamed.StringHelpers;

/**
 * Each interface ties one input or dialog into the activity. The ReaderDevice listeners serve the
 * Solvilio path, ScanCallback serves the ML path, ScanHost receives validation outcomes, and the
 * PalletDialogFragment and AddCommentDialog listeners receive dialog results.
 */
public class CaptureScanActivity extends AbstractDiStopActivity
        implements View.OnClickListener, ReaderDevice.ReaderDeviceListener, ReaderDevice.OnConnectionCompletedListener, ScanModule.ScanHost, PalletDialogFragment.DialogActionListener, AddCommentDialog.CommentListener, ScanCallback {

    /**
     * Static, so every instance of the activity writes to the same logger.
     */
    public static AppLogger logger = new AppLogger(CaptureScanActivity.class);
    /**
     * Set in onCreate from comingFrom: 0 for "pickup", 2 for "return_to_origin_screen", 4 for
     * "return_item", 6 for "add_product_screen" and 1 for anything else, then forced to 3 when
     * scanVin is set. It is assigned only when the layout has a toolbar; otherwise it keeps the
     * default 0. It is passed unchanged to validateScanCode.
     */
    public int scanType;
    /**
     * Mode string from the "coming_from" extra. It is always compared case-insensitively with the
     * literal first, so a null value is allowed and falls through to the delivery branches
     * everywhere.
     */
    public String comingFrom;
    /**
     * The only value this class tests for is "PickupProcessScreen" in handleDoneScanning; it is
     * also forwarded when the item list is opened.
     */
    public String fromPickupProcess;
    /**
     * Computed once in onCreate for the stop named by the "stopId" extra. If the lookup throws, it
     * stays false. It is passed to every scan validation.
     */
    public boolean pickupStop = false;
    /**
     * Working set of stops. initializeData clears and refills the same list on every onStart and
     * refreshData, and all progress, pallet and completion logic iterates it.
     */
    public List<Stop> stops;
    /**
     * Replaced by findExcludedStops after the stops are rebuilt, and passed to the scan validator
     * next to stops.
     */
    public List<Stop> excludedStops;
    public String loadId;
    public TextView stopDoneValue;
    /**
     * Comes from the "stopGroupIds" extra, or is created by initializeData with the single stop's
     * id. refreshStopsFromGroup prunes ids whose stop cannot be loaded.
     */
    public ArrayList<String> stopGroupIds;
    public TextView itemCount;
    /**
     * Null on the ML path. On the Solvilio path startScanner replaces it with a fresh device on
     * every call, because stopScanning disconnects the previous one.
     */
    public ReaderDevice readerDevice;
    public RelativeLayout solvilioPreviewLayout;
    public RelativeLayout mlScannerPreviewLayout;
    public ImageView solvilioPreview;
    public ImageView flashIcon;
    /**
     * Recomputed in onResume as the inverse of the "externalScanEnabled" preference. The
     * duplicate-scan dialogs read it to decide whether OK restarts the camera or the external
     * field.
     */
    public boolean cameraScanEnabled = true;
    public boolean solvilioEnabled;
    /**
     * Single beep for a first scan or a pallet, while doubleBeepPlayer signals duplicates, items
     * not found and scan failures. Both are released in onDestroy.
     */
    public MediaPlayer beepPlayer;
    public MediaPlayer doubleBeepPlayer;
    public String stopId;
    public boolean scanVin;
    /**
     * The three return-item values are read only when comingFrom is "return_item" and are
     * otherwise null when passed to the validator.
     */
    public String returnItemValue;
    public String returnItemDelivery;
    public String returnItemDisplayName;
    /**
     * Passed to isStopDone and validateConsolidateList so that only the listed line types decide
     * whether a stop is complete.
     */
    public String[] lineTypeFilter = {"03"};
    /**
     * Defaults to true and is overwritten only when the extra key is present, so an absent key
     * never turns it false.
     */
    public boolean deliveryItem = true;
    /**
     * Static and recreated with the single code "03" on each initializeData; only the return_item
     * branch of updateProgress reads it.
     */
    public static List<String> lineTypeCodes;
    /**
     * Loaded lazily by loadReasonCodes and kept for the life of the activity;
     * getExceptionCodeValue searches it.
     */
    public List<ReasonCode> reasonCodes;
    public TextView itemName;
    public TextView itemId;
    /**
     * Its tag holds the id of the StopDetail shown in the panel, and its label decides what a
     * click opens in handleItemExceptionClick.
     */
    public TextView itemExceptionButton;
    public LinearLayout itemNotFoundLayout;
    public TextView itemNotFoundText;
    public RelativeLayout itemFoundParentLayout;
    public LinearLayout itemFoundLayout;
    public TextView itemFoundText;
    public RelativeLayout itemScanLayout;
    public TextView stopNbrShipToName;
    public TextView dummyText;
    public TextView showItemListText;
    public TextView qtyDoneText;
    /**
     * When true, the show-item-list label opens the item list. When false, the same label closes
     * this screen.
     */
    public boolean showItemList = false;

    // External Scans
    public Switch externalScannerSwitch;
    public LinearLayout externalScannerLayout;
    public TextView externalScanLabel;
    /**
     * Receives the keystrokes of an external scanner; externalScanWatcher treats a newline as the
     * end of one code.
     */
    public EditText externalScannedValue;

    // New Scanner
    public CameraScanner mlScanner;
    /**
     * Preview surface and overlay given to the ML scanner in onCreate; they are unused when
     * solvilioEnabled is set.
     */
    public PreviewView previewView;
    public GraphicOverlay graphicOverlay;

    @Override
    public void onScanResult(String scanValue) {
        // Callback from the ML scanner. Single quotes are stripped exactly as on the other two
        // input paths before validation.
        processScanCode(scanValue.replace("'", ""));
    }

    /**
     * Runs on its own thread. After a 500 ms pause it starts the Solvilio reader, but only when
     * license registration returns exactly "OK". It is launched after each connect in startScanner
     * and again after every read result, which is what re-arms the reader for the next scan.
     */
    public Runnable startScanningTask = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (final InterruptedException ex) {
                // An interrupt is only logged; the task still goes on to check the license and
                // start scanning.
                logger.logger.error("Sleep interrupted!!", ex);
            }
            if (AndroidUtility.isNotBlank(registerSolvilioLicense()) && registerSolvilioLicense().equalsIgnoreCase("OK")) {
                if (readerDevice != null) {
                    // The null check matters because the thread may run after readerDevice was
                    // replaced or never set.
                    readerDevice.startScanning();
                }
            } else {
                logger.logger.error("Error while connecting Solvilio : startScanforSolvilio" + registerSolvilioLicense());
            }
        }
    };

    /**
     * Registers the SDK with the purchase key from resources and maps the integer result to a
     * message: 0 gives "OK" and each listed negative code gives its own text. Any unlisted value
     * gives "Unknown Error".
     */
    public final String registerSolvilioLicense() {
        int res = BarcodeScanner.MWBregisterSDK(getString(R.string.solvilio_purchase_key), CaptureScanActivity.this);
        String msg = "";
        switch (res) {
            case 0:
                //registered ok
                msg = "OK";
                break;
            case -1:
                msg = "Invalid Key";
                break;
            case -2:
                msg = "Invalid Checksum";
                break;
            case -3:
                msg = "Invalid Application";
                break;
            case -4:
                msg = "Invalid SDK Version";
                break;
            case -5:
                msg = "Invalid Key Version";
                break;
            case -6:
                msg = "Invalid Platform";
                break;
            case -7:
                msg = "Key Expired";
                break;
            case -100:
                msg = "OK, Warning: Custom data max size exceeded (MAX: 50 characters).";
                break;
            default:
                msg = "Unknown Error";
        }
        // Every message except "OK" (in any case) is shown in an alert. This includes the -100
        // text, because it starts with "OK," but is not equal to "OK".
        if (AndroidUtility.isNotBlank(msg) && !msg.equalsIgnoreCase("OK")) {
            DialogUtils.showMessageAlert(this, getSupportFragmentManager(), getString(com.priralor.di.android.R.string.app_name), msg, false, null, null);
        }
        return msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_scan_activity);

        // Without extras every field keeps its default, so loadId and stopId stay null for
        // initializeData.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loadId = extras.getString("loadId");
            stopId = extras.getString("stopId");
            try {
                //check stop is pickup
                pickupStop = isPickupStop(getDatabaseHelper().getStopDao().queryForId(stopId), true);
            } catch (Exception e) {
                logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while validating stop is pickup.")));
            }
            stopGroupIds = extras.getStringArrayList("stopGroupIds");
            scanVin = extras.getBoolean("isScanVin", false);
            comingFrom = extras.getString("coming_from");
            fromPickupProcess = extras.getString("From_Pickup_Process");
            // containsKey guards the assignment so that an absent key keeps deliveryItem at true.
            if (extras.containsKey("delivery_item")) {
                deliveryItem = extras.getBoolean("delivery_item", true);
            }
            if (AndroidUtility.isNotBlank(comingFrom) && comingFrom.equalsIgnoreCase("return_item")) {
                returnItemValue = extras.getString("return_item_value");
                returnItemDelivery = extras.getString("return_item_dlv");
                returnItemDisplayName = extras.getString("return_item_disp_name");
            }
            // Both the key and a true value are needed; any other case leaves the item-list link
            // acting as a close button.
            showItemList = extras.containsKey("show_item_list") && extras.getBoolean("show_item_list", false);
        }

        ((TextView) findViewById(R.id.stop_done_txt)).setText(getLocalizedString(com.priralor.di.android.R.string.totalstop));

        showItemListText = findViewById(R.id.show_item_list_txt);
        showItemListText.setText(getLocalizedString(R.string.show_item_list));

        qtyDoneText = findViewById(R.id.qty_done_txt);

        itemFoundParentLayout = findViewById(R.id.item_found_parent_layout);

        itemNotFoundLayout = findViewById(R.id.item_not_found_layout);
        itemNotFoundText = findViewById(R.id.item_not_found_txt);

        itemFoundLayout = findViewById(R.id.item_found_layout);
        itemFoundText = findViewById(R.id.item_found_txt);
        itemFoundText.setText(getLocalizedString(com.priralor.di.android.R.string.item_found));

        itemScanLayout = findViewById(R.id.item_scan_layout);
        itemId = findViewById(R.id.item_id);
        itemName = findViewById(R.id.item_name);

        itemExceptionButton = findViewById(R.id.item_exception);

        solvilioPreviewLayout = findViewById(R.id.solvilio_preview_layout);
        solvilioPreview = findViewById(R.id.solvilio_preview);

        flashIcon = findViewById(R.id.iv_flash);

        stopDoneValue = findViewById(R.id.stop_done_value);
        itemCount = findViewById(R.id.item_count);
        externalScannerSwitch = findViewById(R.id.externalscanner_switch);
        externalScannerLayout = findViewById(R.id.external_scanner_layout);
        externalScannedValue = findViewById(R.id.external_scanned_value);
        externalScanLabel = findViewById(R.id.stopdelivery_scan_codevalue_external);
        stopNbrShipToName = findViewById(R.id.stop_nbr_shipto_name);
        dummyText = findViewById(R.id.dummy);

        mlScannerPreviewLayout = findViewById(R.id.ml_scanner_peview);
        previewView = findViewById(R.id.preview_view);
        graphicOverlay = findViewById(R.id.graphic_overlay);

        CompanySettings companySettings = CompanySettings.getInstance(this);
        // The 3rd party SDK setting is read from the database once and then cached
        if (companySettings.thirdPartySdkEnabled == null) {
            try {
                String companyCode = SessionUtils.getSession(companySettings.agentDb.dbHelper).getCompanyCode();
                // Boolean.valueOf(String) gives true only for the text "true" in any case, so a
                // missing or other setting reads as false.
                companySettings.thirdPartySdkEnabled = Boolean.valueOf(companySettings.agentDb.dbHelper.getCompanySettingDao().getCompanySetting(companyCode, "ENABLE_3RD_PARTY_SDK"));
                if (companySettings.thirdPartySdkEnabled == null) {
                    companySettings.thirdPartySdkEnabled = Boolean.FALSE;
                }
            } catch (Exception e) {
                companySettings.logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured while getting SolvilioScanner Save setting from DB.")));
                companySettings.thirdPartySdkEnabled = Boolean.FALSE;
            }
            companySettings.logger.logger.info("SolvilioScanner - " + companySettings.thirdPartySdkEnabled);
        }
        // Fixed for the lifetime of this activity; every later branch between the Solvilio and ML
        // paths reads this flag.
        solvilioEnabled = companySettings.thirdPartySdkEnabled;

        // Players are created once per activity and reused for every scan until onDestroy releases
        // them.
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        MediaPlayer successBeepPlayer = MediaPlayer.create(this, R.raw.success_tone);
        if (successBeepPlayer != null) successBeepPlayer.release();
        doubleBeepPlayer = MediaPlayer.create(this, R.raw.dbl_beep);

        itemExceptionButton.setOnClickListener(this);
        showItemListText.setOnClickListener(this);

        flashIcon.setOnClickListener(this);
        externalScannerSwitch.setOnCheckedChangeListener(new ExternalScanToggleListener(CaptureScanActivity.this));

        // The Solvilio reader itself is only created in startScanner after permission is granted.
        // The ML scanner is created and its camera started here, and its use cases are bound later
        // in startScanner.
        if (solvilioEnabled) {
            solvilioPreviewLayout.setVisibility(View.VISIBLE);
            mlScannerPreviewLayout.setVisibility(View.GONE);
        } else {
            solvilioPreviewLayout.setVisibility(View.GONE);
            mlScannerPreviewLayout.setVisibility(View.VISIBLE);

            mlScanner = CameraScanner.getInstance(this, this);
            mlScanner.setViews(previewView, graphicOverlay);
            // The camera is started here, but frames are only analysed after startScanner binds
            // the use cases once permission is confirmed.
            mlScanner.startCamera(this);
        }

        Toolbar toolBar = findViewById(R.id.toolbar);
        // Title and scanType are both chosen inside this branch, so a layout without a toolbar
        // gets neither.
        if (toolBar != null) {
            setSupportActionBar(toolBar);

            Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolBar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));

            // Putting the literal first keeps a null comingFrom from throwing; it then reaches the
            // delivery title and scanType 1.
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                getSupportActionBar().setTitle(getLocalizedString(com.priralor.di.android.R.string.activity_title_scanpickup));
                scanType = 0;
            } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
                getSupportActionBar().setTitle(getLocalizedString(R.string.activity_title_return_screen_scan));
                scanType = 2;
            } else if ("return_item".equalsIgnoreCase(comingFrom)) {
                getSupportActionBar().setTitle(getLocalizedString(R.string.scan_ret));
                scanType = 4;
            } else if ("add_product_screen".equalsIgnoreCase(comingFrom)) {
                getSupportActionBar().setTitle(getLocalizedString(R.string.scan_product));
                scanType = 6;
            } else {
                getSupportActionBar().setTitle(getLocalizedString(com.priralor.di.android.R.string.activity_title_scandelivery));
                scanType = 1;
            }

            // VIN scanning overrides whichever mode was chosen above.
            if (scanVin) {
                scanType = 3;
            }
        } else {
            Objects.requireNonNull(getSupportActionBar()).hide();
        }
    }

    /**
     * Starts the scanner only when the device has a camera and permission is held. Below API 23
     * permission is granted at install, so it starts directly. Without the camera feature,
     * showDialogForCode(1113) is shown and no scanner starts.
     */
    public final void checkCameraPermission() {
        PackageManager manager = getPackageManager();
        if (manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (DialogUtils.hasPermissions(this, DialogUtils.getCameraPermissions())) {
                    startScanner();
                } else {
                    // Granting starts the scanner. A denial is only logged and leaves the preview
                    // unstarted. A permanent denial offers a shortcut to the app settings.
                    PermissionCallback permissionCallback = new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String... permissions) {
                            startScanner();
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissionGroups) {
                            logger.logger.info("Camera permission denied for Scanning onConnectionCompleted()");
                        }

                        @Override
                        public void onPermissionDeniedPermanently() {
                            DialogUtils.showPermissionSettingsDialog(CaptureScanActivity.this, getString(R.string.req_permission_title),
                                    getString(R.string.camera_permission_request_denied_message),
                                    getString(R.string.go_app_settings), getString(R.string.cancel_cap));
                        }
                    };
                    DialogUtils.requestPermissions(this, permissionCallback, DialogUtils.getCameraPermissions());
                }
            } else {
                startScanner();
            }
        } else {
            showDialogForCode(1113);
        }
    }

    /**
     * For Solvilio, a new phone-camera ReaderDevice is built on every call, connected, and scanning
     * is started on a background thread; symbologies are applied in onConnectionStateChanged. Both
     * paths detach the external watcher so that typed input is no longer processed.
     */
    public final void startScanner() {
        if (!solvilioEnabled) {
            mlScannerPreviewLayout.setVisibility(View.VISIBLE);
            solvilioPreviewLayout.setVisibility(View.GONE);
            logger.logger.info("Capture Scan:openZbarScan");
            // Binding the use cases starts frame analysis on the camera opened in onCreate.
            if (mlScanner != null) mlScanner.bindCameraUseCases(CaptureScanActivity.this);
        } else {
            logger.logger.info("CaptureScanActivity:openCongnexScan");
            // The preview layout is handed to the device so the SDK draws the camera view into it.
            readerDevice = ReaderDevice.getPhoneCameraDevice(this, 0, 0, solvilioPreviewLayout, getString(R.string.solvilio_purchase_key));
            readerDevice.setReaderDeviceListener(this);

            // Connection is asynchronous: onConnectionCompleted reports errors, and
            // onConnectionStateChanged applies the symbology settings once connected.
            readerDevice.connect(this);
            solvilioPreview.setImageBitmap(null);

            new Thread(startScanningTask).start();
            solvilioPreviewLayout.setVisibility(View.VISIBLE);
            mlScannerPreviewLayout.setVisibility(View.GONE);
        }
        // Removing the watcher means a keyboard scanner is ignored while a camera path is active;
        // openExternalScanner adds it back.
        externalScannedValue.removeTextChangedListener(externalScanWatcher);
        externalScannerLayout.setVisibility(View.GONE);
    }

    /**
     * Data is reloaded every time the screen becomes visible again, for example after returning
     * from the exception screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        initializeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the exact text "true" (in any case) selects external mode; a missing preference
        // means camera scanning.
        cameraScanEnabled = !Boolean.parseBoolean(AndroidUtility.getStringPref(CaptureScanActivity.this, "externalScanEnabled"));

        if (cameraScanEnabled) {
            checkCameraPermission();
        } else {
            openExternalScanner();
        }
    }

    /**
     * Reloads the stops whenever the base class refreshes, so counters follow changes made
     * elsewhere.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        initializeData();
    }

    /**
     * Runs in this order: check the load, rebuild stops, compute excluded stops, load reason
     * codes, render the counters. A missing load, or one whose status is "25", shows an alert and
     * opens the assignments. Any exception is logged and skips the remaining steps, so stops may
     * be left partly filled.
     */
    public final void initializeData() {
        try {
            DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            if (load == null || (load != null && load.getStatus().equalsIgnoreCase("25"))) {
                showMessageAndOpenAssignments(getString(R.string.alert_load_deleted));
                return;
            }

            if (stops == null) {
                stops = new ArrayList<>();
            } else {
                stops.clear();
            }

            // Reset on every call; the static list is shared with any other instance.
            lineTypeCodes = new ArrayList<>();
            lineTypeCodes.add("03");

            // Stops come from the group ids when given. Otherwise they come from the single
            // stopId, which also seeds stopGroupIds. Otherwise every stop of the load matched by
            // findStopsInLoad with "99" and "20" is used.
            if (stopGroupIds != null && stopGroupIds.size() > 0) {
                refreshStopsFromGroup();
            } else if (stopId != null) {
                stops.add(getDatabaseHelper().getStopDao().queryForId(stopId));
                stopGroupIds = new ArrayList<>();
                stopGroupIds.add(stops.get(0).getStopId());
            } else {
                stops.addAll(getDatabaseHelper().getStopDao().findStopsInLoad(load, "99", "20"));
            }

            if (this.excludedStops == null) {
                this.excludedStops = new ArrayList<>();
            } else {
                this.excludedStops.clear();
            }
            // Computed against the stops just built, so it must follow the branch above.
            this.excludedStops = getDatabaseHelper().getStopDao().findExcludedStops(load, stops);

            loadReasonCodes();
            // true only renders the counters; it never triggers handleDoneScanning while data is
            // loading.
            updateProgress(true);
        } catch (Exception exception) {
            logger.logger.info(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("error occured in capture initate data method: ")));
        }
    }

    /**
     * Runs its query only while reasonCodes is null, so codes are fetched once per activity. The
     * load comes from loadId or, failing that, from the load of stopId's stop. The load's own
     * company code is preferred over the assigning company's code, and "StopDetail" exception
     * codes are fetched in userLocale.
     */
    public void loadReasonCodes() throws SQLException {
        if (reasonCodes == null) {
            DILoad load;
            if (loadId != null) {
                load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            } else {
                load = getDatabaseHelper().getLoadDao().queryForId(getDatabaseHelper().getStopDao().queryForId(stopId).getLoadId().getLoadId());
            }
            String companyCode = null;
            if (load.getLoadCompanyCode() != null) {
                companyCode = load.getLoadCompanyCode();
            } else {
                companyCode = load.getAssignedByCompanyCode();
            }
            reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", companyCode);
        }

    }

    /**
     * Plays the double beep, vibrates and shows the duplicate alert, then stops scanning. Pressing
     * OK restarts the same input: the camera path goes through checkCameraPermission, which on
     * Solvilio builds a fresh reader because stopScanning disconnected the old one.
     */
    public void showAlreadyScannedDialog() {
        doubleBeepPlayer.start();
        vibrateDevice();
        String msg = getLocalizedString(R.string.already_item_exist);
        DialogUtils.showActionAlert(CaptureScanActivity.this, getSupportFragmentManager(), getString(R.string.app_name),
                msg, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cameraScanEnabled) checkCameraPermission();
                        else openExternalScanner();
                    }
                });
        stopScanning();
    }

    /**
     * Same flow as showAlreadyScannedDialog, except the item panel is hidden first and the message
     * is formatted with the stop number of the other stop.
     */
    public void showExistsInDifferentStopDialog(Stop stop) {
        updateItemPanel(null, false, false, false, "");
        doubleBeepPlayer.start();
        vibrateDevice();
        String msg = String.format(getLocalizedString(R.string.already_exist_in_different_stop), stop.getStopNbr());
        DialogUtils.showActionAlert(CaptureScanActivity.this, getSupportFragmentManager(), getString(R.string.app_name),
                msg, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cameraScanEnabled) checkCameraPermission();
                        else openExternalScanner();
                    }
                });
        stopScanning();
    }

    @Override
    public void onConfirmWithCode(String value, String msg) {
        try {
            for (Stop stop : stops) {
                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    getDatabaseHelper().getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductId("PalletId", false, msg, getTargetStop(stop, true), 0, isPickupStop(stop, true));
                } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
                    getDatabaseHelper().getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductIdForReturnToOrigin("PalletId", msg, stop, 0);
                } else {
                    getDatabaseHelper().getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductId("PalletId", true, msg, getTargetStop(stop, true), 0, isPickupStop(stop, true));
                }
            }
            updateProgress(false);
        } catch (SQLException e) {
            logger.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("SQLException :")));
        }
    }

    @Override
    public void onCommentAdded(String comment, String stopDetailId) {
        if (AndroidUtility.isNotBlank(comment)) {
            try {
                StopDetail stopDetail = getDatabaseHelper().getStopDetailDao().getStopDetailByStopDetailId(stopDetailId);
                stopDetail.setExceptionComments(comment);
                getDatabaseHelper().getStopDetailDao().update(stopDetail);
            } catch (Exception e) {
                logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("CaptureScanActivity \t")));
            }
        }
    }

    /**
     * Decides between a duplicate alert and a first-scan beep. In delivery mode, for pickup scans
     * or line type "03", an item counts as already scanned once its pickup-confirmed quantity
     * reaches its quantity. For other items it counts once its confirmed quantity equals its
     * quantity. The item panel is refreshed either way. A null comingFrom is treated as delivery.
     */
    public void handleDetailScan(StopDetail stopDetail, boolean isForPopUp, boolean isDeliveryMode) {
        // just to show that duplicate scan was already made
        if (isDeliveryMode && ("pickup".equalsIgnoreCase(comingFrom) || "03".equalsIgnoreCase(stopDetail.getLineType())) && stopDetail.getPickupConfirmQty() != null && stopDetail.getQuantity().intValue() == stopDetail.getPickupConfirmQty().intValue()) {
            // Example: in pickup mode a detail with quantity 5 and pickup-confirmed 5 lands here,
            // while pickup-confirmed 4 falls through to the single beep.
            showAlreadyScannedDialog();
            doubleBeepPlayer.start();
        } else if (isDeliveryMode && stopDetail.getConfirmedQty() != null && stopDetail.getConfirmedQty().equals(stopDetail.getQuantity())) {
            showAlreadyScannedDialog();
            doubleBeepPlayer.start();
        } else {
            beepPlayer.start();
        }

        // Runs for duplicates and first scans alike, so the panel always shows the scanned detail;
        // isForPopUp selects the comment layout.
        updateItemPanel(stopDetail, true, true, isForPopUp, "");
        vibrateDevice();
    }

    /**
     * Shows the not-found panel with the scanned text. Unlike the duplicate dialogs, scanning is
     * not stopped, so the next code can be read at once.
     */
    public void showItemNotFound(String barcodeString) {
        updateItemPanel(null, true, false, false, barcodeString);
        doubleBeepPlayer.start();
        vibrateDevice();
    }

    @SuppressLint("StringFormatMatches")
    public void showPalletDialog(String barcodeText, int qty) {
        Fragment palletDialogFragment = new PalletDialogFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        String PALLET_DIALOG_TAG = "'PalletDialog";
        Fragment frag = fragmentManager.findFragmentByTag(PALLET_DIALOG_TAG);

        Bundle bundle = new Bundle();
        bundle.putString("Msg", getResources().getString(R.string.pallet_found) + barcodeText);
        bundle.putString("Error", String.format(getResources().getString(R.string.confirm_pallet), qty));
        bundle.putBoolean("Blue", false);
        bundle.putString("SCANCODE", barcodeText);

        palletDialogFragment.setArguments(bundle);
        palletDialogFragment.setTargetFragment(null, 1);

        FragmentTransaction palletFragmentTransaction = fragmentManager.beginTransaction();
        // A dialog is added only when none with this tag exists, so repeat scans while it is open
        // do not stack dialogs; the beep and vibration still play every time.
        if (fragmentManager.findFragmentByTag(PALLET_DIALOG_TAG) == null) {
            palletFragmentTransaction.add(R.id.container_rel, palletDialogFragment, PALLET_DIALOG_TAG);
            palletFragmentTransaction.addToBackStack(PALLET_DIALOG_TAG);
            palletFragmentTransaction.commit();
        }
        beepPlayer.start();
        vibrateDevice();
    }

    /**
     * The tag set in bindItemDetails gives the StopDetail id, and the detail is refreshed so that
     * it reflects saved changes. Only a label reading "exception" in any case opens the exception
     * screen, using stopId when known and the detail's own stop otherwise. Any other label opens
     * AddCommentDialog for that detail.
     */
    public final void handleItemExceptionClick(TextView button) throws SQLException {
        StopDetail stopDetail = getDatabaseHelper().getStopDetailDao().queryForId(button.getTag().toString().trim());
        getDatabaseHelper().getStopDetailDao().refresh(stopDetail);
        if (button.getText().toString().equalsIgnoreCase("exception")) {
            if (stopId != null) {
                openStopVinDeliveryException(stopId, loadId, stopDetail.getStopDetailId(), comingFrom, false, 2, null);
            } else {
                openStopVinDeliveryException(stopDetail.getStopId().getStopId(), loadId, stopDetail.getStopDetailId(), comingFrom, false, 2, null);
            }
        } else {
            AddCommentDialog commentDialog = new AddCommentDialog(this);
            Bundle bundle = new Bundle();
            bundle.putString("StopDetailId", stopDetail.getStopDetailId());
            commentDialog.setArguments(bundle);
            commentDialog.show(getSupportFragmentManager(), FilterStopDialogFragment.class.getCanonicalName());
        }
    }

    /**
     * Saves "true" to the preference so that onResume stays in external mode, stops any camera
     * scanning and hides both previews. It then focuses the input field and attaches the watcher
     * that turns each newline-terminated entry into one scan.
     */
    public void openExternalScanner() {
        logger.logger.info("DeliveryScan:openExternalScanner");
        AndroidUtility.setStringPref(CaptureScanActivity.this, "externalScanEnabled", "true");
        stopScanning();
        externalScannerLayout.setVisibility(View.VISIBLE);
        externalScannedValue.setFocusable(true);
        externalScannedValue.setVisibility(View.VISIBLE);
        externalScannedValue.requestFocus();
        externalScannedValue.setFocusableInTouchMode(true);
        externalScannedValue.performClick();
        externalScanLabel.setText(getResources().getString(R.string.start_external_scanning));
        externalScannerSwitch.setChecked(true);
        solvilioPreviewLayout.setVisibility(View.GONE);
        mlScannerPreviewLayout.setVisibility(View.GONE);
        externalScannedValue.addTextChangedListener(externalScanWatcher);
    }

    /**
     * Waits until the entered text holds a newline, then drops the last character and trims.
     * Example: "ABC123\n" becomes "ABC123", which is processed with single quotes removed.
     */
    public TextWatcher externalScanWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

            externalScannerLayout.setVisibility(View.VISIBLE);
            String enteredValue = s.toString();
            if (enteredValue.contains("\n")) {
                logger.logger.info("Editor Value Scanned Barcode : " + enteredValue + " inside " +
                        "condition");
                String result = enteredValue.subSequence(0, enteredValue.length() - 1).toString().trim();
                logger.logger.info(StringHelpers.concat("Scan result from external scanner: ", result));
                processScanCode(result.replace("'", ""));
                // Removing the watcher while clearing keeps the clear from firing afterTextChanged
                // again; it is attached again so the next scan is caught.
                externalScannedValue.removeTextChangedListener(externalScanWatcher);
                externalScannedValue.getText().clear();
                externalScannedValue.addTextChangedListener(externalScanWatcher);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    };

    @Override
    public void onReadResultReceived(ReaderDevice readerDevice, ReadResults readResults) {
        solvilioPreview.setImageBitmap(null);
        String barcodeString = "";
        if (readResults.getSubResults() == null || readResults.getSubResults().size() <= 0) {
            if (readResults.getCount() > 0) {
                final ReadResult readResult = readResults.getResultAt(0);
                if (readResult.isGoodRead()) barcodeString = readResult.getReadString();
                else logger.logger.info("Not Good Read");

                if (readResult.getImage() != null) {
                    solvilioPreview.setImageBitmap(overlaySvgOnBitmap(readResult.getImageGraphics(), readResult.getImage()));
                } else if (readResult.getImageGraphics() != null) {
                    solvilioPreview.setImageBitmap(renderSvgToBitmap(readResult.getImageGraphics()));
                } else
                    solvilioPreview.setImageBitmap(null);
            }
        } else if (readResults.getSubResults().size() > 0) {
            // Each sub-result up to the first good read updates the preview, so the image shown
            // belongs to the one whose code is used.
            for (final ReadResult subResult : readResults.getSubResults()) {
                if (subResult.isGoodRead()) barcodeString = subResult.getReadString();
                if (subResult.getImage() != null) {
                    solvilioPreview.setImageBitmap(overlaySvgOnBitmap(subResult.getImageGraphics(), subResult.getImage()));
                } else if (subResult.getImageGraphics() != null) {
                    solvilioPreview.setImageBitmap(renderSvgToBitmap(subResult.getImageGraphics()));
                } else
                    solvilioPreview.setImageBitmap(null);
                if (AndroidUtility.isNotBlank(barcodeString)) break;
            }
        }
        processScanCode(barcodeString.replace("'", ""));
        // Scanning is re-armed after every result, including a bad read.
        new Thread(startScanningTask).start();
    }

    /**
     * For "return_item" it only returns RESULT_OK. For other modes it opens the stop delivery
     * screen unless the "manualDelivery" preference is true or VIN scanning is on, updates stop
     * statuses by mode and always finishes. A status that is not numeric makes parseInt throw; the
     * exception is logged and the screen still finishes.
     */
    public void handleDoneScanning() {
        if ("return_item".equalsIgnoreCase(comingFrom)) {
            setResult(RESULT_OK);
            this.finish();
        } else {
            boolean isBypassDelivery = Boolean.parseBoolean(getPreference("manualDelivery"));
            logger.logger.info("DeliveryScan:doneScanning:manualDeliver:" + isBypassDelivery);
            logger.logger.info("DeliveryScan:doneScanning:isUpdateVinScan:" + scanVin);
            if (!(isBypassDelivery || scanVin)) {
                openStopDelivery(stopId, false, false, null);
            }
            try {
                if (stops != null && stops.size() > 0) {
                    List<Stop> stopList = new ArrayList<>(stops);
                    // For the pickup process every stop in the group with a status below 30 is
                    // moved to "30" with event "7068" and events are synced, and a stop with
                    // location type "00" is also marked arrived and departed.
                    if ("PickupProcessScreen".equalsIgnoreCase(fromPickupProcess)) {
                        List<Stop> stopGrpList = getStopsByIds(stopGroupIds);
                        for (Stop st : stopGrpList) {
                            // stop is not in done stop status
                            if (30 <= Integer.parseInt(st.getStatus())){
                                continue;
                            }
                            updateStopStatus(st, "30", "7068");
                            st.getStopId();
                            syncStopEvents();
                            if (AndroidUtility.isNotBlank(st.getLocType()) && "00".equalsIgnoreCase(st.getLocType())) {
                                st.setIsDepart(true);
                                st.setArrived(true);
                                getDatabaseHelper().getStopDao().update(st);
                            }
                        }
                    } else if ("pickup".equalsIgnoreCase(comingFrom)) {
                        // For pickup, stops at status 30 or above and stops whose confirmation
                        // type is "SKIP" are left alone. An unpaired stop moves to "30". A paired
                        // stop that needs a signature becomes pending signature, while a paired
                        // stop without one moves to "30" only when the list holds more than one
                        // stop.
                        for (Stop s : stopList) {
                            // stop is not in done stop status
                            if (30 <= Integer.parseInt(s.getStatus())){
                                continue;
                            }
                            // SKIP condition
                            if ("SKIP".equalsIgnoreCase(StopManager2.getInstance().getConfirmationType(s, CompanySettings.getInstance(CaptureScanActivity.this).isDisableCheckAllPickup(), CompanySettings.getInstance(CaptureScanActivity.this).getDisableCheckAllStopDelivery()))) {
                                continue;
                            }
                            boolean isPair = StopManager2.getInstance().isPairedStop(s, getDatabaseHelper());
                            if (!isPair) {
                                updateStopStatus(s, "30", "7068");
                            } else {
                                if (stopList.size() > 0) {
                                    if (s.getSignatureRequired()) {
                                        updatePendingSignature(s);
                                    } else if (1 < stopList.size()) {
                                        updateStopStatus(s, "30", "7068");
                                    }
                                }
                            }
                        }
                    } else if (!"return_to_origin_screen".equalsIgnoreCase(comingFrom) && stopList.size() > 0) {
                        // For delivery, each stop below status 90 becomes pending signature. With
                        // more than one stop the consolidated group opens at the first stop's
                        // location. Return-to-origin mode updates nothing here.
                        for (Stop st : stopList) {
                            // stop is not in done stop status
                            if (90 > Integer.parseInt(st.getStatus())) {
                                updatePendingSignature(st);
                            }
                        }

                        if (stopList.size() > 1) {
                            openConsolidatedStopGroup(true, StopLoadUtils.getStopLatLng(stopList.get(0)), stopList.get(0), "delivery", false, false);
                        }
                    }
                }
            } catch (Exception exception) {
                logger.logger.info(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Exception while validating doneScanning:")));
            }
            this.finish();
        }
    }

    /**
     * Returns the value of the first reason code whose code equals the given one. It returns ""
     * for a null or empty code, for unloaded reason codes, when nothing matches, and when the
     * match's value is blank.
     */
    public String getExceptionCodeValue(String code) {
        String exceptionCodeValue = "";
        if (code != null && code.length() > 0) {
            if (reasonCodes != null) {
                for (ReasonCode reasonCode : reasonCodes) {
                    if (reasonCode.getCode().equals(code)) {
                        exceptionCodeValue = reasonCode.getCodeValue();
                        break;
                    }
                }
            }
        }
        if (AndroidUtility.isNotBlank(exceptionCodeValue)) {
            return exceptionCodeValue;
        }
        return "";
    }

    /**
     * Fetches each id in order. An exception ends the loop and returns the stops fetched so far;
     * null or empty input gives an empty list.
     */
    public final List<Stop> getStopsByIds(List<String> stopIds) {
        ArrayList<Stop> stopList = new ArrayList<>();
        if (stopIds != null) {
            try {
                if (stopIds.size() > 0) {
                    for (String id : stopIds) {
                        stopList.add(getDatabaseHelper().getStopDao().queryForId(id));
                    }
                }
            } catch (Exception exception) {
                logger.logger.error(StringHelpers.concatException("Exception while fetching getGroupStopList.", exception));
            }
        }
        return stopList;
    }

    /**
     * Loads each grouped stop with "99", maps it through getTargetStop and appends it to stops.
     * Ids whose stop is null are dropped, and stopGroupIds is cleared and refilled in place, so
     * holders of that list see the pruned ids. stops must be cleared beforehand, which
     * initializeData does.
     */
    public void refreshStopsFromGroup() throws SQLException {
        List<String> stopGroupList = new ArrayList<>();
        for (String stopId : stopGroupIds) {
            Stop stop = getDatabaseHelper().getStopDao().getStopById(stopId, "99");
            if (stop != null) {
                stop = getTargetStop(stop, true);
                stops.add(stop);
                stopGroupList.add(stopId);
            }
        }
        stopGroupIds.clear();
        stopGroupIds.addAll(stopGroupList);
        if (this.excludedStops == null) {
            this.excludedStops = new ArrayList<>();
        } else {
            this.excludedStops.clear();
        }
        DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
        this.excludedStops = getDatabaseHelper().getStopDao().findExcludedStops(load, stops);
    }

    /**
     * Accepts any scanned code. Blank input is ignored, the shared ScanModule is created on first
     * use, and validation runs with the current stops, excluded stops, scanType and return-item
     * values. Any exception is logged and the scan is dropped.
     */
    public final void processScanCode(String vehicleNumber) {

        if (AndroidUtility.isNotBlank(vehicleNumber)) {
            try {
                ScanModule scanModule = ScanModule.instance;
                if (scanModule == null) {
                    synchronized (ScanModule.class) {
                        scanModule = ScanModule.instance = new ScanModule();
                    }
                }
                scanModule.validateScanCode(CaptureScanActivity.this, getDatabaseHelper(), stops, excludedStops, vehicleNumber, scanType, returnItemDelivery, returnItemValue, returnItemDisplayName, null, pickupStop);
            } catch (Exception exception) {
                logger.logger.info(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("failed in processing scancode: ")));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scanner_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem menuItem) {
        // Up navigation reuses onBackPressed, so return-item mode reports RESULT_OK either way.
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.confirm_btn) {
            // Confirm finishes directly in return-item mode or when no stops are loaded. Otherwise
            // validateConsolidateList must accept the stops, or a pending-stop message is shown
            // instead.
            if ("return_item".equalsIgnoreCase(comingFrom)) {
                handleDoneScanning();
            } else if (stops != null && stops.size() > 0) {
                if (validateConsolidateList(stops, comingFrom, lineTypeFilter, deliveryItem)) {
                    handleDoneScanning();
                } else {
                    showMessageDialog(getLocalizedString(R.string.pend_stop_txt), getLocalizedString(R.string.comp_pending_stop_txt));
                }
            } else {
                handleDoneScanning();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        if ("return_item".equalsIgnoreCase(comingFrom)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Only logs; nothing here reconnects, as the next onResume builds a new reader.
     */
    public final void onSolvilioDisconnected() {
        logger.logger.info("Solvilio:onDisconnected");
    }

    /**
     * For Solvilio this disconnects the reader, which is why startScanner builds a new device on the
     * next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopScanning();
    }

    /**
     * The ML path only pauses analysis; the scanner is released in onDestroy. The Solvilio path
     * stops, disconnects and stops availability listening, and any error is logged.
     */
    public void stopScanning() {
        if (!solvilioEnabled) {
            if (mlScanner != null) {
                // Frame analysis is paused but the camera stays open, so startScanner can bind
                // again on the next resume.
                mlScanner.stopAnalysis();
            }
        } else {
            try {
                if (readerDevice != null) {
                    readerDevice.stopScanning();
                    // Also runs when a duplicate dialog opens, so the reader is rebuilt when OK is
                    // pressed.
                    readerDevice.disconnect();
                    readerDevice.stopAvailabilityListening();
                }
            } catch (Exception exception) {
                logger.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Exception while stop scanning. Exception:")));
            }
        }
    }

    /**
     * Sums confirmed units and total units per mode and counts a stop as complete when isStopDone
     * returns null. Pickup and return to origin use getDropOffStopForRespectivePickupStop(stops);
     * the other modes use stops directly. Example: two stops with 3 of 5 and 2 of 2 units
     * confirmed, the second with no pending detail, show "5/7" and "1/2". In return-item mode
     * completedStops stays 0, and with VIN scanning both totals stay 0, so neither mode finishes
     * automatically.
     */
    public final void updateProgress(boolean isFromOnCreate) throws SQLException {
        int totalStops = 0;
        int completedStops = 0;
        long totalStopUnits = 0;
        long totalConfirmQty = 0;
        List<Stop> stopList = getDropOffStopForRespectivePickupStop(stops);
        if ("pickup".equalsIgnoreCase(comingFrom)) {
            totalStops = stopList.size();
            for (Stop stop : stopList) {
                totalStopUnits += getDatabaseHelper().getStopDetailDao().findTotalUnitForPuConfirmedItems(getTargetStop(stop, true));
                totalConfirmQty += getDatabaseHelper().getStopDetailDao().findTotalUnitForPuTotalQty(getTargetStop(stop, true));
                StopDetail pendingList = getDatabaseHelper().getStopDetailDao().isStopDone(getTargetStop(stop, true), "PickupExceptionReasonCode", "PickupConfirmQty", "Quantity", lineTypeFilter, deliveryItem);
                if (pendingList == null) {
                    completedStops++;
                }
            }
        } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
            totalStops = stopList.size();
            for (Stop stop : stopList) {
                totalStopUnits += getDatabaseHelper().getStopDetailDao().findTotalConfirmedUnitsForReturnToOriginItem(stop);
                totalConfirmQty += getDatabaseHelper().getStopDetailDao().findTotalUnitsForReturnToOriginItem(stop);
                StopDetail pendingList = getDatabaseHelper().getStopDetailDao().isStopDone(stop, null, "ReturnConfirmQuantity", "ReturnTotalQuantity", lineTypeFilter, deliveryItem);
                if (pendingList == null) {
                    completedStops++;
                }
            }
        } else if ("return_item".equalsIgnoreCase(comingFrom)) {
            totalStops = stops.size();
            for (Stop stop : stops) {
                totalStopUnits += getDatabaseHelper().getStopDetailDao().isAllItemCheckedForReturns(stop, lineTypeCodes);
                totalConfirmQty += getDatabaseHelper().getStopDetailDao().findReturnDetailsTotalCartonSize(stop, lineTypeCodes);
            }
        } else if (!scanVin) {
            totalStops = stops.size();
            for (Stop stop : stops) {
                totalStopUnits += getDatabaseHelper().getStopDetailDao().countConfirmedQty(getTargetStop(stop, true), isPickupStop(stop, true));
                totalStopUnits += getDatabaseHelper().getStopDetailDao().countConfirmedQtyOfReturnLineType(getTargetStop(stop, true));
                totalConfirmQty += getDatabaseHelper().getStopDetailDao().findTotalQtyForDOStopAllLineType(stop);
                StopDetail pendingList = getDatabaseHelper().getStopDetailDao().isStopDone(stop, "ExceptionReasonCode", "ConfirmedQty", "Quantity", lineTypeFilter, deliveryItem);
                if (pendingList == null) {
                    completedStops++;
                }
            }
        }
        // The first figure comes from the confirmed-unit queries and the second from the total
        // queries, with a tab before them.
        qtyDoneText.setText(String.format(getString(R.string.done_items), "\t" + totalStopUnits + "/" + totalConfirmQty));
        stopDoneValue.setText(completedStops + "/" + totalStops);
        // Only the runtime calls pass false, so a scan or pallet confirmation that completes the
        // last stop closes the screen through handleDoneScanning.
        if (!isFromOnCreate) {
            if (totalStops > 0 && completedStops == totalStops) {
                handleDoneScanning();
            }
        }
    }

    /**
     * The flags select one of three states: visible false hides the panel; found false shows the
     * not-found row, adding the barcode when it is not blank; and otherwise the detail is bound,
     * with show choosing the comment layout. Any exception during binding is logged.
     */
    public final void updateItemPanel(StopDetail stopDetail, boolean visible, boolean found, boolean show, String barcodeString) {
        try {
            if (!visible) {
                itemFoundParentLayout.setVisibility(View.GONE);
            } else {
                itemFoundParentLayout.setVisibility(View.VISIBLE);
                if (!found) {
                    itemFoundLayout.setVisibility(View.GONE);
                    itemNotFoundLayout.setVisibility(View.VISIBLE);
                    if (AndroidUtility.isNotBlank(barcodeString)) {
                        itemNotFoundText.setText(getLocalizedString(R.string.item_not_found) + " - " + barcodeString);
                    } else {
                        itemNotFoundText.setText(getLocalizedString(R.string.item_not_found));
                    }
                } else {
                    itemNotFoundLayout.setVisibility(View.GONE);
                    itemFoundLayout.setVisibility(View.VISIBLE);
                    itemScanLayout.setVisibility(View.VISIBLE);

                    bindItemDetails(stopDetail, show);
                }
            }
        } catch (Exception exception) {
            logger.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("CaptureScanActivity \t")));
        }
    }

    /**
     * Fills the found panel. Product is preferred over the product identifier, and the category
     * row is hidden when there is no category. The stop line joins the stop number and ship-to
     * name: number "12" with no name gives "12", and no number with name "North" gives " - North".
     * It ends with updateProgress(false), so binding can finish the screen.
     */
    public final void bindItemDetails(StopDetail stopDetail, boolean show) throws SQLException {

        itemId.setText(stopDetail.getProduct() != null ? stopDetail.getProduct() : stopDetail.getProductIdentifier());

        if (stopDetail.getProductCategory() != null) {
            dummyText.setVisibility(View.VISIBLE);
            itemName.setVisibility(View.VISIBLE);
            itemName.setText(stopDetail.getProductCategory());
        } else {
            dummyText.setVisibility(View.GONE);
            itemName.setVisibility(View.GONE);
        }

        final Stop stopObj = getDatabaseHelper().getStopDao().queryForId((stopDetail.getStopId().getStopId()));
        String blankString = "";
        if (stopObj.getStopNbr() != null) blankString = stopObj.getStopNbr();
        if (stopObj.getShipToName() != null) blankString = blankString.concat(" - ").concat(stopObj.getShipToName());

        if (blankString.trim().length() > 0) {
            stopNbrShipToName.setVisibility(View.VISIBLE);
            stopNbrShipToName.setText(blankString);
        } else {
            stopNbrShipToName.setVisibility(View.GONE);
        }
        itemExceptionButton.setTag(stopDetail.getStopDetailId());

        // In the non-comment layout the count shows confirmed against total for the mode, and
        // nulls count as 0; return-item and VIN modes hide it.
        if (!show) {
            itemCount.setVisibility(View.VISIBLE);
            int inputItem = 0;
            int totalQuantity = 0;
            if ("pickup".equalsIgnoreCase(comingFrom)) {
                inputItem = (int) (stopDetail.getPickupConfirmQty() != null ? stopDetail.getPickupConfirmQty() : 0);
                totalQuantity = stopDetail.getQuantity() != null ? stopDetail.getQuantity() : 0;
            } else if ("return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
                inputItem = stopDetail.getReturnConfirmQty() != null ? stopDetail.getReturnConfirmQty().intValue() : 0;
                totalQuantity = stopDetail.getReturnTotalQty() != null ? stopDetail.getReturnTotalQty() : 0;
            } else if ("return_item".equalsIgnoreCase(comingFrom) || scanVin) {
                itemCount.setVisibility(View.GONE);
            } else {
                // Line type "03" uses the pickup-confirmed quantity even in delivery mode, which
                // matches the duplicate rule in handleDetailScan.
                if ("03".equalsIgnoreCase(stopDetail.getLineType())) {
                    inputItem = (int) (stopDetail.getPickupConfirmQty() != null ? stopDetail.getPickupConfirmQty() : 0);
                } else {
                    inputItem = stopDetail.getConfirmedQty() != null ? stopDetail.getConfirmedQty().intValue() : 0;
                }
                totalQuantity = stopDetail.getQuantity() != null ? stopDetail.getQuantity() : 0;
            }
            itemCount.setText(inputItem + "/" + totalQuantity);
        } else {
            itemCount.setVisibility(View.GONE);
        }

        // In the comment layout the button is labelled for comments with the normal colours, and
        // the click handler then opens AddCommentDialog.
        if (show) {
            itemExceptionButton.setText(R.string.comment);
            itemScanLayout.setBackgroundColor(getResources().getColor(R.color.ns_c13));
            itemExceptionButton.setTextColor(getResources().getColor(R.color.ns_c4));

        } else {
            // Both return modes hide the button, so no exception or comment can be opened from the
            // panel there.
            if ("return_item".equalsIgnoreCase(comingFrom) || "return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
                itemExceptionButton.setVisibility(View.GONE);
            } else {
                itemExceptionButton.setVisibility(View.VISIBLE);
                // In pickup mode the pickup reason code wins; otherwise, or when it is null, the
                // delivery reason code is used. A set code shows its value in the highlight
                // colours; with no code the button shows the exception label, which the click
                // handler maps to the exception screen.
                if ("pickup".equalsIgnoreCase(comingFrom) && stopDetail.getPickupExceptionReasonCode() != null) {
                    itemExceptionButton.setText(getExceptionCodeValue(stopDetail.getPickupExceptionReasonCode()));
                    itemScanLayout.setBackgroundColor(getResources().getColor(R.color.ns_c16));
                    itemExceptionButton.setTextColor(getResources().getColor(R.color.ns_c15));
                } else if (stopDetail.getExceptionReasonCode() != null) {
                    itemExceptionButton.setText(getExceptionCodeValue(stopDetail.getExceptionReasonCode()));
                    itemScanLayout.setBackgroundColor(getResources().getColor(R.color.ns_c16));
                    itemExceptionButton.setTextColor(getResources().getColor(R.color.ns_c15));
                } else {
                    itemExceptionButton.setText(R.string.exception);
                    itemScanLayout.setBackgroundColor(getResources().getColor(R.color.ns_c13));
                    itemExceptionButton.setTextColor(getResources().getColor(R.color.ns_c4));
                }
            }
        }
        updateProgress(false);
    }

    /**
     * Parses the SVG with the AndroidSVG library, scales its view box to the full display size and
     * draws it on a new ARGB_8888 bitmap of that size. Any failure is logged and returns null,
     * which clears the preview.
     */
    public final Bitmap renderSvgToBitmap(String svg) {
        try {
            Bitmap svgBitmap = null;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            SVG parsedSvg = SVG.getFromString(svg);
            parsedSvg.setDocumentViewBox(0, 0, width, height);
            parsedSvg.setDocumentHeight(height);
            parsedSvg.setDocumentWidth(width);
            svgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas bmcanvas = new android.graphics.Canvas(svgBitmap);
            parsedSvg.renderToCanvas(bmcanvas);
            return svgBitmap;
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while renderSvg2. Exception:")));
            return null;
        }

    }

    /**
     * Draws the SVG over a mutable copy, leaving the SDK bitmap untouched. On any failure, such as
     * an unparsable string, the original bitmap is returned so the plain image still shows.
     */
    public final Bitmap overlaySvgOnBitmap(String svg, Bitmap bitmap) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            SVG parsedSvg = SVG.getFromString(svg);
            parsedSvg.setDocumentViewBox(0, 0, width, height);
            parsedSvg.setDocumentHeight(height);
            parsedSvg.setDocumentWidth(width);
            Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
            android.graphics.Canvas bmcanvas = new android.graphics.Canvas(newBitmap);
            parsedSvg.renderToCanvas(bmcanvas);
            return newBitmap;
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while renderSvg1. Exception:")));
            return bitmap;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either a request code of 2 or any RESULT_OK hides the item panel, so a stale detail is
        // not shown after returning.
        if (requestCode == 2 || resultCode == RESULT_OK) {
            updateItemPanel(null, false, false, false, "");
        }
    }

    public void vibrateDevice() {
        // Vibrates for a fixed 400 ms on every scan outcome that calls this method.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The exception button uses its own tag, so the panel must have been bound first.
        if (id == R.id.item_exception) {
            try {
                handleItemExceptionClick(itemExceptionButton);
            } catch (SQLException e) {
                logger.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("CaptureScanActivity \t")));
            }
        } else if (id == R.id.show_item_list_txt) {
            if (showItemList) {
                // When loadId is blank it is taken from the first stop's load before the item list
                // opens.
                if(!AndroidUtility.isNotBlank(loadId)) {
                    if(stops != null && stops.size() > 0) {
                        loadId = stops.get(0).getLoadId().getLoadId();
                    }
                }
                openItemListFromScan(loadId, stopGroupIds, comingFrom, fromPickupProcess);
            } else {
                if ("return_item".equalsIgnoreCase(comingFrom)) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    @Override
    public void onConnectionCompleted(ReaderDevice reader, Throwable error) {
        if (error != null) {
            if (error instanceof CameraPermissionException) {
                ActivityCompat.requestPermissions(CaptureScanActivity.this, new String[]{"android.permission.CAMERA"}, 12322);
            }
            onSolvilioDisconnected();
        }
    }

    @Override
    public void onAvailabilityChanged(ReaderDevice reader) {
        // An available reader is reconnected to this activity; any other state is only logged.
        if (reader.getAvailability() == ReaderDevice.Availability.AVAILABLE) {
            reader.connect(this);
        } else {
            logger.logger.info("solvilio scan: device is not available or disconnected");
            onSolvilioDisconnected();
        }
    }

    @Override
    public void onConnectionStateChanged(ReaderDevice readerDevice) {
        // Settings go to the field readerDevice rather than the parameter. They enable Code 39 and
        // Code 128, send DataMan commands for UPC/EAN, ITF-14, MicroPDF417, image size, the Code
        // 39 length range and decoder effort, and turn on images and graphics so that read results
        // carry the data drawn in the preview.
        if (readerDevice.getConnectionState() == ConnectionState.Connected) {
            logger.logger.info("Solvilio:onConnected");
            this.readerDevice.setSymbologyEnabled(Symbology.C39, true, null);
            this.readerDevice.setSymbologyEnabled(Symbology.C128, true, null);
            this.readerDevice.getDataManSystem().sendCommand("SET SYMBOL.UPC-EAN ON");
            this.readerDevice.getDataManSystem().sendCommand("SET SYMBOL.ITF14 ON");
            this.readerDevice.getDataManSystem().sendCommand("SET SYMBOL.MICROPDF417 ON");
            this.readerDevice.getDataManSystem().sendCommand("SET IMAGE.SIZE 0");
            // Sets minimum and maximum code length c39 to read
            this.readerDevice.getDataManSystem().sendCommand("SET C39.CODESIZE OFF 1 40");
            this.readerDevice.getDataManSystem().sendCommand("SET DECODER.EFFORT 3");
            this.readerDevice.enableImage(true);
            this.readerDevice.enableImageGraphics(true);
        } else if (readerDevice.getConnectionState() == ConnectionState.Disconnected) {
            onSolvilioDisconnected();
        }
    }

    @Override
    public void onConfirm(String value) {
        logger.logger.info("OnOk Method");
    }

    @Override
    public void onCancel(String msg) {
        logger.logger.info("Pallet Rejected");
    }

    @Override
    public void onScanFailed(Exception exc) {
        logger.logger.error(StringHelpers.appendException(exc, StringHelpers.newBuilderOf("ML Barcode scanning throwing exception:")));
        doubleBeepPlayer.start();
    }

    /**
     * The ML scanner and the beep players are released here; the Solvilio reader was already disconnected in
     * onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the Solvilio path, where no ML scanner was created.
        if (mlScanner != null) {
            mlScanner.stopAnalysis();
            mlScanner.release();
        }
        if (beepPlayer != null) beepPlayer.release();
        if (doubleBeepPlayer != null) doubleBeepPlayer.release();
    }
}
