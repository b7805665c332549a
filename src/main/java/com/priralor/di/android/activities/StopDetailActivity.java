/*
 * Shows one stop of a load and lets the driver start, work and leave it. onCreate binds the views
 * and reads the stop named by the "stopId" intent extra, along with its comments and accessorials.
 * onStart and onLoadListUpdated then call refreshStopUi, which reloads the stop, rebinds its
 * fields through bindStopDetails and starts ConsolidationCheckTask; that task stores its result in
 * groupConsolidated and rebuilds the menu. updateRightMenuText labels the toolbar action from the
 * stop's status and type, and a click on it runs sequence checks before handing over to the
 * arrival, work-type or depart flows of the base activity. LoadMoreDetailsTask reads item rows in
 * pages into the shared stopDetails list, and itemOffset and totalCartonSize decide when the
 * scroll listener asks for another page.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DiAccessorial;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.WorkType;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIAppLoad;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AbstractDiStopActivity;
import unnamed.ActivityListener;
import unnamed.AddCommentDialog;
import unnamed.AddCommentListener;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.AppSession;
import unnamed.CameraPermissionClickListener;
import unnamed.CheckInTask;
import unnamed.CompanySettings;
import unnamed.DialogUtils;
import unnamed.EtaWindowTask;
import unnamed.StopDetailAdapter;
import unnamed.StopGroup;
import unnamed.StopLoadUtils;
import unnamed.StopManager2;
import unnamed.StringHelpers;
import unnamed.SyncConstants;
import unnamed.LoadSyncManager;

/**
 * The screen's state lives in public fields that the inner task and dialog listener classes read
 * and write directly. currentStop is often replaced by a fresh query through loadStop rather than
 * refreshed in place, so code that holds an older Stop reference can see values that differ from
 * the ones currently displayed.
 */
public class StopDetailActivity extends AbstractDiStopActivity implements OnClickListener, ActivityListener, AddCommentDialog.CommentListener {
    /**
     * One static logger is shared by every instance of this screen and by the inner task classes,
     * which write through it directly.
     */
    public static AppLogger log = new AppLogger(StopDetailActivity.class);
    public RecyclerView stopDetailsList;
    public LinearLayout detailsHeader;
    public LinearLayout commentsList;
    public TextView stopsDeliveredValue, stopsDeliveredTitle, totalItems, billToAddress, shipmentNbrValue,
            stopsNbrValue, loadNbrTitle, stopSeqValue, stopSeqTitle, itemsHeader, shipmentTitle, priorityValue, priorityTitle, shipToTitle, shipToValue, weightValue, volumeValue, bolValue, exceptionsCount, deliveryHeader, directionsButton, etaValue, etaTitle, commentsTitle, addCommentButton;
    public TextView statusValue, shipToAddressTitle, shipToAddressValue, deliverByTitle,
            deliverByValue, signatureRequiredValue, imageRequiredValue, exceptionsButton, weightText, volumeText, bolTitle, trailerCode, documentButton, phoneCaller, totalItemsValue;
    /**
     * Database key of the shown stop, taken from the "stopId" extra in onCreate. refreshStopUi and
     * updateEtaUi re-query currentStop by this key, and it is also forwarded to the exception
     * screen, the photo screen and the load overview.
     */
    public String stopId;
    /**
     * The stop being shown. It is reassigned by loadStop in several places and becomes null in
     * onLoadListUpdated when the query by stopId no longer finds a row.
     */
    public Stop currentStop;
    public StopDetailAdapter detailsAdapter;
    /**
     * Backing list handed to StopDetailAdapter. Only LoadMoreDetailsTask.onSuccess fills it; it is
     * emptied together with itemOffset before the exception screen or a stop flow is opened, so
     * the next bind starts from an empty list.
     */
    public List<StopDetail> stopDetails;
    /**
     * Load of the current stop, assigned by bindStopDetails through getLoadForStop. It stays null
     * until the first bind, and the bill-to prompt, the document list, the photo result and the
     * back handling all read it.
     */
    public DILoad load;
    /**
     * totalCartonSize is the count returned by findTotalCartonSizeForStop in bindStopDetails, and
     * itemOffset is where the next page of rows starts. The scroll listener moves itemOffset up by
     * 200 each time the end of the list is reached, and a page is requested only while itemOffset
     * stays below totalCartonSize.
     */
    public long totalCartonSize = 0, itemOffset = 0;
    /**
     * departOnStart and arriveOnStart come from the "depart" and "arrive" extras and open a dialog
     * once in onCreate. skipDepartPopup defaults to true when the "stopDepartNoPopup" extra is
     * absent, and while it is true refreshStopUi opens no depart dialog.
     */
    public boolean departOnStart = false, arriveOnStart = false, hasDocuments = false, skipDepartPopup;
    public LinearLayoutManager layoutManager;
    public File capturedFile;
    /**
     * Toolbar item set in onCreateOptionsMenu. It is null until the menu has been created, which
     * is why onCreate checks it; updateRightMenuText and most later code dereference it directly
     * and so must run after menu creation.
     */
    public MenuItem stopMenuItem;
    /**
     * Stops returned by findDepartPendingStops for the current stop. They are passed to
     * isStopExecutionAllowed and, when execution is refused, to showSingleStopProcessingDialog.
     */
    public List<Stop> departPendingStops = null;
    /**
     * Work type of the last stop read by loadStop, refreshed from its own DAO there. A missing
     * stop leaves the previous value in place.
     */
    public WorkType workType = null;
    /**
     * Value of the "listView" extra, defaulting to false. It is passed to takeUserToLoadOverview,
     * and in onCreateOptionsMenu it keeps the action visible for a completed stop of type "01".
     */
    public boolean fromListView = false;
    /**
     * Parsed from the CAPTURE_STOP_EXCEPTIONS company setting with Boolean.parseBoolean, so a
     * missing setting or any text other than "true" in any letter case gives false and hides the
     * exception controls.
     */
    public boolean exceptionsEnabled = false;
    public LoadSyncManager loadManager;
    /**
     * Callback handed to showDepartPendingLoadDialog whenever another load is found in the arrived
     * state.
     */
    public AbstractDiStopActivity.PendingLoadDialogListener loadCallback = new AbstractDiStopActivity.PendingLoadDialogListener();

    /**
     * Starts true because onCreate shows the comment list with the down arrow; the comments title
     * click listener flips it together with the list visibility and the arrow icon.
     */
    public boolean commentsExpanded = true;
    /**
     * Toggled by clicks on the details header in onClick, together with the visibility of the item
     * list and the arrow drawn on totalItemsValue.
     */
    public boolean detailsExpanded = false;
    /**
     * Result of the last ConsolidationCheckTask, which asks hasNoPendingDeliveryItem for the stop.
     * It gates the incremental-delivery depart dialog in refreshStopUi, the pending dialog in
     * onBackPressed and BackPressListener, and the work-type shortcut in the menu click.
     */
    public boolean groupConsolidated = false;
    public ImageView etaRefreshButton, imageButton;
    /**
     * Number and displayed sequence of the first stop found blocking execution, set by
     * areAllStopsDoneBelowSeq or by the pending pickup check in the menu click, and shown in the
     * force-sequence alert.
     */
    public String pendingStopNbr, pendingStopSeq;
    /**
     * ETA request helper created in onCreate with this activity as both the context and the
     * listener; the refresh icon calls requestEtaWindow on it.
     */
    public EtaWindowTask etaView;
    /**
     * Source tag passed to the shared flows and document screens so they can tell this screen made
     * the call.
     */
    private static final String STOP_DETAILS_ACTIVITY = "stopDetails";
    public RelativeLayout mainLayout;
    public Toolbar toolbar;
    public LayoutInflater inflater;
    /**
     * First incomplete stop found by the sequence checks; its stop type chooses which
     * force-sequence message the menu click shows.
     */
    public Stop pendingStop;
    /**
     * Child 0 holds the stop details. When another child is shown, updateRightMenuText switches
     * the action to the comments-done label and onBackPressed steps back a child instead of
     * leaving.
     */
    public ViewFlipper detailsFlipper;
    /**
     * Built from the dttm_stopdetail_date_fmt resource with the device's default locale, and read
     * only by the load prompt of dialog code 601.
     */
    public DateFormat dateFormat;
    public NestedScrollView scrollView;
    public LinearLayout exceptionsLayout;
    public TextView quickConfirmButton;

    /**
     * Starts the camera app; the photo is written to a temporary file shared through the FileProvider.
     */
    public static void dispatchTakePictureIntent(StopDetailActivity activity) {
        // Nothing happens when no installed app can handle the capture intent. capturedFile is
        // assigned before the null check so that onActivityResult, on request code 1, reads the
        // same file; a null file ends the call without launching. getUriForFile needs the
        // authority to match the FileProvider declared for the app, otherwise it throws.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = activity.createTempCaptureFile();
            activity.capturedFile = photoFile;
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity, "com.priralor.di.android", photoFile));
                activity.startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    public void updateUiAfterQuickConfirm() {
        // The stop is refreshed from the database first because the quick confirm changed it
        // outside this object. When the stop is not yet complete nothing changes on screen; when
        // it is, the done and depart views are hidden, the quick confirm button is made invisible,
        // and refreshStopUi rebinds everything. Any exception is only logged.
        try {
            getDatabaseHelper().getStopDao().refresh(currentStop);
            if (StopManager2.getInstance().isStopComplete(currentStop, StopManager2.getInstance().isPairedStop(currentStop, getDatabaseHelper()))) {
                statusValue.setText(statusText(currentStop));
                updateRightMenuText(currentStop);
                ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_done)).setVisibility(View.GONE);
                ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setVisibility(View.GONE);
                quickConfirmButton.setVisibility(View.INVISIBLE);
                refreshStopUi();
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while updateUiAfterQuickConfirm : ")));
        }
    }

    /**
     * Runs after the load list has been updated. It refreshes the stop, stops early when the
     * parent load's status is "25", regroups stops for consolidation when that is allowed, and
     * then re-queries the stop to rebuild the exception controls, the fields, the menu label and
     * the comments. Errors, including a stop that can no longer be read, are logged and leave the
     * screen as it was.
     */
    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        // The loading dialog is closed before the database work so it does not stay open if the
        // refresh below throws.
        dismissLoadingDialog();
        try {
            getDatabaseHelper().getStopDao().refresh(currentStop);
            DILoad parentLoad = getDatabaseHelper().getLoadDao().queryForId(currentStop.getLoadId().getLoadId());
            // A parent load with status "25" (compared ignoring case) shows the deleted-load alert
            // and opens the assignments screen, and none of the view updates below run.
            if (parentLoad != null && parentLoad.getStatus() != null && parentLoad.getStatus().equalsIgnoreCase("25")) {
                showMessageAndOpenAssignments(getLocalizedString(R.string.alert_load_deleted));
                return;
            }
            // Consolidation groups are rebuilt from the display sequence when the stop has one,
            // otherwise from the stop's coordinates; the same choice decides the group lookups in
            // onActivityResult, onBackPressed and the menu click.
            if (getAppSettings().isStopConsolidationAllowed()) {
                if (currentStop != null) {
                    LatLng stopLatLng = StopLoadUtils.getStopLatLng(currentStop);
                    if (currentStop.getDispeq() != null) {
                        updateStopConsolidationGroupBasedOnDispSeq(currentStop.getLoadId().getLoadId(), currentStop.getDispeq());
                    } else {
                        updateStopConsolidationGroup(currentStop.getLoadId().getLoadId(), stopLatLng);
                    }
                }
            }
            // The stop is queried again by stopId rather than reusing the refreshed object; a null
            // result is taken as the row being gone and the exception controls and the menu item
            // are hidden.
            currentStop = getDatabaseHelper().getStopDao().queryForId(stopId);
            if (currentStop == null) {
                exceptionsLayout.setVisibility(View.GONE);
                stopMenuItem.setVisible(false);
                exceptionsButton.setVisibility(View.GONE);
            } else {
                stopMenuItem.setEnabled(true);
                // The setting is re-read on every update, so the exception button follows a
                // setting changed by the sync without the screen being reopened.
                exceptionsEnabled = Boolean.parseBoolean(getDatabaseHelper().getCompanySettingDao().getCompanySetting(getUserSession().getCompanyCode(),
                        "CAPTURE_STOP_EXCEPTIONS"));
                if (exceptionsEnabled) {
                    exceptionsLayout.setVisibility(View.VISIBLE);
                    stopMenuItem.setVisible(true);
                    exceptionsButton.setVisibility(View.VISIBLE);
                    exceptionsButton.setOnClickListener(this);
                } else {
                    exceptionsLayout.setVisibility(View.GONE);
                    stopMenuItem.setVisible(false);
                    exceptionsButton.setVisibility(View.GONE);
                }
                refreshStopUi();
                updateRightMenuText(currentStop);
                // inflater is only set near the end of onCreate, so stop comments are reloaded
                // here only once that point has been reached.
                if (inflater != null) {
                    loadStopComments(inflater);
                }
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("User removed this stop.:")));
        }
    }

    /**
     * Builds the screen. The views and extras are bound first, then the stop is read; when stopId
     * is blank or no row matches, the assignments screen opens and the method returns before any
     * field is filled. After that it opens the depart or arrival dialog requested by the extras,
     * fills weight, volume, BOL, trailer and carton values, adds load and stop comments and
     * accessorial chips, and installs the comment toggle, quick confirm and endless-scroll
     * listeners.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stop_detail_updated);

        ((TextView) findViewById(R.id.stopdetail_loaddetails_hdr)).setText(getLocalizedString(R.string.stop_details));
        shipToValue = findViewById(R.id.stopdetail_deliverydts_shipto);
        shipToTitle = findViewById(R.id.stopdetail_deliverydts_shipto_text);
        statusValue = findViewById(R.id.stopdetail_deliverydts_status);
        loadNbrTitle = findViewById(R.id.loaddetails_nbr);
        stopsDeliveredValue = findViewById(R.id.stop_delivered);
        shipToAddressValue = findViewById(R.id.stopdetail_deliverydts_shiptoaddr_fmt);
        shipToAddressTitle = findViewById(R.id.stopdetail_deliverydts_shiptoaddr);
        deliveryHeader = findViewById(R.id.stopdetail_deliverydts_hdr);
        documentButton = findViewById(R.id.stopdetail_document_btn);
        deliverByValue = findViewById(R.id.stopdetail_deliverydts_deliverby);
        deliverByTitle = findViewById(R.id.stopdetail_deliverydts_deliverby_text);
        etaValue = findViewById(R.id.stopdetail_eta_txt_value);
        etaTitle = findViewById(R.id.stopdetail_eta_txt_title);
        signatureRequiredValue = findViewById(R.id.stopdetail_deliverydts_sigreq);
        imageRequiredValue = findViewById(R.id.stopdetail_deliverydts_imagereq);
        exceptionsButton = findViewById(R.id.stop_exceptions_btn);
        exceptionsButton.setText(getLocalizedString(R.string.stop_exception));
        directionsButton = findViewById(R.id.stopdetail_directions_btn);
        stopsDeliveredTitle = findViewById(R.id.stop_delivered_nbr_title);
        stopsNbrValue = findViewById(R.id.stopdetail_loaddetails_stops_nbr_id);
        TextView billToName = findViewById(R.id.tv_stop_detail_bill_tilte);
        billToAddress = findViewById(R.id.tv_stop_detail_bill_address);
        priorityTitle = findViewById(R.id.tv_stop_detail_priority_title);
        priorityValue = findViewById(R.id.tv_stop_detail_priority_value);
        stopSeqTitle = findViewById(R.id.stop_delivered_seq_title);
        stopSeqTitle.setText(getLocalizedString(R.string.stopdetail_loaddetails_stops));
        stopSeqValue = findViewById(R.id.stopdetail_loaddetails_stops_seq_id);
        shipmentTitle = findViewById(R.id.tv_stop_detail_shipment_tilte);
        shipmentTitle.setText(getLocalizedString(R.string.load));
        shipmentNbrValue = findViewById(R.id.tv_stop_detail_shipment_nbr);
        directionsButton.setOnClickListener(this);
        stopDetailsList = findViewById(R.id.rv_stopdetail_stopdetails_list);
        detailsFlipper = findViewById(R.id.stopdetails_flipper);
        exceptionsLayout = findViewById(R.id.stopsExpLayout);
        toolbar = findViewById(R.id.toolbar);
        TextView drtextview = findViewById(R.id.stop_deliver_to);
        exceptionsCount = findViewById(R.id.stop_exceptions_count);
        phoneCaller = findViewById(R.id.phone_caller);
        scrollView = findViewById(R.id.stopdetail_scrollview);
        phoneCaller.setOnClickListener(this);

        weightValue = findViewById(R.id.stopdetail_deliverydts_weight);
        weightText = findViewById(R.id.stop_weight_txv);
        volumeText = findViewById(R.id.stop_volume_txv);
        volumeValue = findViewById(R.id.stopdetail_deliverydts_volume);
        bolTitle = findViewById(R.id.bolTxt);
        bolValue = findViewById(R.id.stopdetail_deliverydts_bol);

        etaRefreshButton = findViewById(R.id.iv_refresh_btn_eta);

        etaRefreshButton.setOnClickListener(this);

        commentsTitle = findViewById(R.id.tv_stoplevel_comment_title_stop);
        commentsTitle.setText(getLocalizedString(R.string.stop__comments));

        commentsList = findViewById(R.id.ll_stop_comment_list_stop);
        commentsList.setVisibility(View.VISIBLE);
        commentsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_blue_24dp, 0);
        addCommentButton = findViewById(R.id.tv_add_comment_stop);
        addCommentButton.setOnClickListener(new AddCommentListener(this));
        trailerCode = findViewById(R.id.stopdetail_deliverydts_trailer_code);
        totalItemsValue = findViewById(R.id.total_items_value);

        stopDetailsList.setVisibility(View.VISIBLE);
        mainLayout = findViewById(R.id.rel_main_layout);

        detailsHeader = findViewById(R.id.stopdetail_stopdetails_list_hdr);
        detailsHeader.setOnClickListener(this);

        imageButton = findViewById(R.id.stopdetail_img_btn);
        imageButton.setOnClickListener(new CameraPermissionClickListener(this));
        itemsHeader = findViewById(R.id.tv_detail_items_header);
        itemsHeader.setText(parseResourceString(getResources().getString(R.string.items)));
        quickConfirmButton = findViewById(R.id.stop_qkConfirm_btn);
        totalItems = findViewById(R.id.total_items);
        totalItems.setText(getLocalizedString(R.string.total_items));
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            getSupportActionBar().hide();
        }
        stopDetails = new ArrayList<StopDetail>();
        loadManager = LoadSyncManager.getInstance(this);

        // The pattern comes from a string resource and the default locale is used, so the load
        // start date in dialog 601 follows the device language.
        dateFormat = new SimpleDateFormat(getString(R.string.dttm_stopdetail_date_fmt));

        // getExtras() is dereferenced without a check, so the intent that opens this screen must
        // carry extras; the stop key is read from "stopId".
        stopId = getIntent().getExtras().getString("stopId");
        // skipDepartPopup defaults to true, so a caller must pass false explicitly to allow
        // refreshStopUi to open depart dialogs.
        skipDepartPopup = getIntent().getExtras().getBoolean("stopDepartNoPopup", true);
        log.logger.info(StringHelpers.newBuilderOf("StopId from SelectStopDeliver:").append(stopId).toString());
        departOnStart = getIntent().getExtras().getBoolean("depart");
        arriveOnStart = getIntent().getExtras().getBoolean("arrive");
        fromListView = getIntent().getExtras().getBoolean("listView", false);

        try {

            // A blank stopId skips the query, leaving currentStop null, which takes the branch
            // that opens the assignments screen.
            if (AndroidUtility.isNotBlank(stopId)) {
                currentStop = getDatabaseHelper().getStopDao().queryForId(stopId);
            }

            if (currentStop == null) {
                openAssignmentsActivity(null);
                return;
            }
        } catch (SQLException e) {
            log.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception fetching target stop!!")));
        }
        try {
            // The stop is read a second time through loadStop so that workType is also set and
            // refreshed.
            currentStop = loadStop(stopId);

            // When both extras are true the depart dialog wins, because the arrival branch is only
            // reached in the else.
            if (currentStop != null && departOnStart) {
                showDepartDialog(currentStop, new DepartDialogListener(currentStop));
            } else if (currentStop != null && arriveOnStart) {
                showArrivalDialog(currentStop, true);
            }
            //to check whether stop exceptions needs to be shown.
            exceptionsEnabled = Boolean.parseBoolean(getDatabaseHelper().getCompanySettingDao().getCompanySetting(getUserSession().getCompanyCode(),
                    "CAPTURE_STOP_EXCEPTIONS"));

            if (exceptionsEnabled) {
                exceptionsButton.setVisibility(View.VISIBLE);
                exceptionsButton.setOnClickListener(this);
            } else {

                if (stopMenuItem != null) {
                    stopMenuItem.setVisible(false);
                }
                exceptionsLayout.setVisibility(View.GONE);
                exceptionsButton.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            log.logger.error(StringHelpers.concatSqlException("Exception fetching target stop!!", e));
        }

        // Stops of type "01" get the alternative delivery header text; every other type, and a
        // null stop, gets the standard header.
        if (currentStop != null && "01".equalsIgnoreCase(currentStop.getStopType())) {
            deliveryHeader.setText(getLocalizedString(R.string.stopdetail_deliverydts_hdr_schlumberger));
        } else {
            deliveryHeader.setText(getLocalizedString(R.string.stopdetail_deliverydts_hdr));
        }


        weightText.setText(getLocalizedString(R.string.txt_Weight));
        volumeText.setText(getLocalizedString(R.string.txt_Volume));

        String _weight = null;
        // With both weight and unit present they fill the weight format. If either is missing the
        // format is filled with 0.0 and an empty unit, so a weight of 12.5 with no unit still
        // shows as 0.0. The setText after the branch writes the chosen text in both cases.
        if (currentStop.getWeight() != null && currentStop.getWeightUOM() != null) {
            _weight = String.format(getLocalizedString(R.string.uiloadsummary_weightFmt), currentStop.getWeight(),
                    currentStop.getWeightUOM());
            weightValue.setVisibility(View.VISIBLE);
        } else {
            _weight = String.format(getLocalizedString(R.string.uiloadsummary_weightFmt), 0.0, "");
            weightValue.setText(_weight);
        }
        weightValue.setText(_weight);

        String _volume = null;
        // Volume has three cases: value and unit both present, a value with no unit (formatted
        // with an empty unit), and no value at all, which falls back to 0.0 with an empty unit.
        if (currentStop.getVolume() != null && currentStop.getVolumeUOM() != null) {
            _volume = String.format(getLocalizedString(R.string.uitxtLoadSummaryVolumeFmt), currentStop.getVolume(),
                    currentStop.getVolumeUOM());
            volumeValue.setVisibility(View.VISIBLE);
        } else {

            if (currentStop.getVolume() != null) {
                _volume = String.format(getLocalizedString(R.string.uitxtLoadSummaryVolumeFmt), currentStop.getVolume(),
                        "");
            } else {
                _volume = String.format(getLocalizedString(R.string.uitxtLoadSummaryVolumeFmt), 0.0,
                        "");
            }

        }
        volumeValue.setText(_volume);
        // When the localized BOL title equals "NA" ignoring case the title view is hidden; that
        // lets a translation remove the label without a layout change.
        if (!(getLocalizedString(R.string.ui_stopdetail_deliverydts_bol_txt).equalsIgnoreCase("NA")))
            bolTitle.setText(getLocalizedString(R.string.ui_stopdetail_deliverydts_bol_txt));
        else
            bolTitle.setVisibility(View.GONE);
        if (currentStop.getBol() != null) {

            bolValue.setText(currentStop.getBol());

        }
        if (currentStop.getTrailerCode() != null) {
            trailerCode.setText(currentStop.getTrailerCode());
        }
        if (currentStop.getTotalCartons() != null) {
            // The carton total is cut to a whole number by intValue before formatting.
            // bindStopDetails later writes the row count into the same view, so this text lasts
            // only until the first refresh.
            totalItemsValue.setText(String.format(getResources().getString(R.string.total_carton), Math.round(currentStop.getTotalCartons().intValue())));
        }
        loadNbrTitle.setText(getLocalizedString(R.string.stopdetail_loaddetails_nbr));

        stopsDeliveredValue.setText(getLocalizedString(R.string.stopdetail_loaddetails_stops));

        // Created before comments and accessorials are read so that the ETA refresh listener,
        // wired earlier, has a helper by the time the screen can be touched.
        etaView = new EtaWindowTask(this, this);

        // Stored in a field because onLoadListUpdated and onCommentAdded reload the comment rows
        // later with the same inflater.
        inflater = this.getLayoutInflater();
        try {
            List<Comment> loadcomments = getDatabaseHelper().getCommentDao()
                    .findLoadComments(currentStop.getLoadId());
            // Each load comment is built with isLoadComment true and a separate row layout;
            // addCommentRow attaches rows to commentsList only when that flag is false.
            if (loadcomments != null && loadcomments.size() > 0) {
                for (int i = 0; i < loadcomments.size(); i++) {
                    addCommentRow(true, R.layout.commenttype_row, loadcomments.get(i), inflater);
                }
            }
        } catch (Exception e) {
            log.logger
                    .error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while getting load comments:")));
        }
        // loadStopComments clears commentsList before adding stop comment rows, so it can be
        // called again later without duplicating rows.
        loadStopComments(inflater);
        LinearLayout ll_accesorial_header = (LinearLayout) findViewById(R.id.accesorial_header);
        ChipGroup chipGroup = (ChipGroup) findViewById(R.id.cp_accesorial_group);
        // The accessorial header and chip group start hidden and are shown only when at least one
        // accessorial is found for the stop; an empty result or an exception leaves them hidden.
        chipGroup.setVisibility(View.GONE);
        ll_accesorial_header.setVisibility(View.GONE);
        try {
            List<DiAccessorial> accessorials = getDatabaseHelper().getAccessorialDao().getAccessorialByStopId(currentStop.getStopId());
            if (accessorials != null && accessorials.size() > 0) {
                for (DiAccessorial accessorial : accessorials) {

                    // Each accessorial code becomes one chip that cannot be clicked, checked or
                    // focused, so the group is a read-only list.
                    Chip chip = new Chip(this);
                    chip.setTextColor(getResources().getColor(R.color.grey_75));
                    chip.setChipBackgroundColorResource(R.color.grey_ee);
                    chip.setTextSize(14);
                    chip.setClickable(false);
                    chip.setCheckable(false);
                    chip.setFocusable(false);
                    chip.setText(accessorial.getAccesorialCode());
                    chipGroup.addView(chip);
                }
                chipGroup.setVisibility(View.VISIBLE);
                ll_accesorial_header.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            log.logger.info(StringHelpers.concatException("prepareAccesorialList: Exception occured while getting Accessorialid: ", e));
        }

        // Toggles the comment list and swaps the arrow on the title between the down and the next
        // icons, keeping commentsExpanded in step with what is shown.
        commentsTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!commentsExpanded) {
                    commentsExpanded = true;
                    commentsList.setVisibility(View.VISIBLE);
                    commentsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_blue_24dp, 0);
                } else {
                    commentsExpanded = false;
                    commentsList.setVisibility(View.GONE);
                    commentsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next_blue_arrow, 0);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the surrounding
        // views do not shift when it appears later.
        if (StopManager2.getInstance().isQuickConfirm(currentStop, StopManager2.getInstance().isPairedStop(currentStop, getDatabaseHelper()))) {
            quickConfirmButton.setVisibility(View.VISIBLE);
        } else {
            quickConfirmButton.setVisibility(View.INVISIBLE);
        }
        quickConfirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentStop is read at click time, so the quick confirm always targets the stop
                // loaded most recently, not the one from onCreate.
                startQuickConfirm(currentStop.getStopId(), false);
            }
        });
        // Endless paging. The listener acts only when the scroll has reached the bottom of the
        // last child while moving down, and the last adapter position is visible. For 450 rows,
        // reaching the end raises itemOffset from 0 to 200 and from 200 to 400, each starting a
        // page, while the next step to 600 starts nothing. itemOffset is raised before the check,
        // so it keeps growing on later scrolls even when no page is loaded.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        //code to fetch more data for endless scrolling
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            itemOffset = itemOffset + 200;

                            if (itemOffset < totalCartonSize) {
                                new LoadMoreDetailsTask().execute();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the given row layout, writes the comment text through the row format string, and
     * shows the driver label only when the comment type equals "08" ignoring case. The row is
     * added to commentsList only when isLoadComment is false.
     */
    public final void addCommentRow(boolean isLoadComment, int id, Comment comment,
                                    LayoutInflater inflater) {
        View commentRow = inflater.inflate(id, null);
        TextView commName = (TextView) commentRow.findViewById(R.id.txtCommentTypeRow);

        TextView txt_Driver = (TextView) commentRow.findViewById(R.id.tv_row_driver_comment_title);
        commName.setText(String.format(getText(R.string.txtCommentTypeRowFmt)
                .toString(), comment.getComment()));
        if ("08".equalsIgnoreCase(comment.getCommentType()))
            txt_Driver.setVisibility(View.VISIBLE);
        else
            txt_Driver.setVisibility(View.GONE);
        if (!isLoadComment)
            commentsList.addView(commentRow);

    }

    /**
     * Returns true only when the stop's load, refreshed from the database, has status "25"
     * ignoring case. A null stop, a null load or any exception gives false; exceptions are only
     * logged.
     */
    public boolean isLoadSuspended(Stop stop) {
        boolean isSuspended = false;
        try {
            if (stop != null) {
                DILoad load = stop.getLoadId();
                getDatabaseHelper().getLoadDao().refresh(load);
                if (load != null && "25".equalsIgnoreCase(load.getStatus())) {
                    isSuspended = true;
                }
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("Exception occur while refreshing load for StopId : ")));
        }
        return isSuspended;


    }

    /**
     * Reads the stop by key and, when it exists, copies its work type into workType and refreshes
     * it so the work type's own fields are filled. Returns null when no row matches and lets
     * SQLException reach the caller.
     */
    public final Stop loadStop(String stopId) throws SQLException {
        final Stop stop = getDatabaseHelper().getStopDao().queryForId(stopId);
        if (stop != null) {
            workType = stop.getWorkTypeId();
            if (workType != null) {
                getDatabaseHelper().getWorkTypeDao().refresh(workType);
            }
        }
        return stop;
    }

    /**
     * Maps the stop's numeric status to a label. Integer.parseInt throws for a null or non-numeric
     * status. Paired stops of type "01" use one scale and every other stop another; a status that
     * matches no branch keeps the pending label.
     */
    public final String statusText(Stop stop) {
        final int statusNum = Integer.parseInt(stop.getStatus());
        String statusText = getString(R.string.stopdetail_stopstatus_pending);
        // For a paired type "01" stop, 27 gives arrived, 80 gives closed, and any other status of
        // 30 or more gives completed, so 85 reads completed while 28 reads pending.
        if ("01".equalsIgnoreCase(stop.getStopType()) && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
            if (27 == statusNum) {
                statusText = getLocalizedString(R.string.stopdetail_stopstatus_arrived);
            } else if (80 == statusNum) {
                statusText = getString(R.string.stopdetail_stopstatus_closed);

            } else if (30 <= statusNum) {
                statusText = getString(R.string.stopdetail_stopstatus_completed);
            }

        } else {

            // Every other stop has exact matches only: 50 arrived, 90 completed, 80 closed, 95
            // departed. A status of 60, for example, keeps the pending label.
            if (50 == statusNum) {
                statusText = getLocalizedString(R.string.stopdetail_stopstatus_arrived);
            } else if (90 == statusNum) {
                statusText = getString(R.string.stopdetail_stopstatus_completed);
            } else if (80 == statusNum) {
                statusText = getString(R.string.stopdetail_stopstatus_closed);
            } else if (95 == statusNum) {
                statusText = getLocalizedString(R.string.stopdetail_stopstatus_departed);
            }
        }
        return statusText;
    }

    /**
     * Reloads the stop and rebuilds the title, the bound fields and the menu, decides whether a
     * depart dialog must open, applies the navigation setting, and starts ConsolidationCheckTask.
     * A SQLException is logged, but the task is still started, even with a null stop.
     */
    public void refreshStopUi() {
        try {
            currentStop = loadStop(stopId);
            if (currentStop != null) {

                // Title precedence: the alternate sequence when the company settings allow it for
                // this stop, then the counted position of the display sequence from
                // countWithPostForm, and otherwise the plain stop sequence, each followed by the
                // stop number.
                if (CompanySettings.getInstance(this).canDisplayAlternateSequence(currentStop.getAlternateStopSeq())) {
                    getSupportActionBar().setTitle(String.format(getLocalizedString(R.string.activity_title_stopdetail_alt), currentStop.getAlternateStopSeq(), currentStop.getStopNbr()));
                } else {
                    if (currentStop.getDispeq() != null) {
                        getSupportActionBar().setTitle(String.format(getLocalizedString(R.string.activity_title_stopdetail), (countWithPostForm(currentStop.getLoadId(), currentStop.getDispeq())), currentStop.getStopNbr()));

                    } else {
                        getSupportActionBar().setTitle(String.format(getLocalizedString(R.string.activity_title_stopdetail), currentStop.getStopSeq(), currentStop.getStopNbr()));
                    }
                }

                // bindStopDetails must run before the document check below, because it is what
                // assigns the load field that supplies the load key.
                bindStopDetails(currentStop);
                invalidateOptionsMenu();
                hasDocuments = documentsExist(currentStop.getStopId().toString(),
                        load.getLoadId().toString());
            }
            // When the stop could not be loaded, hasDocuments keeps its previous value, so the
            // document button stays as it was.
            documentButton.setVisibility(hasDocuments ? View.VISIBLE : View.GONE);
            exceptionsButton.setVisibility(exceptionsEnabled ? View.VISIBLE : View.GONE);

            // With the new-stop-detail setting, an incremental delivery stop whose group check
            // passed opens the depart dialog unless skipDepartPopup is set. Otherwise a stop whose
            // arrival is pending also opens it, under the same popup rule.
            if (getAppSettings().isNewStopDetailCanAdd() && currentStop != null && currentStop.getIncrementalDelivery() && !skipDepartPopup && groupConsolidated) {
                log.logger.info("stopdetail departure dialogue for 03 criterion");
                showDepartDialog(currentStop, new DepartDialogListener(currentStop));
            } else if (null != currentStop && StopManager2.getInstance().isArrivalPending(currentStop, StopManager2.getInstance().isPairedStop(currentStop, getDatabaseHelper())) && !skipDepartPopup) {
                showDepartDialog(currentStop, new DepartDialogListener(currentStop));
            }
            // DISABLE_NAVIGATION can only hide the directions button here; nothing in this method
            // makes it visible again when the setting turns false.
            final boolean disableNavigation = Boolean.parseBoolean(getDatabaseHelper().getCompanySettingDao().getCompanySetting(
                    getUserSession().getCompanyCode(),
                    "DISABLE_NAVIGATION"));
            if (disableNavigation) {
                directionsButton.setVisibility(View.GONE);
            }

        } catch (SQLException e) {
            log.logger.error("Exception fetching target stop!!", e);
        }
        // The consolidation check runs after each refresh, and its onSuccess rebuilds the menu, so
        // the action label can change again shortly after the screen is drawn.
        new ConsolidationCheckTask(currentStop).execute();
    }

    /**
     * Returns false when some earlier stop in the load is not complete, otherwise true. The DAO
     * lists stops below stopSeq, by display sequence when isDispeq is true, and the first
     * incomplete one becomes pendingStop with its number and display sequence. An empty list or an
     * exception leaves the default true.
     */
    public boolean areAllStopsDoneBelowSeq(String loadId, int stopSeq, boolean isDispeq) {
        boolean isStopExecutionAllowed = true;
        try {
            List<Stop> stops = getDatabaseHelper().getStopDao().findStopsLessThanStopSeq(loadId, stopSeq, isDispeq, "99");
            if (stops != null && stops.size() > 0) {
                for (Stop tempStop : stops) {

                    boolean isPaired = StopManager2.getInstance().isPairedStop(tempStop, getDatabaseHelper());
                    if (!StopManager2.getInstance().isStopComplete(tempStop, isPaired)) {
                        isStopExecutionAllowed = false;
                        pendingStop = tempStop;
                        pendingStopNbr = pendingStop.getStopNbr();
                        // The displayed sequence of the blocking stop uses the same precedence as
                        // the title: alternate sequence if allowed, then the counted display
                        // sequence, then the stop sequence.
                        if (CompanySettings.getInstance(this).canDisplayAlternateSequence(pendingStop.getAlternateStopSeq())) {
                            pendingStopSeq = pendingStop.getAlternateStopSeq();
                        } else {
                            if (pendingStop.getDispeq() != null) {
                                pendingStopSeq = String.valueOf(countWithPostForm(pendingStop.getLoadId(), pendingStop.getDispeq()));
                            } else {
                                pendingStopSeq = String.valueOf(pendingStop.getStopSeq());
                            }
                        }
                        // The loop stops at the first incomplete stop, so the message names the
                        // earliest one in the DAO's order.
                        break;
                    }


                }
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured while checking is current stop is allowed in is" +
                    "AllStopsDoneBelowSeq")));
        }
        log.logger.info(StringHelpers.concatBoolean("isAllStopsDoneBelowSeq method : is stop execution allowed - ", isStopExecutionAllowed));
        return isStopExecutionAllowed;
    }

    /**
     * Fills the detail fields from the stop: labels by stop type, bill-to, numbers, priority,
     * status, address, phone, service window, ETA, required flags, item count and the "x of y"
     * sequence. It also assigns load and recreates the item adapter, starting the first page of
     * rows. Errors in the item and sequence part are logged; later views are then left unchanged.
     */
    public final void bindStopDetails(Stop stop) {
        // Type "01" uses the pickup-from labels and the pickup address title; every other type
        // uses deliver-to and the delivery address title.
        if ("01".equalsIgnoreCase(stop.getStopType())) {
            shipToTitle.setText(String.format(getLocalizedString(R.string.ui_stopdetail_deliverydts_pickupfrom_text)));
            shipToValue.setText(String
                    .format(getLocalizedString(R.string.ui_stopdetail_deliverydts_pickupfrom),
                            stop.getShipToName()));
            shipToAddressTitle.setText(getLocalizedString(R.string.pickup_addrs));
        } else {
            shipToTitle.setText(String.format(getLocalizedString(R.string.deliver_to)));
            shipToValue.setText(String
                    .format(getLocalizedString(R.string.ui_stopdetail_deliverydts_deliverto),
                            stop.getShipToName()));
            shipToAddressTitle.setText(getLocalizedString(R.string.delivery_addrs));
        }

        billToAddress.setText(stop.getBillToName());
        stopsNbrValue.setText(stop.getStopNbr());
        stopsDeliveredTitle.setText(String.format(getLocalizedString(R.string.stop)));
        priorityTitle.setText(String.format(getLocalizedString(R.string.stopdetail_stop_priority)));
        // The priority code is turned into text through getCodeDescription with the sync
        // acknowledgement code table; a missing priority shows "NA".
        if (stop.getStopPriority() != null) {
            priorityValue.setText(getCodeDescription(SyncConstants.syncAckCode, stop.getStopPriority()));
        } else {
            priorityValue.setText("NA");
        }
        final String statusValueText = statusText(stop);
        statusValue.setText(String.format(getString(R.string.ui_stopdetail_deliverydts_status), statusValueText));
        isMultipleActiveAssignment();
        // load is assigned here as a side effect of binding, and refreshStopUi reads it right
        // after this call.
        load = getLoadForStop(stop);
        shipToAddressValue.setText(String.format(getString(R.string.stopdetail_deliverydts_shiptoaddr_fmt), StopManager2.getInstance().getFullAddressMultiLine(stop,
                true, getString(R.string.us_country_code), getString(R.string.usa_country_code))));

        // With one number or several, the view shows the first number; choosing among several
        // numbers happens in onClick through a popup menu. The view is hidden when the stop has no
        // phone number.
        String[] contacts = getStopPhoneNumbers(stop);
        if (stop.getPhoneNumber() != null && contacts.length == 1) {
            phoneCaller.setVisibility(View.VISIBLE);
            phoneCaller.setText(contacts[0]);
        } else if (stop.getPhoneNumber() != null && contacts.length > 1) {
            phoneCaller.setVisibility(View.VISIBLE);
            phoneCaller.setText(contacts[0]);
        } else {
            phoneCaller.setVisibility(View.GONE);
        }
        if ("01".equalsIgnoreCase(stop.getStopType())) {
            deliverByTitle.setText(String
                    .format(getLocalizedString(R.string.ui_stopdetail_deliverydts_pickupby_text)));
        } else {
            deliverByTitle.setText(String.format(getLocalizedString(R.string.requetsed_delivery)));
        }
        etaTitle.setText(String
                .format(getLocalizedString(R.string.ui_stopdetail_eta_deliverby_text)));
        // Both start times must be present. The window shows the date of the earliest start, then
        // the earliest and latest times, both converted from GMT to local time; otherwise the
        // not-available text fills the deliver-by format.
        if (stop.getLatestStartDttm() != null && stop.getEarliestStartDttm() != null) {


            String earliestDate = AndroidUtility.formatDate(stop.getEarliestStartDttm(), getString(R.string.dttm_load_card_format));
            String latestTime = DIDateUtility.convertGMTDateToLocalFormatter(stop.getLatestStartDttm(), getString(R.string.dttm_time));
            String earliestTime = DIDateUtility.convertGMTDateToLocalFormatter(stop.getEarliestStartDttm(), getString(R.string.dttm_time));


            deliverByValue.setText(
                    String.format(getLocalizedString(R.string.ui_stopdetail_deliverydts_pickupby), earliestDate, earliestTime, latestTime));

        } else {
            deliverByValue.setText(

                    String.format(getLocalizedString(R.string.ui_stopdetail_deliverydts_deliverby),
                            getString(R.string.app_not_available)));
        }
        // updateEtaUi reloads currentStop by stopId again, so the ETA can reflect a newer row than
        // the stop passed in.
        updateEtaUi();

        // A null image-required flag counts as no; both required values share the same format
        // string.
        String sigReq = stop.getSignatureRequired() ? getString(R.string.stopdetail_deliverydts_sigreqyes)
                : getString(R.string.stopdetail_deliverydts_sigreqno);

        String imgReq = (stop.getImageRequired() != null && stop.getImageRequired()) ? getString(R.string.stopdetail_deliverydts_sigreqyes)
                : getString(R.string.stopdetail_deliverydts_sigreqno);

        signatureRequiredValue.setText(String
                .format(getString(R.string.stopdetail_deliverydts_sigreq), sigReq));
        imageRequiredValue.setText(String
                .format(getString(R.string.stopdetail_deliverydts_sigreq), imgReq));

        // total items
        try {
            // A paired type "01" stop counts the rows of its drop-off stop, found through the
            // shared vizzion reference; other stops first update their totals with pickup
            // quantities and then count their own rows. LoadMoreDetailsTask makes the same choice,
            // so the count and the pages come from the same stop.
            if ("01".equalsIgnoreCase(stop.getStopType()) && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
                Stop dropOffStop = getDatabaseHelper().getStopDao().findDropOffStopByVizzionId(stop.getVizzonRef());
                long startT = System.currentTimeMillis();
                totalCartonSize = getDatabaseHelper()
                        .getStopDetailDao().findTotalCartonSizeForStop(dropOffStop, true);

            } else {
                getDatabaseHelper().getStopDetailDao().updateTotalQtyWithPUQty(stop);
                long startT = System.currentTimeMillis();
                totalCartonSize = getDatabaseHelper()
                        .getStopDetailDao().findTotalCartonSizeForStop(stop, false);
            }

            // Each bind resets paging and builds a new adapter over the same stopDetails list,
            // with stable ids and no item animator.
            itemOffset = 0;
            detailsAdapter = new StopDetailAdapter(this, stopDetails);
            detailsAdapter.setHasStableIds(true);

            layoutManager = new LinearLayoutManager(this);
            stopDetailsList.setItemAnimator(null);
            stopDetailsList.setAdapter(detailsAdapter);
            stopDetailsList.setLayoutManager(layoutManager);

            // itemOffset was reset to 0 just above, so the view cache size is set to 0 here.
            stopDetailsList.setItemViewCacheSize((int) itemOffset);
            stopDetailsList.setDrawingCacheEnabled(true);
            stopDetailsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // The row count replaces the carton text written in onCreate.
            totalItemsValue.setText(totalCartonSize + "");
            // get items
            new LoadMoreDetailsTask().execute();

            DILoad parentLoadStop = getDatabaseHelper().getLoadDao().queryForId(stop.getLoadId().getLoadId());
            if (parentLoadStop != null) {

                shipmentNbrValue.setText(parentLoadStop.getLoadNbr());
                if (CompanySettings.getInstance(this).canDisplayAlternateSequence(stop.getAlternateStopSeq())) {
                    stopSeqValue.setText(stop.getAlternateStopSeq());
                } else {
                    // With a display sequence both sides are counted positions. For a stop at
                    // display sequence 5 in a load whose highest sequence counts as 7 it reads "x
                    // of 7". Without one it shows the stop sequence over getMaxStopSeq with its
                    // other argument.
                    if (stop.getDispeq() != null) {
                        int maxCount = getDatabaseHelper().getStopDao().getMaxStopSeq(parentLoadStop, 0);
                        stopSeqValue.setText(countWithPostForm(stop.getLoadId(), stop.getDispeq()) + " of " + countWithPostForm(stop.getLoadId(), maxCount));
                    } else {
                        stopSeqValue.setText(String.valueOf(stop.getStopSeq()) + " of "
                                + getDatabaseHelper().getStopDao().getMaxStopSeq(parentLoadStop, 1));
                    }
                }

            }
        } catch (Exception e) {
            log.logger
                    .error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception populating stop details!! ")));
        }
    }

    /**
     * Shows the message for a dialog code: 601 the load prompt, 600 the bill-to prompt, 602 and
     * 603 the two stop validation prompts for the current stop number. Any other code is passed to
     * the base class.
     */
    @Override
    public void showDialogForCode(final int name) {
        switch (name) {
            case 601:
                DialogUtils.showMessage(this,
                        getSupportFragmentManager(), String.format(getLocalizedString(R.string.stopdetail_load_btn_prompt),
                                load.getLoadNbr(), load.getAssignedByCompanyName(), load.getOrigin(),
                                dateFormat.format(load.getActualStartDttm())), true);
                break;
            case 600: {
                String billTo = currentStop.getBillToName();
                String countryCode = getText(R.string.us_country_code).toString();

                // bill-to address, one part per line
                StringBuilder address = new StringBuilder();
                boolean hasAddr1 = false;
                if (currentStop.getBillToAddr1() != null && currentStop.getBillToAddr1().trim().length() > 0) {
                    address.append(currentStop.getBillToAddr1());
                    hasAddr1 = true;
                }
                boolean hasAddr2 = false;
                if (currentStop.getBillToAddr2() != null && currentStop.getBillToAddr2().trim().length() > 0) {
                    if (hasAddr1) {
                        address.append(", ");
                    }
                    address.append("\n");
                    address.append(currentStop.getBillToAddr2());
                    hasAddr2 = true;
                }
                boolean hasLandmark = false;
                // The landmark comes from the ship-to landmark field.
                if (currentStop.getShipToLandmark() != null && currentStop.getShipToLandmark().trim().length() > 0) {
                    if (hasAddr2) {
                        address.append(", ");
                    }
                    address.append("\n");
                    address.append(currentStop.getShipToLandmark());
                    hasLandmark = true;
                }
                boolean hasCity = false;
                if (currentStop.getBillToCity() != null && currentStop.getBillToCity().trim().length() > 0) {
                    if (hasLandmark) {
                        address.append(", ");
                    }
                    address.append("\n");
                    address.append(currentStop.getBillToCity());
                    hasCity = true;
                }
                boolean hasState = false;
                if (currentStop.getBillToState() != null && currentStop.getBillToState().trim().length() > 0) {
                    if (hasCity) {
                        address.append(", ");
                    } else {
                        address.append("\n");
                    }
                    address.append(currentStop.getBillToState());
                    hasState = true;
                }
                if (currentStop.getBillToZip() != null && currentStop.getBillToZip().trim().length() > 0) {
                    if (hasState) {
                        address.append(", ");
                    } else {
                        address.append("\n");
                    }
                    address.append(currentStop.getBillToZip());
                }
                // The country is added on its own line only when present and different from the US
                // country code resource.
                if (currentStop.getBillToCountry() != null && !currentStop.getBillToCountry().equals(countryCode)) {
                    address.append(String.format("\n%s", currentStop.getBillToCountry()));
                }
                String billToAddr = address.toString();

                String promptText = null;
                // A blank bill-to name shows the error text instead of an address; an address with
                // only whitespace is passed as an empty string.
                if (billTo == null || billTo.trim().length() <= 0) {
                    promptText = getLocalizedString(R.string.dialog_biller_info_error);
                } else {
                    if (billToAddr == null || billToAddr.trim().length() <= 0) {
                        billToAddr = "";
                    }
                    promptText = String.format(getLocalizedString(R.string.stopdetail_billto_prompt),
                            billTo, billToAddr);
                }

                DialogUtils.showMessage(this, getSupportFragmentManager(), promptText, true);
                break;
            }

            case 602:
                DialogUtils
                        .showMessage(this, getSupportFragmentManager(), String.format(
                                        getLocalizedString(R.string.stopdetails_stopvalidation_prompt),
                                        currentStop.getStopNbr()),
                                true);
                break;

            case 603:
                DialogUtils
                        .showMessage(this, getSupportFragmentManager(), String.format(
                                        getLocalizedString(R.string.stopdetails_stopvalidation_not_departed_prompt),
                                        currentStop.getStopNbr()),
                                true);
                break;

            default:
                super.showDialogForCode(name);
                break;
        }
    }

    /**
     * Clears commentsList and adds one row per stop comment with the stop comment layout, so
     * repeated calls show the current set once. Errors are logged, and after a failure the list
     * stays empty.
     */
    public final void loadStopComments(LayoutInflater inflater) {

        try {
            commentsList.removeAllViews();
            List<Comment> stopComments = getDatabaseHelper().getCommentDao()
                    .findCommentsForStop(currentStop);
            if (stopComments != null && stopComments.size() > 0) {

                for (int i = 0; i < stopComments.size(); i++) {
                    addCommentRow(false, R.layout.stop_comment_new, stopComments.get(i), inflater);
                }
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.concatException("Exception occured inside prepare stop list comment: ", e));
        }

    }

    /**
     * The comment is sent as an event for the current stop and its load, then the stop comment
     * list is rebuilt.
     */
    @Override
    public void onCommentAdded(String comment, String id) {

        sendCommentEvent(comment, currentStop.getLoadId(), currentStop);
        loadStopComments(inflater);
    }


    /**
     * Chooses the toolbar action label and visibility for the stop. On detail child 0 the button
     * is offered only when the status is not blank, the stop has not departed and it is not
     * complete. Below status 50 a paired type "01" stop steps through arrive, pickup and depart,
     * while any other stop offers arrive. From 50 up it offers depart when arrival is pending,
     * else pickup or deliver. stopMenuItem must already exist.
     */
    public final void updateRightMenuText(Stop stop) {

        if (stop != null) {
            if (detailsFlipper.getDisplayedChild() == 0) {
                boolean displayBtn = AndroidUtility.isNotBlank(stop.getStatus())
                        && !stop.getIsDepart() && !StopManager2.getInstance().isStopComplete(stop, StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()));
                if (displayBtn) {
                    log.logger.info("StopDetailActivity: getRightMenuText  is shown for stop: " + stop.getStatus() + " " + stop.getStopId());
                    String stopString = null;
                    if (stop.getStatus() != null) {
                        final int status = Integer.parseInt(stop.getStatus());
                        // Example: a paired type "01" stop with status 28 falls below 30, so it
                        // gets the pickup label and the ETA refresh icon is hidden.
                        if (50 > status) {
                            if ("01".equalsIgnoreCase(stop.getStopType()) && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
                                stopMenuItem.setVisible(true);
                                if (27 > status) {
                                    stopString = getLocalizedString(R.string.menuitem_arrive);
                                    etaRefreshButton.setVisibility(View.VISIBLE);
                                } else if (30 > status) {
                                    etaRefreshButton.setVisibility(View.GONE);
                                    stopString = getLocalizedString(R.string.stopdetail_pickup);
                                } else if (30 == status && !stop.getIsDepart()) {
                                    etaRefreshButton.setVisibility(View.GONE);
                                    stopString = getLocalizedString(R.string.menuitem_stopdetails_depart);
                                } else {
                                    etaRefreshButton.setVisibility(View.GONE);
                                    stopMenuItem.setVisible(false);
                                }
                            } else {
                                stopString = getLocalizedString(R.string.menuitem_arrive);
                                etaRefreshButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // For statuses of 50 and above, a pending arrival offers depart;
                            // otherwise type "01" gets pickup and other types deliver.
                            if (StopManager2.getInstance().isArrivalPending(stop, StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()))) {
                                stopString = getLocalizedString(R.string.menuitem_stopdetails_depart);
                                etaRefreshButton.setVisibility(View.GONE);
                            } else {
                                etaRefreshButton.setVisibility(View.GONE);
                                if ("01".equalsIgnoreCase(stop.getStopType())) {
                                    stopString = getLocalizedString(R.string.stopdetail_pickup);
                                } else {
                                    stopString = getLocalizedString(R.string.menuitem_stopdetails_deliver);
                                }
                            }
                        }
                    }

                    log.logger.info(StringHelpers.concat("StopDetailActivity: getRightMenuText  is shown for button stop: ", stopString));
                    if (stopString != null) {
                        ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(stopString);
                    }

                    // Without the new-stop-detail and consolidation settings, a pending arrival
                    // forces the depart label and status "95" hides the action. With either
                    // setting, a stop in a group of more than one stop also has its action hidden,
                    // because the group screen handles its departure.
                    if ((!getAppSettings().isNewStopDetailCanAdd() && !getAppSettings().isStopConsolidationAllowed())) {
                        if (StopManager2.getInstance().isArrivalPending(stop, StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()))) {
                            ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getLocalizedString(R.string.menuitem_stopdetails_depart));
                        } else if (stop.getStatus().equals("95")) {
                            stopMenuItem.setVisible(false);
                        }
                    } else {
                        if (StopManager2.getInstance().isArrivalPending(stop, StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()))) {
                            if (getAppSettings().isStopConsolidationAllowed()) {
                                LatLng stopLatLng = StopLoadUtils.getStopLatLng(stop);
                                StopGroup myGroup = sessionManager.getStopsByLocation(stopLatLng);
                                if (myGroup != null) {
                                    if (myGroup.getStops().size() > 1 && myGroup.getStopIds().contains(String.valueOf(stop.getStopId()))) {
                                        log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("Allow stop consolidation is true - hide depart stop belongs to group. Stop id :")));
                                        stopMenuItem.setVisible(false);
                                    } else {
                                        ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getLocalizedString(R.string.menuitem_stopdetails_depart));

                                    }
                                } else {
                                    ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getLocalizedString(R.string.menuitem_stopdetails_depart));
                                }
                            } else {
                                ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getLocalizedString(R.string.menuitem_stopdetails_depart));
                            }
                        } else {
                            if (stop.getStatus().equals("95")) {
                                stopMenuItem.setVisible(false);
                            }
                        }
                    }
                } else {
                    stopMenuItem.setVisible(false);
                }
            } else {
                ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getString(R.string.menuitem_stopdetails_commentsdone));
                getSupportActionBar().setTitle(R.string.stop_comments);
                exceptionsLayout.setVisibility(View.GONE);
                stopMenuItem.setVisible(false);
            }
        }

    }

    /**
     * Opens the directions URL format with origin and destination when a current location is
     * known, otherwise the destination-only format; showMap uses it as its fallback.
     */
    public void openDirections() {
        if (currentStop != null) {
            Location ourLocation = this.getLocationReporter().getCurrentLocation();
            String destination_url;
            if (ourLocation != null) {
                destination_url = String.format(getString(R.string.google_directions_url),
                        ourLocation.getLatitude(), ourLocation.getLongitude(),
                        currentStop.getLatitude(), currentStop.getLongitude());
            } else {
                destination_url = String.format(
                        getString(R.string.google_directions_url_dest),
                        currentStop.getLatitude(), currentStop.getLongitude());
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(destination_url)));
        }
    }

    /**
     * Opens a geo URI for the stop's coordinates, so latitude 41.5 and longitude -87.6 give
     * "geo:0.0,0.0?q=41.5,-87.6". Empty coordinate text is logged without starting anything, and
     * any exception falls back to openDirections.
     */
    public void showMap() {
        if (currentStop != null) {
            try {
                String stopLat = String.valueOf(currentStop.getLatitude());
                String stopLong = String.valueOf(currentStop.getLongitude());
                if (!TextUtils.isEmpty(stopLat) && !TextUtils.isEmpty(stopLong)) {
                    final StringBuilder uriForm = new StringBuilder().append(stopLat).append(
                            ",").append(stopLong);
                    final String uri = String.format(Locale.ENGLISH, "geo:0.0,0.0?q=" + uriForm);
                    log.logger.info("ShowMap uri = " + uri);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // FLAG_ACTIVITY_NEW_TASK starts the map app in its own task.
                    mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mapIntent);
                } else {
                    log.logger.info("ShowMap Error stopLat = " + stopLat + ", stopLong = " + stopLong);
                }
            } catch (Exception e) {
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("ShowMap Exception = ")));
                openDirections();
            }
        } else {
            log.logger.info("ShowMap targetStop == NULL");
        }
    }

    /**
     * Only a geofence event whose "stopId" extra matches the shown stop, ignoring case, is
     * handled. The arrival dialog opens when the stop counts as in progress or its status is "40".
     */
    @Override
    public void onGeofenceEntered(Intent in) {

        final String stopIdDelivered = in.getExtras().getString(
                "stopId");
        if (stopIdDelivered != null
                && currentStop != null
                && stopIdDelivered.equalsIgnoreCase(currentStop
                .getStopId())) {
            if (StopManager2.getInstance().isInProgress(currentStop, StopManager2.getInstance().isPairedStop(currentStop, getDatabaseHelper()))
                    || currentStop.getStatus().equalsIgnoreCase("40")) {
                showArrivalDialog(currentStop, true);
            }
        }
    }

    /**
     * Three request codes are handled. 101 checks the consolidation group and may replace this
     * screen with the group screen. 110 confirms a saved photo with a snackbar. 1 is the camera
     * result from dispatchTakePictureIntent, which opens the markable image screen with request
     * 110, so a successful photo passes through both codes in turn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK) {

            if (currentStop != null) {
                LatLng stopLatLng = StopLoadUtils.getStopLatLng(currentStop);
                StopGroup myGroup;
                Integer dispeq = StopLoadUtils.getStopDispeq(currentStop);
                // The group is looked up by display sequence when the stop has one, otherwise by
                // coordinates. A group of more than one stop that contains this stop opens the
                // group screen and finishes this one; every other case only rebuilds the menu.
                if (dispeq != null) {
                    myGroup = sessionManager.getStopsByDipSeq(dispeq);
                } else {
                    myGroup = sessionManager.getStopsByLocation(stopLatLng);
                }
                if (myGroup != null) {
                    if (myGroup.getStops().size() > 1 && myGroup.getStopIds().contains(String.valueOf(currentStop.getStopId()))) {
                        openConsolidatedStopGroup(true, stopLatLng, currentStop, STOP_DETAILS_ACTIVITY, false, false);
                        finish();
                    } else {
                        invalidateOptionsMenu();
                    }
                } else {
                    invalidateOptionsMenu();
                }
            } else {
                invalidateOptionsMenu();
            }
        }
        if (requestCode == 110 && resultCode == RESULT_OK) {
            showSnackbar(mainLayout, getResources().getString(R.string.msg_save_photo_success));
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // The file must exist and be non-empty; a camera that returns OK without writing
            // leaves nothing to annotate.
            if (null != capturedFile && 0L < capturedFile.length()) {
                final Intent showPhotoIntent = new Intent(StopDetailActivity.this,
                        MarkableImageTakePictureActivity.class);
                showPhotoIntent.putExtra("typeCapture", 1);
                showPhotoIntent.putExtra("stopId", stopId);
                showPhotoIntent.putExtra("loadId", load.getLoadId());
                showPhotoIntent.putExtra("CapturedTempFile", capturedFile.getAbsolutePath());
                showPhotoIntent.putExtra("RequestCode", 110);
                startActivityForResult(showPhotoIntent, 110);
            }
        }
    }

    /**
     * On detail child 0, leaving can be refused or diverted: while a load update and check-in are
     * running, for incremental delivery, into a consolidated group, for a pending signature, or by
     * a confirm dialog for an arrived stop. Otherwise it goes to the load overview, the load
     * summary or the assignments screen and finishes. On any other child it steps back a child and
     * restores the title.
     */
    @Override
    public void onBackPressed() {
        if (detailsFlipper.getDisplayedChild() == 0) {
            if (currentStop != null) {

                if (getAppSettings().isStopConsolidationAllowed() || getAppSettings().isNewStopDetailCanAdd()) {

                    if (getAppSettings().isNewStopDetailCanAdd()) {
                        // While the load update flag and CheckInTask.checkInInProgress are both
                        // set, only a toast is shown and the screen stays.
                        if (currentStop.getLoadId() != null && currentStop.getLoadId().getUpdateInProgress() && CheckInTask.checkInInProgress) {
                            Toast.makeText(StopDetailActivity.this, getLocalizedString(R.string.load_update), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An incremental delivery stop on a load with a status other than "25"
                        // shows the pending dialog while groupConsolidated is still false.
                        if (!isLoadSuspended(currentStop) && currentStop.getIncrementalDelivery() && !groupConsolidated) {
                            showStopDetailPendingDialog();
                            return;
                        }
                    }


                    if (getAppSettings().isStopConsolidationAllowed()) {
                        LatLng stopLatLng = StopLoadUtils.getStopLatLng(currentStop);

                        StopGroup myGroup;
                        Integer dispeq = StopLoadUtils.getStopDispeq(currentStop);
                        if (dispeq != null) {
                            myGroup = sessionManager.getStopsByDipSeq(dispeq);
                        } else {
                            myGroup = sessionManager.getStopsByLocation(stopLatLng);
                        }
                        if (myGroup != null && myGroup.getStops().size() > 1 && myGroup.getStopIds().contains(String.valueOf(currentStop.getStopId()))) {
                            openConsolidatedStopGroup(true, stopLatLng, currentStop, STOP_DETAILS_ACTIVITY, false, false);
                            finish();
                            return;
                        }
                        // Under consolidation, a stop at status "50" that still waits for a
                        // signature shows the signature dialog instead of leaving.
                        if (null != currentStop && currentStop.getPendingSignature() && currentStop.getStatus().equalsIgnoreCase("50")) {

                            showPendingStopSignatureDialog();

                            return;
                        }

                    }

                }

                boolean isPaired = StopManager2.getInstance().isPairedStop(currentStop, getDatabaseHelper());
                // && binds tighter than ?:, so the test is (isPaired and the vizzion ref not
                // blank). Those paired stops of type "01" are held at status 27 when arrived, or
                // at 30 or 80 when arrived and not departed; every other stop is held at 50 when
                // arrived, or at 90 or 80 when arrived and not departed. For example, an unpaired
                // stop at "90", arrived and not departed, opens the confirm dialog.
                if (isPaired && AndroidUtility.isNotBlank(currentStop.getVizzonRef()) ?
                        ("01".equalsIgnoreCase(currentStop.getStopType()) ?
                                ("27".equalsIgnoreCase(currentStop.getStatus())
                                        && currentStop.getArrived())
                                        || ("30".equalsIgnoreCase(currentStop.getStatus())
                                        && currentStop.getArrived() && !currentStop.getIsDepart())
                                        || ("80".equalsIgnoreCase(currentStop.getStatus())
                                        && currentStop.getArrived() && !currentStop.getIsDepart()) :
                                ("50".equalsIgnoreCase(currentStop.getStatus())
                                        && currentStop.getArrived())
                                        || ("90".equalsIgnoreCase(currentStop.getStatus())
                                        && currentStop.getArrived() && !currentStop.getIsDepart())
                                        || ("80".equalsIgnoreCase(currentStop.getStatus())
                                        && currentStop.getArrived() && !currentStop.getIsDepart())) :

                        ("50".equalsIgnoreCase(currentStop.getStatus())
                                && currentStop.getArrived())
                                || ("90".equalsIgnoreCase(currentStop.getStatus())
                                && currentStop.getArrived() && !currentStop.getIsDepart())
                                || ("80".equalsIgnoreCase(currentStop.getStatus())
                                && currentStop.getArrived() && !currentStop.getIsDepart())) {

                    // A held stop on a load with status "25" skips the confirm dialog and shows
                    // the suspended message with the assignments screen instead.
                    if (!isLoadSuspended(currentStop)) {
                        showConfirmDialog(new BackPressListener(currentStop, this),
                                getLocalizedString(R.string.dialog_pendingstop_back), getString(R.string.dialog_yes),
                                getString(R.string.dialog_no));
                    } else {
                        showMessageAndOpenAssignments(getString(R.string.load_suspended_alert_message));
                    }
                } else {
                    if (!isLoadSuspended(currentStop)) {

                        // In the light workflow, a load with more than one stop goes to the load
                        // overview and a single-stop load to the load summary; outside it the
                        // overview is always used.
                        if (getAppSettings().isLightWorkflow()) {
                            if (load != null && load.getStops() != null && load.getStops().size() > 1) {
                                takeUserToLoadOverview(stopId, fromListView);
                            } else {
                                openLoadSummary(load.getLoadId(), STOP_DETAILS_ACTIVITY, load.getLoadAvailable(), true, null);
                            }
                        } else {
                            takeUserToLoadOverview(stopId, fromListView);
                        }
                        finish();
                    } else {
                        openAssignmentsActivity(null);
                        finish();
                    }
                }
            } else {
                // With no stop, the load overview is used when load was bound earlier, otherwise
                // the assignments screen.
                if (load != null) {
                    takeUserToLoadOverview(stopId, fromListView);
                } else {
                    openAssignmentsActivity(null);
                }
                finish();
            }
        } else {
            detailsFlipper.showPrevious();
            invalidateOptionsMenu();
            // This title uses the same two-value format as the title set in refreshStopUi.
            if (CompanySettings.getInstance(this).canDisplayAlternateSequence(currentStop.getAlternateStopSeq())) {
                getSupportActionBar().setTitle(String.format(getLocalizedString(R.string.activity_title_stopdetail_alt), currentStop.getAlternateStopSeq(), currentStop.getStopNbr()));
            } else if (currentStop.getDispeq() != null) {
                getSupportActionBar().setTitle(String.format(getLocalizedString(R.string.activity_title_stopdetail), countWithPostForm(currentStop.getLoadId(), currentStop.getDispeq()), currentStop.getStopNbr()));
            } else {
                getSupportActionBar().setTitle(String.format(getLocalizedString(R.string.activity_title_stopdetail), currentStop.getStopSeq(), currentStop.getStopNbr()));
            }
            // The exception layout and the action are made visible again here, as they were hidden
            // when the other child was shown.
            exceptionsLayout.setVisibility(View.VISIBLE);
            stopMenuItem.setVisible(true);
        }
    }

    /**
     * Handles the exception button, phone, ETA refresh, directions and details header clicks by
     * view id; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stop_exceptions_btn) {
            try {
                if (currentStop != null) {

                    DIAppLoad arrivedAppLoad = loadManager.findArrivedLoad();
                    // A different load already in the arrived state blocks the exception screen
                    // and shows the pending load dialog.
                    if (arrivedAppLoad != null && !arrivedAppLoad.getLoadHeader().getLoadId().equals(currentStop.getLoadId().getLoadId())) {
                        showDepartPendingLoadDialog(arrivedAppLoad, loadCallback);
                    } else {
                        getPreference("userName");
                        departPendingStops = getDatabaseHelper().getStopDao().findDepartPendingStops(
                                currentStop.getStopId(),
                                currentStop.getLoadId().getLoadId());

                        // The exception screen opens only when execution is allowed, the load
                        // still exists and its status is not "25"; otherwise the single stop
                        // processing dialog, the suspended message or the deleted message is
                        // shown.
                        boolean isStopExecutionAllowed = isStopExecutionAllowed(currentStop, departPendingStops);
                        if (isStopExecutionAllowed) {
                            DILoad currentLoad = getDatabaseHelper().getLoadDao().queryForId(currentStop.getLoadId().getLoadId());
                            if (currentLoad != null) {
                                if (currentLoad.getStatus().equalsIgnoreCase("25")) {
                                    showMessageAndOpenAssignments(getString(R.string.load_suspended_alert_message));
                                } else {
                                    // The rows are emptied and itemOffset reset before leaving, so
                                    // bindStopDetails rebuilds the list from offset 0 when the
                                    // screen returns.
                                    if (stopDetails != null && stopDetails.size() > 0) {
                                        stopDetails.clear();
                                        itemOffset = 0;
                                    }
                                    Intent i = new Intent(this, StopExceptionActivity.class);
                                    i.putExtra("stopId", stopId);
                                    startActivity(i);
                                }
                            } else {
                                showMessageAndOpenAssignments(getLocalizedString(R.string.alert_load_deleted));
                            }

                        } else {
                            showSingleStopProcessingDialog(departPendingStops);
                        }
                    }
                }

            } catch (Exception e) {
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception getting stop_exceptions_btn!!")));
            }
        } else if (v.getId() == R.id.phone_caller) {
            String[] contacts = getStopPhoneNumbers(currentStop);

            // One number is called directly; with several, each non-blank number becomes a popup
            // entry and the tapped entry's title is the number called.
            if (contacts != null && contacts.length == 1) {
                callCustomer(contacts[0]);
            } else if (contacts != null && contacts.length > 1) {
                PopupMenu popup = new PopupMenu(StopDetailActivity.this, phoneCaller);

                for (int i = 0; i < contacts.length; i++) {
                    if (AndroidUtility.isNotBlank(contacts[i]))
                        popup.getMenu().add(contacts[i]);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String contactValue = item.getTitle().toString();
                        callCustomer(contactValue);
                        return true;
                    }
                });
                popup.show();
            }
        } else if (v.getId() == R.id.iv_refresh_btn_eta) {

            // The loading dialog is shown before the ETA request; the request gets the load key of
            // the current stop.
            showLoadingDialog();
            etaView.requestEtaWindow(currentStop.getLoadId().getLoadId(), null);
        } else if (v.getId() == R.id.stopdetail_directions_btn) {
            showMap();
        } else if (v.getId() == R.id.stopdetail_stopdetails_list_hdr) {
            if (detailsExpanded) {
                detailsExpanded = false;
                stopDetailsList.setVisibility(View.GONE);
                totalItemsValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next_blue_arrow, 0);
            } else {
                detailsExpanded = true;
                stopDetailsList.setVisibility(View.VISIBLE);
                stopDetailsList.requestFocus();
                totalItemsValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_blue_24dp, 0);
            }
        }
    }

    /**
     * Opens the bill-to prompt built in showDialogForCode code 600.
     */
    public void showBillTo(View view) {
        showDialogForCode(600);
    }

    /**
     * Flow type "01" always shows the document list. Flow type "02" with a non-null list opens a
     * single document directly when its disposition type is "04"; with exactly two documents it
     * opens the annotated delivery document directly when its file GUID differs from its
     * reference. Every other case shows the list, and other flow types do nothing.
     */
    public void showDocumentList(final View v) {
        try {
            log.logger.info(("DocumentList for StopId:" + currentStop.getStopId() + " && LoadId:" + load.getLoadId()));
            List<Document> docs = getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(currentStop.getStopId().toString(), load.getLoadId().toString());
            if ("01".equalsIgnoreCase(getFlowType())) {
                showDocumentView(docs, true, load.getLoadId(), currentStop.getStopId(), STOP_DETAILS_ACTIVITY);
            } else if ("02".equalsIgnoreCase(getFlowType()) && docs != null) {

                if (docs.size() == 1) {

                    Document doc = docs.get(0);
                    if (doc.getDispositionType().equalsIgnoreCase("04")) {
                        openOrDownloadDocument(this, doc, true, STOP_DETAILS_ACTIVITY);
                    } else {
                        showDocumentView(docs, true, load.getLoadId(), currentStop.getStopId(), STOP_DETAILS_ACTIVITY);
                    }
                } else {
                    Document annotatedDocument = getAnnotatedDeliveryDocument(stopId);
                    if (annotatedDocument != null && docs.size() == 2 && annotatedDocument.getFileGUID() != null && !annotatedDocument.getFileGUID().equalsIgnoreCase(annotatedDocument.getReference())) {
                        openOrDownloadDocument(this, annotatedDocument, true, STOP_DETAILS_ACTIVITY);
                    } else {
                        showDocumentView(docs, true, load.getLoadId(), currentStop.getStopId(), STOP_DETAILS_ACTIVITY);
                    }
                }
            }
        } catch (Exception e) {
            log.logger.error("Exception Inside showDocumentList", e);
        }
    }

    /**
     * Inflates the stop menu and keeps the action item in stopMenuItem. The done view is hidden,
     * the depart view gets the main click handler, and a first label is set from stop type and
     * completion. updateRightMenuText runs last and may replace that label. invalidateOptionsMenu
     * elsewhere reruns all of this.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        log.logger.info("onCreateOptionsMenu : called");
        getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
        stopMenuItem = menu.findItem(R.id.stop_action);
        TextView done = stopMenuItem.getActionView().findViewById(R.id.action_done);
        if (done != null) {
            done.setVisibility(View.GONE);
        }
        final TextView depart = stopMenuItem.getActionView().findViewById(R.id.action_depart);
        final boolean isPaired = StopManager2.getInstance().isPairedStop(currentStop, getDatabaseHelper());
        if (depart != null) {
            depart.setVisibility(View.VISIBLE);
            depart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text decides the mode: the comments-done label steps the flipper
                    // back and restores the title; any other label runs the stop action below.
                    if (((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).getText().toString().equals(getString(R.string.menuitem_stopdetails_commentsdone))) {
                        detailsFlipper.showPrevious();
                        invalidateOptionsMenu();
                        if (CompanySettings.getInstance(StopDetailActivity.this).canDisplayAlternateSequence(currentStop.getAlternateStopSeq())) {
                            getSupportActionBar().setTitle(String.format(getLocalizedString(R.string.activity_title_stopdetail_alt), currentStop.getAlternateStopSeq(), currentStop.getStopNbr()));
                        } else {
                            if (currentStop.getDispeq() != null) {
                                getSupportActionBar().setTitle(String
                                        .format(getLocalizedString(R.string.activity_title_stopdetail), countWithPostForm(currentStop.getLoadId(), currentStop.getDispeq()), currentStop.getStopNbr()));
                            } else {
                                getSupportActionBar().setTitle(String
                                        .format(getLocalizedString(R.string.activity_title_stopdetail), currentStop.getStopSeq(), currentStop.getStopNbr()));
                            }
                        }
                        exceptionsLayout.setVisibility(View.VISIBLE);
                        stopMenuItem.setVisible(true);
                    } else {

                        // Execution starts allowed and is checked only when the force-in-sequence
                        // setting is on and canStartStop passes. A stop in a consolidated group of
                        // more than one stop is checked against the group's sequence. A single
                        // stop is first checked for a pending paired pickup, and stops without a
                        // group use the display or execution sequence. Exceptions leave execution
                        // allowed.
                        boolean isStopExecutionAllowed = true;
                        try {
                            if (CompanySettings.getInstance(getApplicationContext()).isForceStopExecutionInSequence() && canStartStop(currentStop)) {
                                if (getAppSettings().isStopConsolidationAllowed()) {
                                    LatLng stopLatLng = StopLoadUtils.getStopLatLng(currentStop);
                                    StopGroup myGroup;
                                    boolean isDispeq;
                                    Integer dispeq = StopLoadUtils.getStopDispeq(currentStop);
                                    if (dispeq != null) {
                                        myGroup = sessionManager.getStopsByDipSeq(dispeq);
                                        isDispeq = true;
                                    } else {
                                        myGroup = sessionManager.getStopsByLocation(stopLatLng);
                                        isDispeq = false;
                                    }
                                    if (myGroup != null) {
                                        if (myGroup.getStops().size() > 1 && myGroup.getStopIds().contains(String.valueOf(currentStop.getStopId()))) {
                                            log.logger.info("Allow stop consolidation is true - Group Execution");
                                            isStopExecutionAllowed = areAllStopsDoneBelowSeq(myGroup.loadId, myGroup.sequence, isDispeq);
                                        } else {
                                            log.logger.info("Allow stop consolidation is true - Individual Execution");
                                            Stop pickupPendingStop = getPendingPickupStop(currentStop);
                                            boolean isPickPendingPaired = false;
                                            if (pickupPendingStop != null) {
                                                isPickPendingPaired = StopManager2.getInstance().isPairedStop(pickupPendingStop, getDatabaseHelper());
                                            }
                                            if (pickupPendingStop != null && isPickPendingPaired) {
                                                isStopExecutionAllowed = false;
                                                pendingStop = pickupPendingStop;
                                                pendingStopNbr = pendingStop.getStopNbr();

                                                // The blocking pickup's displayed sequence prefers
                                                // the counted display sequence, then the alternate
                                                // sequence, then the stop sequence.
                                                if (pendingStop.getDispeq() != null) {
                                                    pendingStopSeq = String.valueOf(countWithPostForm(pendingStop.getLoadId(), pendingStop.getDispeq()));
                                                } else if (pendingStop.getAlternateStopSeq() != null) {
                                                    pendingStopSeq = pendingStop.getAlternateStopSeq();
                                                } else {
                                                    pendingStopSeq = String.valueOf(pendingStop.getStopSeq());
                                                }

                                            } else {
                                                isStopExecutionAllowed = areAllStopsDoneBelowSeq(currentStop.getLoadId().getLoadId(), myGroup.sequence, isDispeq);
                                            }
                                        }
                                    } else {
                                        if (dispeq != null) {
                                            isStopExecutionAllowed = areAllStopsDoneBelowSeq(currentStop.getLoadId().getLoadId(), currentStop.getDispeq(), isDispeq);
                                        } else {
                                            isStopExecutionAllowed = areAllStopsDoneBelowSeq(currentStop.getLoadId().getLoadId(), currentStop.getStopExecutionSequence(), isDispeq);
                                        }
                                    }
                                } else {
                                    log.logger.info("ForceStopExceutionAllowed is true - Individual execution");
                                    isStopExecutionAllowed = areAllStopsDoneBelowSeq(currentStop.getLoadId().getLoadId(), currentStop.getStopExecutionSequence(), false);
                                }
                            }
                        } catch (Exception e) {
                            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured while checking is current stop is allowed in stop secution")));
                        }
                        log.logger.info(StringHelpers.concatBoolean("checknextStopInExecution method : is stop execution allowed - ", isStopExecutionAllowed));

                        // An allowed start clears the rows and resets itemOffset, then branches on
                        // whether the stop is a paired type "01" stop.
                        if (isStopExecutionAllowed) {
                            if (null != stopDetails && stopDetails.size() > 0) {
                                stopDetails.clear();
                                itemOffset = 0;
                            }
                            if ("01".equalsIgnoreCase(currentStop.getStopType()) &&
                                    isPaired) {

                                Stop stopToStart = currentStop;

                                try {
                                    // Both branches first refuse when another load is in the
                                    // arrived state, then refresh the load and refuse when it is
                                    // missing or has status "25".
                                    DIAppLoad arrivedAppLoad = loadManager.findArrivedLoad();
                                    if (arrivedAppLoad != null && !arrivedAppLoad.getLoadHeader().getLoadId().equals(stopToStart.getLoadId().getLoadId())) {
                                        showDepartPendingLoadDialog(arrivedAppLoad, loadCallback);
                                    } else {
                                        DILoad currentLoad = stopToStart.getLoadId();
                                        if (currentLoad != null) {
                                            getDatabaseHelper().getLoadDao().refresh(currentLoad);
                                            if (currentLoad.getStatus() != null && !currentLoad.getStatus().equals("25")) {
                                                if (getAppSettings().isStopConsolidationAllowed()) {
                                                    LatLng stopLatLng = StopLoadUtils.getStopLatLng(stopToStart);

                                                    StopGroup myGroup;
                                                    Integer dispeq = StopLoadUtils.getStopDispeq(stopToStart);
                                                    if (dispeq != null) {
                                                        myGroup = sessionManager.getStopsByDipSeq(dispeq);
                                                    } else {
                                                        myGroup = sessionManager.getStopsByLocation(stopLatLng);
                                                    }
                                                    // A paired pickup below status 27 is marked arrived
                                                    // and its work flow started inside a group, but
                                                    // outside a group it gets the arrival dialog. From
                                                    // 27 to 29 it starts the work flow. 30 and above
                                                    // runs the pickup depart flow, so status "28" starts
                                                    // the work flow.
                                                    if (myGroup != null && myGroup.getStops().size() > 1 && myGroup.getStopIds().contains(String.valueOf(stopToStart.getStopId()))) {
                                                        log.logger.info("Allow stop consolidation is true - take user to stop consolidated screen stop belongs to group");
                                                        if (27 > Integer.parseInt(stopToStart.getStatus())) {
                                                            markStopArrived(stopToStart);
                                                            startStopWorkTypeFlow(stopToStart);
                                                        } else if (30 > Integer.parseInt(stopToStart.getStatus())) {
                                                            startStopWorkTypeFlow(stopToStart);
                                                        } else {
                                                            log.logger.info("Allow stop consolidation is true - stop is not belongs to group so deaprt stop.");
                                                            departPickUpFlow(stopToStart,
                                                                    new DepartDialogListener(stopToStart), STOP_DETAILS_ACTIVITY);
                                                        }
                                                    } else {
                                                        if (stopToStart.getStatus() != null && 27 > Integer.parseInt(stopToStart.getStatus())) {
                                                            showArrivalDialog(stopToStart, true);
                                                        } else if (30 > Integer.parseInt(stopToStart.getStatus())) {
                                                            startStopWorkTypeFlow(stopToStart);
                                                        } else {
                                                            log.logger.info("Allow stop consolidation is true - stop is not belongs to group so deaprt stop.");
                                                            departPickUpFlow(stopToStart,
                                                                    new DepartDialogListener(stopToStart), STOP_DETAILS_ACTIVITY);
                                                        }
                                                    }
                                                } else {
                                                    if (stopToStart.getStatus() != null && 27 > Integer.parseInt(stopToStart.getStatus())) {
                                                        showArrivalDialog(stopToStart, true);
                                                    } else if (30 > Integer.parseInt(stopToStart.getStatus())) {
                                                        startStopWorkTypeFlow(stopToStart);
                                                    } else {
                                                        log.logger.info("2nd else Allow stop consolidation is true - stop is not belongs to group so deaprt stop.");
                                                        departPickUpFlow(stopToStart,
                                                                new DepartDialogListener(stopToStart), STOP_DETAILS_ACTIVITY);
                                                    }
                                                }
                                            } else {
                                                showMessageAndOpenAssignments(getString(R.string.load_suspended_alert_message));

                                            }
                                        } else {
                                            showMessageAndOpenAssignments(getLocalizedString(R.string.alert_load_deleted));
                                        }
                                    }
                                } catch (SQLException e) {
                                    log.logger.error("Exception getting load stops!!", e);
                                }
                            } else {
                                Stop stopToStart = currentStop;
                                try {
                                    DIAppLoad arrivedAppLoad = loadManager.findArrivedLoad();
                                    if (arrivedAppLoad != null && !arrivedAppLoad.getLoadHeader().getLoadId().equals(stopToStart.getLoadId().getLoadId())) {
                                        showDepartPendingLoadDialog(arrivedAppLoad, loadCallback);
                                    } else {
                                        if (getPreference("userName") == null) {
                                            AppSession.getInstance(StopDetailActivity.this).getUserSession().getUserName();
                                        }
                                        departPendingStops = getDatabaseHelper().getStopDao().findDepartPendingStops(
                                                stopToStart.getStopId(),
                                                stopToStart.getLoadId().getLoadId());

                                        // For other stops the depart-pending check comes first;
                                        // when it fails, the single stop processing dialog lists
                                        // the stops returned by findDepartPendingStops.
                                        if (isStopExecutionAllowed(stopToStart, departPendingStops)) {
                                            DILoad currentLoad = stopToStart.getLoadId();
                                            if (currentLoad != null) {
                                                getDatabaseHelper().getLoadDao().refresh(currentLoad);
                                                if (currentLoad.getStatus() != null && !currentLoad.getStatus().equals("25")) {


                                                    if (canStartStop(stopToStart)) {

                                                        // A startable stop with a pending pickup shows the
                                                        // pickup alert with that pickup's execution sequence
                                                        // and number. With none, the light workflow saves
                                                        // comments kept for this stop in the application's
                                                        // commentsByActivity map, marks the drop-off arrived
                                                        // and starts the work flow; otherwise the arrival
                                                        // dialog opens.
                                                        Stop pickupPendingStop = getPendingPickupStop(stopToStart);
                                                        if (pickupPendingStop == null) {
                                                            if (getAppSettings().isLightWorkflow()) {
                                                                DeliverItApplication deliverItApplication = getDeliverItApp();
                                                                String stopId = stopToStart.getStopId();
                                                                saveComments(deliverItApplication.commentsByActivity.get(stopId));
                                                                markDropOffArrived(stopToStart);
                                                                startStopWorkTypeFlow(stopToStart);
                                                            } else {
                                                                showArrivalDialog(stopToStart, true);
                                                            }

                                                        } else {
                                                            String nextStopSequence = String.valueOf(pickupPendingStop.getStopExecutionSequence());
                                                            String nextStopNumber = pickupPendingStop.getStopNbr();
                                                            DialogUtils.showAlert(StopDetailActivity.this, getSupportFragmentManager(), getString(R.string.app_name), String.format(getLocalizedString(R.string.force_stopexecution_pickup_dailog_msg), nextStopSequence, nextStopNumber), false, null, null);
                                                        }
                                                    } else {
                                                        // Stops that cannot be started again may go straight
                                                        // to the work flow. With the new-stop-detail setting
                                                        // and status "50", that happens when incremental
                                                        // delivery is off or the group check has not passed,
                                                        // and otherwise when the stop has not departed,
                                                        // since 90 is above 50. Without the setting, status
                                                        // "50" or "27" starts it.
                                                        if (getAppSettings().isNewStopDetailCanAdd()) {
                                                            if ("50".equals(stopToStart.getStatus())) {
                                                                if (!stopToStart.getIncrementalDelivery() || !groupConsolidated) {
                                                                    startStopWorkTypeFlow(stopToStart);
                                                                    return;
                                                                }
                                                                if (!stopToStart.getIsDepart() && 90 > Integer.parseInt(stopToStart.getStatus())) {
                                                                    startStopWorkTypeFlow(stopToStart);
                                                                    return;
                                                                }
                                                            }
                                                        } else {
                                                            if ("50".equals(stopToStart.getStatus())) {
                                                                startStopWorkTypeFlow(stopToStart);
                                                                return;
                                                            }
                                                            if ("27".equalsIgnoreCase(stopToStart.getStatus())) {
                                                                startStopWorkTypeFlow(stopToStart);
                                                                return;
                                                            }
                                                        }

                                                        // Stops that reach here depart: the light workflow
                                                        // calls departFlow with no listener, consolidation
                                                        // may open the group screen instead, and the rest
                                                        // depart with a DepartDialogListener for the stop.
                                                        if (getAppSettings().isLightWorkflow()) {
                                                            departFlow(stopToStart, null, STOP_DETAILS_ACTIVITY);
                                                        } else if (getAppSettings().isStopConsolidationAllowed()) {
                                                            LatLng stopLatLng = StopLoadUtils.getStopLatLng(stopToStart);

                                                            StopGroup myGroup;
                                                            Integer dispeq = StopLoadUtils.getStopDispeq(stopToStart);
                                                            if (dispeq != null) {
                                                                myGroup = sessionManager.getStopsByDipSeq(dispeq);
                                                            } else {
                                                                myGroup = sessionManager.getStopsByLocation(stopLatLng);
                                                            }
                                                            if (myGroup != null && myGroup.getStops().size() > 1 && myGroup.getStopIds().contains(String.valueOf(stopToStart.getStopId()))) {
                                                                log.logger.info("Allow stop consolidation is true - take user to stop consolidated screen stop belongs to group");
                                                                openConsolidatedStopGroup(true, stopLatLng, stopToStart, STOP_DETAILS_ACTIVITY, false, false);
                                                            } else {
                                                                log.logger.info("Allow stop consolidation is true - stop is not belongs to group so deaprt stop.");
                                                                departFlow(stopToStart,
                                                                        new DepartDialogListener(stopToStart), STOP_DETAILS_ACTIVITY);
                                                            }
                                                        } else {
                                                            departFlow(stopToStart,
                                                                    new DepartDialogListener(stopToStart), STOP_DETAILS_ACTIVITY);
                                                        }

                                                    }

                                                } else {
                                                    showMessageAndOpenAssignments(getString(R.string.load_suspended_alert_message));
                                                }
                                            } else {
                                                showMessageAndOpenAssignments(getLocalizedString(R.string.alert_load_deleted));
                                            }

                                        } else {
                                            showSingleStopProcessingDialog(departPendingStops);
                                        }
                                    }
                                } catch (SQLException e) {
                                    log.logger.error("Exception getting load stops!!", e);
                                }
                            }
                        } else {
                            // A refused start shows the pickup message when the blocking stop has
                            // type "01", otherwise the in-sequence message, both filled with
                            // pendingStopSeq and pendingStopNbr.
                            log.logger.info(StringHelpers.newBuilderOf("StopDetailActivity: pending stop: ").append((null != pendingStop) ? pendingStop.getStopId() : null).toString());
                            if (null != pendingStop && "01".equalsIgnoreCase(pendingStop.getStopType())) {
                                DialogUtils.showAlert(StopDetailActivity.this, getSupportFragmentManager(), getString(R.string.app_name), String.format(getLocalizedString(R.string.force_stopexecution_pickup_dailog_msg), pendingStopSeq, pendingStopNbr), false, null, null);
                            } else {
                                DialogUtils.showAlert(StopDetailActivity.this, getSupportFragmentManager(), getString(R.string.app_name), String.format(getLocalizedString(R.string.force_stopexecution_insequence_dailog_msg), pendingStopSeq, pendingStopNbr), false, null, null);
                            }
                        }
                    }
                }
            });
        }


        // For type "01", a completed stop not opened from the list view hides the action; other
        // type "01" stops get the pickup label. For other types, completion hides it and otherwise
        // the deliver label is set. For a paired completed stop, an alert is shown when the type
        // "01" stop sharing its vizzion ref has status "80".
        if (currentStop != null && "01".equalsIgnoreCase(currentStop.getStopType())) {
            if (StopManager2.getInstance().isStopComplete(currentStop, isPaired) && !fromListView) {
                try {
                    if (isPaired) {
                        Stop stop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(currentStop.getVizzonRef(), "01");
                        if (stop != null && "80".equalsIgnoreCase(stop.getStatus())) {
                            DialogUtils.showAlert(this, getSupportFragmentManager(), getString(R.string.app_name), "You cannot deliver as there were no items picked up for this stop", false, null, null);
                        }
                    }
                    stopMenuItem.setVisible(false);
                } catch (Exception e) {
                    log.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("The exception occured while check vizzion ref: ")));
                }
            } else {
                ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getLocalizedString(R.string.stopdetail_pickup));
            }
        } else {

            if (currentStop != null && StopManager2.getInstance().isStopComplete(currentStop, isPaired)) {

                try {

                    if (isPaired) {

                        Stop stop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(currentStop.getVizzonRef(), "01");
                        if (stop != null && "80".equalsIgnoreCase(stop.getStatus())) {

                            DialogUtils.showAlert(this, getSupportFragmentManager(), getString(R.string.app_name), "You cannot deliver as there were no items picked up for this stop", false, null, null);
                        }
                    }
                    stopMenuItem.setVisible(false);

                } catch (Exception e) {
                    log.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("The exception occured while check vizzion ref: ")));
                }
            } else {
                ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getLocalizedString(R.string.menuitem_stopdetails_deliver));
            }
        }
        // Called last so its status-based label and visibility replace the first choice made
        // above.
        updateRightMenuText(currentStop);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through onBackPressed, so it faces the same checks and dialogs as
        // the back key; the base handler is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each resume recounts the stop's comments of type "05" and shows the count as "(n)", hiding
     * the view when there are none. A null stop goes through onBackPressed, which finishes toward
     * the overview or the assignments screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentStop != null) {


            try {
                List<Comment> exception = getDatabaseHelper().getCommentDao().findCommentsForStopByType(currentStop, "05");
                if (exception != null && exception.size() > 0) {
                    exceptionsCount.setVisibility(View.VISIBLE);
                    exceptionsCount.setText("(" + exception.size() + ")");
                } else {
                    exceptionsCount.setVisibility(View.GONE);
                    exceptionsCount.setText(getString(R.string.no_stop_exceptions));
                }
            } catch (SQLException e) {
                log.logger.error("Error while fetching Exception for stop.", e);
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Rebinding on start lets changes made on other screens show on return; a null stop is left to
     * onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != currentStop) {
            refreshStopUi();
        }
    }

    /**
     * Reloads the stop and shows its ETA window like the service window: date of the from time,
     * then the from and to times converted from GMT to local. Without both times the not-available
     * text is shown.
     */
    public void updateEtaUi() {
        try {
            currentStop = loadStop(stopId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (currentStop.getFromETADTTM() != null && currentStop.getToETADTTM() != null) {

            String fromEtaDate = AndroidUtility.formatDate(currentStop.getFromETADTTM(), getString(R.string.dttm_load_card_format).toString());
            String toEtaTime = DIDateUtility.convertGMTDateToLocalFormatter(currentStop.getToETADTTM(), getString(R.string.dttm_time));
            String fromEtaTime = DIDateUtility.convertGMTDateToLocalFormatter(currentStop.getFromETADTTM(), getString(R.string.dttm_time));
            etaValue.setText(String.format(getLocalizedString(R.string.ui_stopdetail_deliverydts_pickupby), fromEtaDate, fromEtaTime, toEtaTime));
        } else {
            etaValue.setText(
                    String.format(getLocalizedString(R.string.ui_stopdetail_deliverydts_deliverby),
                            getString(R.string.app_not_available)));
        }
    }


    /**
     * Reads one page of item rows off the caller's thread and applies it in onSuccess. offset is
     * copied from itemOffset when the task is created, so later scrolls do not change the page
     * this task reads.
     */
    public class LoadMoreDetailsTask extends SafeAsyncTask<Void> {
        private final long offset = itemOffset;
        private final List<StopDetail> loaded = new ArrayList<StopDetail>();

        @Override
        public Void call() {

            // Rows are read into a local list here and applied to the shared list in onSuccess.
            // An offset of 0 means a fresh bind, so the shared list is emptied there first. This
            // keeps earlier rows from being listed twice. Callers that want a full reload set
            // itemOffset to 0 before starting this task.

            try {

                // The same stop choice as the count in bindStopDetails: paired type "01" stops
                // read the drop-off stop's rows, others their own, so pages and total match.
                if ("01".equalsIgnoreCase(currentStop.getStopType()) && StopManager2.getInstance().isPairedStop(currentStop, getDatabaseHelper())) {

                    Stop dropOffStop = getDatabaseHelper().getStopDao().findDropOffStopByVizzionId(currentStop.getVizzonRef());
                    long startT = System.currentTimeMillis();
                    loaded.addAll(getDatabaseHelper()
                            .getStopDetailDao().findDetailsForStop(dropOffStop, offset, true));

                } else {
                    long startT = System.currentTimeMillis();
                    loaded.addAll(getDatabaseHelper()
                            .getStopDetailDao().findDetailsForStop(currentStop, offset, false));
                }

            } catch (SQLException sqle) {
                // A SQLException is only logged; loaded stays empty and onSuccess then adds no
                // rows.
                log.logger.error(StringHelpers.appendSqlException(sqle,
                        StringHelpers.newBuilderOf("LoadMoreStopDetailItemList : \t")));
            }

            return null;

        }

        /**
         * The loading dialog opens before the read; onException and onFinally both close it, so it
         * does not stay open whichever way the task ends.
         */
        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        public void onException(Exception e) {
            super.onException(e);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(Void result) throws Exception {
            super.onSuccess(result);
            // A fresh bind replaces the rows. Otherwise rows are appended at the end, so the
            // adapter is notified of the inserted range.
            if (offset == 0) {
                stopDetails.clear();
                stopDetails.addAll(loaded);
                detailsAdapter.notifyDataSetChanged();
            } else {
                // Appending records the old size first: with 200 rows shown and 200 loaded, the
                // adapter is told of 200 rows inserted at position 200.
                int start = stopDetails.size();
                stopDetails.addAll(loaded);
                detailsAdapter.notifyItemRangeInserted(start, loaded.size());
            }
            dismissLoadingDialog();
        }

        @Override
        public void onFinally() {
            super.onFinally();
            dismissLoadingDialog();
        }

    }

    /**
     * Runs the driver's answer to the depart question for the stop it was built with. Yes
     * completes or records the pickup and then departs the stop. No sends an incremental delivery
     * event with the new-stop-detail setting, or completes the stop without departing, then
     * updates the status text or leaves for the assignments screen. The dialog is dismissed after
     * either answer, even when an exception was logged.
     */
    public class DepartDialogListener implements DialogInterface.OnClickListener {
        public Stop stop;

        public DepartDialogListener(Stop stop) {
            super();
            this.stop = stop;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            try {
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    //checks whether incremental delivery is on or off
                    if (getAppSettings().isNewStopDetailCanAdd()) {

                        // While the load update and check-in are both running, yes only shows the
                        // loading dialog; the stop is neither completed nor departed.
                        if (stop.getLoadId().getUpdateInProgress() && CheckInTask.checkInInProgress) {
                            showLoadingDialog();
                        } else {
                            if (isPickupStop(stop, false)) {
                                sendPickupCompletedEvent(stop);
                            } else {
                                completeStopAndSendEvent(stop, false);
                            }
                            departStop(stop);
                        }
                    } else {
                        // Without the new-stop-detail setting, paired type "01" stops send the
                        // pickup completed event and all others are completed, before departing.
                        if ("01".equalsIgnoreCase(stop.getStopType()) && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
                            sendPickupCompletedEvent(stop);
                        } else {
                            completeStopAndSendEvent(stop, false);
                        }

                        departStop(stop);
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (getAppSettings().isNewStopDetailCanAdd()) {
                        sendIncrementalDeliveryEvent(stop);
                        log.logger.info("clicked no for depart button for 03 crietion");
                    } else {
                        completeStopAndSendEvent(stop, false);
                        log.logger.info("clicked no for depart button for not 03 crietion");
                    }
                    // After no, a load with status "25" sends the driver to assignments; otherwise
                    // the status line and the menu reflect the completed stop.
                    if (isLoadSuspended(stop)) {
                        openAssignmentsActivity(null);
                    } else {

                        StopDetailActivity.this.statusValue.setText(String
                                .format(getString(R.string.ui_stopdetail_deliverydts_status), statusText(stop)));
                        StopDetailActivity.this.invalidateOptionsMenu();
                    }
                }
            } catch (Exception e) {

                log.logger.error("Error while completing the stop");
            }
            dialogInterface.dismiss();
        }
    }

    /**
     * Handles the confirm dialog shown by onBackPressed for a stop still held at arrival. Yes may
     * divert to the pending dialog, or else writes a new status with an event code, syncs stop
     * events and checks load completion; no only closes the dialog.
     */
    public class BackPressListener implements DialogInterface.OnClickListener {
        public AppLogger logger = new AppLogger(BackPressListener.class);
        public AbstractDiStopActivity activity;
        public Stop stop;

        public BackPressListener(Stop stop, AbstractDiStopActivity activity) {
            super();
            this.stop = stop;
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                dialog.dismiss();
                boolean isPaired = StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper());
                // With the new-stop-detail setting, an incremental delivery stop that counts as
                // arrived for depart and whose group check passed shows the pending dialog instead
                // of being left.
                if (getAppSettings().isNewStopDetailCanAdd() && AndroidUtility.isStopArrivedForDepart(stop, isPaired) && stop.getIncrementalDelivery()) {
                    if (groupConsolidated) {
                        showStopDetailPendingDialog();
                        return;
                    }
                }
                final String status;
                final String stopType;
                // Paired type "01" stops use event code "7080" with status "30", or "20" when
                // arrived for depart; other stops use "7008" with "95", or "20" in the same case.
                // An unpaired stop not arrived for depart therefore gets "95".
                if ("01".equalsIgnoreCase(stop.getStopType()) && isPaired) {
                    stopType = "7080";
                    status = AndroidUtility.isStopArrivedForDepart(stop, isPaired) ?
                            "20" : "30";
                } else {
                    stopType = "7008";
                    status = AndroidUtility.isStopArrivedForDepart(stop, isPaired) ?
                            "20" : "95";
                }
                try {
                    activity.updateStopStatus(
                            stop, status, stopType);

                    // handle stop event
                    activity.syncStopEventsQuietly();
                    // Only a paired type "01" stop moved to "30" with code "7080" gets
                    // skipDOAutoDepart.
                    if ("01".equalsIgnoreCase(stop.getStopType()) && isPaired && "30".equalsIgnoreCase(status) && "7080".equalsIgnoreCase(stopType)) {
                        skipDOAutoDepart(stop);
                    }
                    StopDetailActivity.this.checkLoadCompletionAfterDepart(stop.getStopId(), null);

                } catch (Exception e) {
                    logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf(
                            "StopDetailsBackListener:Exception while updating stop status on Back Pressed.")));
                }
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Asks hasNoPendingDeliveryItem for the stop off the caller's thread; an exception in that
     * call yields false. onSuccess stores the answer in groupConsolidated and rebuilds the menu,
     * so onCreateOptionsMenu runs again with the new value.
     */
    public class ConsolidationCheckTask extends SafeAsyncTask<Boolean> {
        public Stop stop = null;

        public ConsolidationCheckTask(Stop stop) {
            this.stop = stop;
        }

        @Override
        public Boolean call() {

            Boolean status = false;
            try {
                status = hasNoPendingDeliveryItem(stop);
            } catch (Exception e) {
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception in StopGroupConsolidationMapFragment..")));

            }
            return status;

        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        public void onException(Exception e) {
            super.onException(e);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(Boolean isConsolidated) throws Exception {
            super.onSuccess(isConsolidated);
            dismissLoadingDialog();
            groupConsolidated = isConsolidated;
            invalidateOptionsMenu();

        }

        @Override
        public void onFinally() {
            super.onFinally();
            dismissLoadingDialog();
        }

    }


}
