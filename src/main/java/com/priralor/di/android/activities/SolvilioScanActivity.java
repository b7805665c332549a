/*
 * Runs a phone-camera barcode scanner over the stop lines of a load, a single stop or a group of
 * stops, and records each match in the local database. Good reads raise the confirmed and scanned
 * counts of delivery, pickup or return lines by one, and in the return-item flow each read creates
 * a new line instead. onCreate reads the intent extras, which set the mode through comingFrom, and
 * binds the views. onStart connects the reader device, and onResume calls loadStops to fill stops,
 * stopDetails, pickupDetails and reasonCodes. Reader callbacks configure symbologies on connect
 * and pass reads to onReadResultReceived, which matches the text, updates counters and the result
 * panel, persists the line and may call finishScanning; a pallet match defers counting to the
 * pallet dialog's onConfirm. After each read or pallet confirm, restartScanTask restarts scanning
 * from a background thread, and all these callbacks share the mutable fields below.
 */
package com.priralor.di.android.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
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
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.AddCommentDialog;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.FilterStopDialogFragment;
import unnamed.PalletDialogFragment;
import unnamed.StopLoadUtils;
import unnamed.StopManager2;
import unnamed.StringHelpers;

/**
 * The activity is its own listener for reader connection and read events, for the camera
 * permission result, for the pallet dialog's onConfirm and onCancel, and for the comment dialog's
 * onCommentAdded. Every callback therefore reads and writes the same instance fields.
 */
@Deprecated
public class SolvilioScanActivity extends AbstractDiStopActivity implements ReaderDevice.OnConnectionCompletedListener, ReaderDevice.ReaderDeviceListener,
        ActivityCompat.OnRequestPermissionsResultCallback, PalletDialogFragment.DialogActionListener, AddCommentDialog.CommentListener {

    /**
     * Static, so one logger is shared by every instance. Calls go through its inner logger field
     * or through the logInfo and logError helpers.
     */
    public static AppLogger logger = new AppLogger(SolvilioScanActivity.class);

    /**
     * Comes from the "loadId" extra. onResume uses it to look up the load while load is still
     * null. The item-title click handler may replace it with currentStop's load id before opening
     * the item list.
     */
    public String loadId;
    /**
     * Set by loadStops, or by onResume when only loadId is known. Its company code, or the
     * assigned-by company code when that is null, picks which exception reason codes loadStops
     * loads. In pickup mode its stops are the last fallback source of pickup lines.
     */
    public DILoad load;

    /**
     * comingFrom selects the mode and defaults to "" when the "coming_from" extra is absent. The
     * values compared are "pickup", "return_screen", "return_item", "return_to_origin_screen" and
     * "add_product_screen"; any other value takes the delivery paths. stopId starts from the
     * "stopId" extra and is then overwritten by every matched read. It is what finishScanning and
     * the exception screen receive.
     */
    public String comingFrom = "", stopId;

    /**
     * Bound in onCreate. The read handlers only toggle their visibility and text; parentLayout is
     * the item-list area, and previewContainer hosts the camera preview that startReaderDevice
     * hands to the reader.
     */
    public RelativeLayout parentLayout, previewContainer;
    /**
     * stopNbrView does double duty: it shows the matched stop number, or the return comment in the
     * return flows. totalDeliveredView shows the "confirmed of total" line count, and
     * itemTitleView opens the item list when tapped.
     */
    public TextView scanResultView, productView, stopNbrView, totalDeliveredView, itemTitleView;
    public TextView totalItemsView;
    /**
     * The click handler reads this button's label to decide what to open. Text equal to
     * "exception", ignoring case, starts the exception screen; any other label opens the comment
     * dialog. The code switches the label between the exception_txt and comment string resources.
     */
    public TextView exceptionButton;
    public TextView xOfYView;
    public TextView cartonTypeView;
    public LinearLayout bottomLayout;
    /**
     * scanIconView shows a green check or a partial-error icon for the matched line. previewImage
     * shows the decoded frame with its overlay graphics, and is cleared at the start of each read.
     */
    public ImageView scanIconView, previewImage;
    /**
     * beepPlayer is the not-found feedback, played together with vibrateDevice. successPlayer
     * plays when a line's confirmed count reaches its target. Both are created in onCreate and
     * released in onDestroy.
     */
    public MediaPlayer beepPlayer, successPlayer;

    /**
     * Both lists are created in onCreate and cleared at the start of every read. A non-empty
     * readResultMaps is the gate for matching in the pickup and delivery searches, so it must
     * reflect only the current read.
     */
    public ArrayList<ReadResult> readResults;
    public ArrayList<HashMap<String, String>> readResultMaps;
    public ReaderDevice readerDevice;

    /**
     * pickupDetails holds the candidate lines in pickup mode. palletDetails holds every candidate
     * line that shares the pallet id just scanned; it is filled just before the pallet dialog
     * opens, and onConfirm applies one scan to each of its entries.
     */
    public List<StopDetail> pickupDetails, palletDetails;
    /**
     * Loaded by loadStops for the "StopDetail" entity, the user's locale and the load's company
     * code. getExceptionReasonValue and getPickupExceptionReasonValue search it to turn a stored
     * code into display text.
     */
    public List<ReasonCode> reasonCodes;
    /**
     * These are the candidate lines for delivery and return matching, and their count is the
     * denominator of the totals and of the finish check. In pickup mode loadStops may make
     * pickupDetails refer to this same list object.
     */
    public List<StopDetail> stopDetails;

    /**
     * currentStop is set from stopId by loadStops and by createScannedDetail, and may be swapped
     * for a paired stop after a pickup match. stopGroupIds remembers which stops loadStops reads
     * on later calls. stops lists the stops being scanned, and finishScanning uses it for group
     * status updates.
     */
    public Stop currentStop;
    public ArrayList<String> stopGroupIds;
    public List<Stop> stops;

    /**
     * Holds the stop detail id of the last matched line, or of the last pallet line processed. It
     * is passed as "resultPos" to the exception screen.
     */
    public String lastResultPos;

    /**
     * A value of 1 means the return flows accepted a read that still needs a row.
     * createScannedDetail runs only when the value is exactly 1 and resets it to 0 first, so
     * calling it again without a new accepted read creates nothing.
     */
    public int scannedCount = 0;

    /**
     * exceptionComments holds the text from the comment dialog. It is copied onto a newly created
     * return row and shown in stopNbrView, and onCommentAdded sets it to null after saving it.
     * pendingScanValue is the read text that createScannedDetail turns into a row.
     */
    public String exceptionComments = "";
    public String pendingScanValue = "";

    /**
     * These come from the "return_item_value", "return_item_dlv" and "return_item_disp_name"
     * extras and are read only in return_item mode. returnItemValue is shown as the carton type.
     * returnItemDlv becomes the new row's delivery type and feeds the duplicate check.
     * returnItemDispName becomes the row's product category when present.
     */
    public String returnItemValue;
    public String returnItemDlv;
    public String returnItemDispName;
    /**
     * returnStop is loaded in onCreate for return_item mode, and its return lines are summed for
     * the returned-units total. lastStopDetailId is the id of the last row createScannedDetail
     * built, which onCommentAdded uses to find that row.
     */
    public Stop returnStop;
    public String lastStopDetailId;

    /**
     * scanVin comes from the "isScanVin" extra. When true, loadStops is skipped and the first
     * acceptable read is handed back to the caller. isException hides parentLayout in the delivery
     * modes.
     */
    public boolean scanVin = false;
    public boolean isException = false;

    /**
     * Scanning is restarted after every read, pallet confirm, start and permission grant by
     * running this task on a new thread. The one-second sleep keeps the result panel on screen
     * before the next read, and it happens off the UI thread.
     */
    public Runnable restartScanTask = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                logger.logger.error("Sleep interrupted!!", e);
            }
            // Reached even when the sleep is interrupted, because the interruption is only logged;
            // the restart is only made earlier, never skipped.
            readerDevice.startScanning();
        }
    };

    /**
     * When this program is launched, we need to load information for
     * all the stops this scanned result might match.
     */
    @SuppressLint("StringFormatMatches")
    public void loadStops() {
        // The method picks one of three sources. A load id with no stop group loads every stop
        // that the DAO returns for the load with the execution-sequence argument "99". A stop id
        // with no stop group loads just that stop. Otherwise the stopGroupIds are read one by one.
        // The first two paths fill stopGroupIds, so each later onResume takes the third path with
        // the same ids. Any exception is caught at the end and logged, leaving the fields as far
        // as they were filled.
        try {
            // A fresh list on every call keeps repeated onResume calls from adding the same stops
            // twice.
            stops = new ArrayList<Stop>();
            if (this.loadId != null && this.stopGroupIds == null ) {
                this.stopGroupIds = new ArrayList<String>();
                this.load = getDatabaseHelper().getLoadDao().queryForId(loadId);
                getDatabaseHelper().getLoadDao().refresh(this.load);

                List<Stop> stopIds = getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeq(this.load, "99");
                stops.addAll(stopIds);
                this.stopDetails = new ArrayList<StopDetail>();
                for (Stop s : stopIds) {
                    // Each stop from the load query is fetched again by its id, and that fetched
                    // instance is passed to findDetailsForStop; the lines of all stops are
                    // collected into one stopDetails list.
                    Stop stop = getDatabaseHelper().getStopDao().queryForId(s.getStopId());
                    Collection<StopDetail> stopDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop);
                    this.stopDetails.addAll(stopDetails);
                    // Recording every id makes later calls go through the group path and read the
                    // same stops again.
                    this.stopGroupIds.add(s.getStopId());
                }
            }
            else if (this.stopId != null && this.stopGroupIds == null) {
                this.stopGroupIds = new ArrayList<String>();
                // Only this path sets currentStop. The pickup fallback below and the paired-stop
                // swap in onReadResultReceived rely on it.
                this.currentStop = getDatabaseHelper().getStopDao().queryForId(this.stopId);
                this.stopGroupIds.add(this.currentStop.getStopId());
                this.load = getDatabaseHelper().getLoadDao().queryForId(this.currentStop.getLoadId().getLoadId());
                this.stopDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStop(this.currentStop);
            }
            else {
                this.stopDetails = new ArrayList<StopDetail>();
                this.pickupDetails = new ArrayList<StopDetail>();

                // This local shadows the field. It ends up holding the load id of the last stop in
                // the group, and the load is then looked up from that value.
                String loadId = null;
                for (String stopId : this.stopGroupIds) {
                    Stop stopToExamine = getDatabaseHelper().getStopDao().queryForId(stopId);
                    // The stop is added to stops before any pairing swap, so stops keeps the stop
                    // as listed even when its lines come from the paired stop.
                    this.stops.add(stopToExamine);
                    loadId = stopToExamine.getLoadId().getLoadId();
                    // A stop of type "01" that StopManager2 reports as paired is replaced, for the
                    // line lookup only, by the stop with the same vizzion reference and type "02".
                    if ("01".equalsIgnoreCase(stopToExamine.getStopType()))
                        if (StopManager2.getInstance().isPairedStop(stopToExamine, getDatabaseHelper()))
                            stopToExamine = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stopToExamine.getVizzonRef(), "02");

                    // In return_to_origin_screen mode only lines with a non-null return total
                    // quantity are kept, so every kept line can be compared by
                    // countReturnConfirmed. Both branches leave out lines whose service type is
                    // "02".
                    if ("return_to_origin_screen".equalsIgnoreCase(this.comingFrom)) {
                        List<StopDetail> stopDetails = new ArrayList<>(getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutServiceType(stopToExamine, "02"));
                        for (StopDetail sd : stopDetails) {
                            if (sd.getReturnTotalQty() != null)
                                this.stopDetails.add(sd);
                        }
                    } else {
                        Collection<StopDetail> stopDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutServiceType(stopToExamine, "02");

                        this.stopDetails.addAll(stopDetails);
                    }

                    if ("pickup".equalsIgnoreCase(this.comingFrom)) {
                        // The assignment makes pickupDetails and stopDetails refer to one list
                        // object. A later add through either field, such as the pickup fallback
                        // below, is seen through both.
                        this.pickupDetails = this.stopDetails;
                    }
                }

                this.load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            }

            // Reason codes follow the load's own company code when it has one, and otherwise the
            // assigned-by company code.
            String companyCode = this.load.getLoadCompanyCode() != null ? this.load.getLoadCompanyCode() : this.load.getAssignedByCompanyCode();
            this.reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", companyCode);

            // This fallback runs only in pickup mode while pickupDetails is still empty. Its first
            // source is currentStop; when that is null it uses stops. For a stop with a non-blank
            // pickup confirmation, only confirmation "01" contributes lines and a group id. A stop
            // with a blank confirmation contributes its lines regardless.
            if (this.pickupDetails == null || this.pickupDetails.size() == 0) {
                if (this.pickupDetails == null) {
                    this.pickupDetails = new ArrayList<StopDetail>();
                }
                if ("pickup".equalsIgnoreCase(comingFrom)) {
                    if (this.currentStop != null) {
                        if (AndroidUtility.isNotBlank(this.currentStop.getPuConfirmation())) {
                            // The currentStop path resets stopGroupIds only when the confirmation
                            // is non-blank. With a blank confirmation the stop id is added to the
                            // ids already collected. For example, a single-stop load with blank
                            // confirmation ends up with the stop id listed twice.
                            this.stopGroupIds = new ArrayList<String>();
                            if (this.currentStop.getPuConfirmation().equalsIgnoreCase("01")) {
                                if (this.currentStop.getStopDetails() != null && this.currentStop.getStopDetails().size() > 0) {
                                    this.stopGroupIds.add(this.currentStop.getStopId());
                                    for (StopDetail stopDetails : this.currentStop.getStopDetails()) {
                                        this.pickupDetails.add(stopDetails);
                                    }
                                }
                            }
                        }
                        else {
                            if (this.currentStop.getStopDetails() != null && this.currentStop.getStopDetails().size() > 0) {
                                this.stopGroupIds.add(this.currentStop.getStopId());
                                for (StopDetail stopDetails : this.currentStop.getStopDetails()) {
                                    this.pickupDetails.add(stopDetails);
                                }
                            }
                        }
                    }
                    else if (this.stops != null) {
                        if (this.stops.size() > 0) {
                            // Here stopGroupIds is rebuilt with only the stops whose confirmation
                            // is "01". Stops with a blank confirmation still add their lines to
                            // pickupDetails but add no id.
                            this.stopGroupIds = new ArrayList<String>();
                            for (Stop stop : stops) {
                                if (AndroidUtility.isNotBlank(stop.getPuConfirmation())) {
                                    if (stop.getPuConfirmation().equalsIgnoreCase("01")) {
                                        this.stopGroupIds.add(stop.getStopId());
                                        if (stop.getStopDetails() != null && stop.getStopDetails().size() > 0) {
                                            for (StopDetail stopDetails : stop.getStopDetails()) {
                                                this.pickupDetails.add(stopDetails);
                                            }
                                        }
                                    }
                                } else {
                                    if (stop.getStopDetails() != null && stop.getStopDetails().size() > 0) {
                                        for (StopDetail stopDetails : stop.getStopDetails()) {
                                            this.pickupDetails.add(stopDetails);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (this.load != null) {
                            if (this.load.getStops().size() > 0) {
                                this.stopGroupIds = new ArrayList<String>();
                                for (Stop stop : this.load.getStops()) {
                                    if (AndroidUtility.isNotBlank(stop.getPuConfirmation())) {
                                        if (stop.getPuConfirmation().equalsIgnoreCase("01")) {
                                            this.stopGroupIds.add(stop.getStopId());
                                            if (stop.getStopDetails() != null && stop.getStopDetails().size() > 0) {
                                                for (StopDetail stopDetails : stop.getStopDetails()) {
                                                    this.pickupDetails.add(stopDetails);
                                                }
                                            }
                                        }
                                    } else {
                                        if (stop.getStopDetails() != null && stop.getStopDetails().size() > 0) {
                                            for (StopDetail stopDetails : stop.getStopDetails()) {
                                                this.pickupDetails.add(stopDetails);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The vizzion reference comes from the first stop in stops, or from currentStop when
            // that is blank. When one is found, the item title is hidden and the parent layout
            // stops taking clicks, the same as the return_to_origin_screen setup in onCreate.
            String vizzionId = null;
            if (this.stops != null && this.stops.size() > 0) {
                vizzionId = this.stops.get(0).getVizzonRef();
            }
            if (!AndroidUtility.isNotBlank(vizzionId) && this.currentStop != null) {
                vizzionId = this.currentStop.getVizzonRef();
            }

            if (AndroidUtility.isNotBlank(vizzionId)) {
                this.itemTitleView.setVisibility(View.GONE);
                this.parentLayout.setClickable(false);
            }
        }
        catch (Exception ex) {
            logger.logger.error("Exception retrieving target stop!!", ex);
        }
    }

    /**
     * This maps the line's exception reason code to its display value. It searches reasonCodes for
     * the first exact, case-sensitive code match and returns that entry's code value. An empty
     * string is returned when the line has no code, when reason codes were never loaded, when
     * nothing matches, or when the match has an empty value. For example, a code "12" with an
     * entry whose code is "12" and value "Damaged" returns "Damaged".
     */
    public String getExceptionReasonValue(StopDetail sd) {
        String exceptionString = sd.getExceptionReasonCode();
        if (exceptionString == null || exceptionString.length() <= 0 || this.reasonCodes == null) {
            return "";
        }

        String res = null;
        for (ReasonCode rc : this.reasonCodes) {
            if (rc.getCode().equals(exceptionString)) {
                res = rc.getCodeValue();
                break;
            }
        }
        if (res != null && res.length() > 0) {
            return res;
        }

        return "";
    }

    /**
     * This does the same lookup for the pickup exception reason code. A matched value is returned
     * only if AndroidUtility.isNotBlank accepts it, so a blank value also comes back as an empty
     * string.
     */
    public String getPickupExceptionReasonValue(StopDetail stopDetails) {
        String exceptionString = stopDetails.getPickupExceptionReasonCode();
        if (exceptionString == null || exceptionString.length() <= 0 || this.reasonCodes == null) {
            return "";
        }

        String res = null;
        for (ReasonCode rc : this.reasonCodes) {
            if (rc.getCode().equals(exceptionString)) {
                res = rc.getCodeValue();
                break;
            }
        }
        if (AndroidUtility.isNotBlank(res)) {
            return res;
        }
        return "";
    }

    @SuppressLint("StringFormatMatches")
    public final void createScannedDetail(String result) {
        // This creates one return line for the read text in the return flows, and is called from
        // onReadResultReceived once the read has been accepted. SQL errors and any other exception
        // are logged separately, and in both cases the total shown is left unchanged.
        try {
            if (this.scannedCount != 1) return;

            this.scannedCount = 0;
            StopDetail sd = new StopDetail();
            // The same new UUID serves as both the id and the guid of the row.
            String generatedId = DIBaseActivity.generateUuid();
            sd.setStopDetailId(generatedId);
            sd.setStopDetailGuid(generatedId);

            // The id is kept so onCommentAdded can attach a comment typed after the scan to
            // this newly created row.
            lastStopDetailId = sd.getStopDetailId();

            // currentStop is reloaded from the stopId that the read handler just set, so the new
            // row is attached to the stop that was scanned.
            this.currentStop = getDatabaseHelper().getStopDao().queryForId(this.stopId);
            getDatabaseHelper().getStopDao().refresh(this.currentStop);

            sd.setStopId(this.currentStop);

            // Source type and line type are both "03", and the read text is stored as both product
            // and product identifier. That lets the duplicate checks match a later read of the
            // same code against either field.
            sd.setSourceType("03");
            sd.setLineType("03");
            sd.setProduct(result);
            sd.setDlvType(returnItemDlv);
            sd.setExceptionComments(this.exceptionComments);
            // The original line number continues the stop's sequence: if the stop's highest
            // original line number is 7, the new row gets 8. The stop detail sequence below is
            // derived the same way.
            sd.setOriginalLineNumber(getDatabaseHelper().getStopDetailDao().getMaxOriginalLineNumberForStopId(this.currentStop).intValue() + 1);
            sd.setProductIdentifier(result);

            if (returnItemDispName != null) {
                sd.setProductCategory(returnItemDispName);
            }

            // Every return scan is one unit, so quantity and confirmed quantity both start at 1,
            // and the returned-units total grows by 1 for each row created.
            sd.setQuantity(1);
            sd.setConfirmedQty(1);

            sd.setStopDetailSeq(getDatabaseHelper().getStopDetailDao().getMaxSequenceNumberForStopId(this.currentStop).intValue() + 1);

            // A non-return line counts as a duplicate when it has a product or an identifier, and
            // either returnItemDlv is "RA" or the line's delivery type is set and is not "RT". The
            // read must also equal that line's identifier or product, ignoring case. A duplicate
            // shows a message instead of inserting, and the message text depends on whether the
            // line has a delivery type.
            List<StopDetail> stopDetail = getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutReturnType(this.currentStop);

            if (stopDetail != null && stopDetail.size() > 0) {
                boolean isExist = false;
                for (StopDetail stopdetail : stopDetail) {
                    // Each line is compared inside its own try block, so an exception while
                    // comparing one line is logged and the search moves on to the next line.
                    try {
                        if (((stopdetail.getProductIdentifier() != null || stopdetail.getProduct() != null) && (returnItemDlv.equalsIgnoreCase("RA") || (stopdetail.getDlvType() != null && !stopdetail.getDlvType().equalsIgnoreCase("RT")))) &&
                                (result.equalsIgnoreCase(stopdetail.getProductIdentifier()) || result.equalsIgnoreCase(stopdetail.getProduct()))) {
                            String positiveBtn = null;
                            if (stopdetail.getDlvType() == null)
                                positiveBtn = this.getLocalizedString(R.string.item_exist_delivery);
                            else
                                positiveBtn = this.getLocalizedString(R.string.item_exist);

                            DialogUtils.showMessage(this, getSupportFragmentManager(), getString(R.string.app_name), positiveBtn, true);

                            isExist = true;
                            break;
                        }
                    }
                    catch (Exception ex) {
                        logger.logger.error("Exception" + ex.toString());
                    }
                }
                if (!isExist) {
                    getDatabaseHelper().getStopDetailDao().create(sd);
                    logger.logger.info("StopDetail created : " + sd.toString());
                }
            }
            else {
                getDatabaseHelper().getStopDetailDao().create(sd);
                logger.logger.info("StopDetail created : " + sd.toString());
            }

            // The returned-units total is recalculated by summing confirmed quantities over
            // returnStop's return lines. For example, lines confirmed at 1, 1 and 2 show 4. A null
            // list shows 0.
            List<StopDetail> stopDetails = getDatabaseHelper().getStopDetailDao().getReturnStopDetailsByStopId(this.returnStop);
            if (stopDetails == null) {
                this.totalItemsView.setText(String.format(this.getResources().getString(R.string.total_return_unit), 0));
            } else {
                int quantity = 0;

                for (StopDetail returnDetail : stopDetails) {
                    quantity += returnDetail.getConfirmedQty().intValue();
                }
                this.totalItemsView.setText(String.format(this.getResources().getString(R.string.total_return_unit), quantity));
            }
        }
        catch (SQLException ex) {
            logger.logger.error("Error while inserting stopdetail object in stopdetail for service.", ex);
        }
        catch (Exception ex) {
            logger.logger.error(StringHelpers.concatException("Exception occured while creating stp detail", ex));
        }
    }

    /**
     * This runs when the pallet dialog is confirmed. It applies one scan to every line in
     * palletDetails, using the same counting rules as onReadResultReceived, and persists each
     * line. The views end up showing the last pallet line processed. With no pallet lines it gives
     * the not-found feedback instead. Either way, scanning restarts afterwards.
     */
    @Override
    public void onConfirm(String tag) {
        if (this.palletDetails != null && this.palletDetails.size() > 0) {
            for (StopDetail sd : this.palletDetails) {
                this.productView.setText(sd.getProduct());
                try {
                    Stop stop1 = getDatabaseHelper().getStopDao().queryForId(sd.getStopId().getStopId());
                    this.stopNbrView.setText(stop1.getStopNbr());
                    // stopId and lastResultPos follow each pallet line in turn, so after the loop
                    // they refer to the last line, which is the one the exception screen would
                    // open.
                    this.stopId = stop1.getStopId();
                    this.lastResultPos = sd.getStopDetailId();
                }
                catch (SQLException ex) {
                    logger.logger.error(StringHelpers.appendSqlException(ex, StringHelpers.newBuilderOf("Exception while ScanAllPallets:")));
                }

                if (sd.getProductCategory() != null) {
                    this.cartonTypeView.setText(sd.getProductCategory());
                }
                else {
                    this.cartonTypeView.setVisibility(View.INVISIBLE);
                }

                int confirmedItemsCount = 0, totalCount = 0;

                if ("pickup".equalsIgnoreCase(this.comingFrom)) {
                    // A pickup line that already has an exception reason is not counted again. The
                    // panel shows the reason text, a partial-error icon and the current pickup
                    // count against the quantity.
                    if (AndroidUtility.isNotBlank(sd.getPickupExceptionReasonCode())) {
                        exceptionButton.setVisibility(View.VISIBLE);
                        scanIconView.setImageResource(R.drawable.item_partial_error_circle_icon);
                        exceptionButton.setText(getPickupExceptionReasonValue(sd));
                        confirmedItemsCount = countPickupConfirmed();
                        int pickQty = sd.getPickupConfirmQty() != null ? sd.getPickupConfirmQty().intValue() : 0;
                        xOfYView.setText(
                                String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), pickQty, sd.getQuantity())
                        );
                    }
                    else {
                        this.xOfYView.setVisibility(View.VISIBLE);
                        // Piece lines use a null or "P" confirmation type. Both counters go up by
                        // one while each is at most the quantity. For example, quantity 5 with
                        // pickup counts 2 and 2 gives 3 and 3, which are stored. At 5 and 5 they
                        // become 6 and 6, but a stored non-zero confirmation over 5 is not
                        // written, so the line stays at 5 of 5.
                        if(sd.getConfirmationType() == null || "P".equalsIgnoreCase(sd.getConfirmationType())) {
                            logger.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));
                            double confirmed = 0;
                            if (sd.getPickupConfirmQty() != null) {
                                confirmed = sd.getPickupConfirmQty();
                            }

                            int internalCount = 0;
                            if (sd.getPickupScannedQty() != null) {
                                internalCount = sd.getPickupScannedQty();
                            }

                            if (internalCount <= sd.getQuantity() && confirmed <= sd.getQuantity()) {
                                internalCount++;
                                confirmed++;
                            }

                            // A line with no pickup confirmation yet, or a confirmation of zero,
                            // goes through setPickupQuantities without the quantity check. A line
                            // with an existing confirmation goes through
                            // setPickupQuantitiesScannedFirst, and only while the new confirmed
                            // count is within the quantity.
                            if (sd.getPickupConfirmQty() != null && sd.getPickupConfirmQty() != 0) {
                                if (confirmed <= sd.getQuantity())
                                    StringHelpers.setPickupQuantitiesScannedFirst(internalCount, sd, confirmed);
                            }
                            else StringHelpers.setPickupQuantities(confirmed, sd, internalCount);

                            confirmedItemsCount = countPickupConfirmed();
                            // The success tone marks the scan that brings the pickup confirmation
                            // up to the line quantity. The check icon below uses the same
                            // comparison.
                            if (sd.getQuantity().intValue() == sd.getPickupConfirmQty().doubleValue()) {
                                this.successPlayer.start();
                            }
                            this.xOfYView.setVisibility(View.VISIBLE);
                            this.scanResultView.setVisibility(View.VISIBLE);
                            xOfYView.setText(
                                    String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), sd.getPickupConfirmQty().intValue(), sd.getQuantity())
                            );
                            if (sd.getPickupConfirmQty() != null && sd.getPickupConfirmQty().doubleValue() == sd.getQuantity().intValue()) {
                                scanIconView.setVisibility(View.VISIBLE);
                            } else {
                                scanIconView.setVisibility(View.INVISIBLE);
                            }
                        }
                        else if(sd.getConfirmationType() != null && sd.getConfirmationType().equalsIgnoreCase("W")) {
                            logger.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));
                            double confirmedQty = 0;
                            if(sd.getPickupConfirmQty() != null) {
                                confirmedQty = sd.getPickupConfirmQty();
                            }
                            int internalScannedQty = 0;
                            if(sd.getPickupScannedQty() != null) {
                                internalScannedQty = sd.getPickupScannedQty();
                            }

                            if(internalScannedQty < sd.getWeight() && confirmedQty < sd.getWeight()) {
                                internalScannedQty++;
                                confirmedQty++;
                            }
                            if(sd.getPickupConfirmQty() != null && (double)sd.getPickupConfirmQty() != 0) {
                                if(confirmedQty <= sd.getWeight())
                                    StringHelpers.setPickupQuantitiesScannedFirst(internalScannedQty, sd, confirmedQty);
                                else internalScannedQty--;
                            }
                            else { StringHelpers.setPickupQuantities(internalScannedQty, sd, internalScannedQty); }
                            // Weight and volume lines are counted by comparing confirmed and
                            // target values in stopDetails, even in pickup mode, through
                            // countWeightOrVolumeConfirmed.
                            confirmedItemsCount = countWeightOrVolumeConfirmed(true);
                            if(sd.getQuantity() == (double)sd.getPickupConfirmQty()) {
                                successPlayer.start();
                            }
                            xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, sd.getWeight()));
                        }
                        else if(sd.getConfirmationType() != null && sd.getConfirmationType().equalsIgnoreCase("V")) {
                            logger.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ")));
                            double confirmedQty = 0;
                            if(sd.getPickupConfirmQty() != null) {
                                confirmedQty = sd.getPickupConfirmQty();
                            }
                            int internalScannedQty = 0;
                            if(sd.getPickupScannedQty() != null) {
                                internalScannedQty = sd.getPickupScannedQty();
                            }

                            if(internalScannedQty < sd.getVolume() && confirmedQty < sd.getVolume()) {
                                internalScannedQty++;
                                confirmedQty++;
                            }
                            if(sd.getPickupConfirmQty() != null && (double)sd.getPickupConfirmQty() != 0) {
                                if(confirmedQty <= sd.getVolume())
                                    StringHelpers.setPickupQuantitiesScannedFirst(internalScannedQty, sd, confirmedQty);
                                else internalScannedQty--;
                            }
                            else { StringHelpers.setPickupQuantities(internalScannedQty, sd, internalScannedQty); }
                            confirmedItemsCount = countWeightOrVolumeConfirmed(false);
                            xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, sd.getVolume()));
                        }
                        // After any counted pickup scan, the button label is reset to the
                        // exception text, so tapping it opens the exception screen for this line
                        // rather than the comment dialog.
                        exceptionButton.setText(getResources().getString(R.string.exception_txt));
                        exceptionButton.setVisibility(View.VISIBLE);
                    }

                    totalDeliveredView.setText(
                            String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), confirmedItemsCount, pickupDetails.size())
                    );
                }
                else {
                    // For delivery, the picked count replaces the ordered quantity as the target.
                    // For example, 10 ordered and 8 picked means 8 scans complete the line. The
                    // change is saved by the update further down.
                    if (sd.getPickupConfirmQty() != null) {
                        sd.setQuantity(sd.getPickupConfirmQty().intValue());
                    }

                    if(sd.getConfirmationType() == null || "P".equalsIgnoreCase(sd.getConfirmationType())) {
                        logger.logger.info(StringHelpers.appendConfirmationType(sd, StringHelpers.newBuilderOf("DeliveryScan:ConfirmationType:")));
                        // A delivery line that already has an exception reason is shown with its
                        // reason text and current count, and is not incremented.
                        if (AndroidUtility.isNotBlank(sd.getExceptionReasonCode())) {
                            exceptionButton.setText(getExceptionReasonValue(sd));
                            int confirmedQty = sd.getConfirmedQty() != null ? sd.getConfirmedQty() : 0;
                            confirmedItemsCount = countConfirmedDetails();
                            xOfYView.setText(String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), confirmedQty, sd.getQuantity()));
                        }
                        else {
                            int confirmedQty = 0, scannedQty = 0;

                            if (sd.getConfirmedQty() != null) {
                                confirmedQty = sd.getConfirmedQty();
                            }

                            if (sd.getScannedQuantity() != null) {
                                scannedQty = sd.getScannedQuantity();
                            }

                            // For piece delivery, both counters rise by one only while each is
                            // below the quantity. A first scan stores the scanned count as the
                            // confirmed count. Later scans are stored only within the quantity.
                            // For example, quantity 4 with no counts yet becomes 1 of 4.
                            if(scannedQty < sd.getQuantity() && confirmedQty < sd.getQuantity()) {
                                scannedQty++;
                                confirmedQty++;
                            }
                            if(sd.getConfirmedQty() != null && sd.getConfirmedQty() != 0) {
                                if(confirmedQty <= sd.getQuantity()) {
                                    sd.setScannedQuantity(scannedQty);
                                    sd.setConfirmedQty(confirmedQty);
                                }
                            }
                            else {
                                sd.setConfirmedQty(scannedQty);
                                sd.setScannedQuantity(scannedQty);
                            }
                            confirmedItemsCount = countConfirmedDetails();
                            xOfYView.setVisibility(View.VISIBLE);
                            scanResultView.setVisibility(View.VISIBLE);
                            if(sd.getConfirmedQty().equals(sd.getQuantity())) {
                                this.successPlayer.start();
                            }

                            exceptionButton.setText(getResources().getString(R.string.exception_txt));

                            xOfYView.setText(String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), sd.getConfirmedQty(), sd.getQuantity()));
                        }
                    }
                    else if(sd.getConfirmationType() != null && sd.getConfirmationType().equalsIgnoreCase("W")) {
                        // Weight and volume delivery lines keep their confirmed amount in the
                        // double field confirmedDQty while the scanned count stays an integer. The
                        // capping and the put-back-by-one steps are the same as in pickup.
                        double confirmedQty = 0;

                        if(sd.getConfirmedDQty() != null) {
                            confirmedQty = sd.getConfirmedDQty();
                        }

                        int internalScannedQty = 0;

                        if(sd.getScannedQuantity() != null) {
                            internalScannedQty = sd.getScannedQuantity();
                        }

                        if(internalScannedQty < sd.getWeight() && confirmedQty < sd.getWeight()) {
                            internalScannedQty++;
                            confirmedQty++;
                        }
                        if(sd.getConfirmedDQty() != null && (double)sd.getConfirmedDQty() != 0) {
                            if(confirmedQty <= sd.getWeight()) {
                                sd.setScannedQuantity(internalScannedQty);
                                sd.setConfirmedDQty(confirmedQty);
                            }
                            else { internalScannedQty--; }
                        }
                        else {
                            sd.setConfirmedDQty((double) internalScannedQty);
                            sd.setScannedQuantity(internalScannedQty);
                        }
                        confirmedItemsCount = countWeightOrVolumeConfirmed(true);
                        xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, sd.getWeight()));
                    }
                    else if(sd.getConfirmationType() != null && sd.getConfirmationType().equalsIgnoreCase("V")) {
                        double confirmedQty = 0;
                        if(sd.getConfirmedDQty() != null) {
                            confirmedQty = sd.getConfirmedDQty();
                        }
                        int internalScannedQty = 0;
                        if(sd.getScannedQuantity() != null) {
                            internalScannedQty = sd.getScannedQuantity();
                        }
                        if(internalScannedQty < sd.getVolume() && confirmedQty < sd.getVolume()) {
                            internalScannedQty++;
                            confirmedQty++;
                        }
                        if(sd.getConfirmedDQty() != null && (double)sd.getConfirmedDQty() != 0) {
                            if(confirmedQty <= sd.getVolume()) {
                                sd.setScannedQuantity(internalScannedQty);
                                sd.setConfirmedDQty(confirmedQty);
                            }
                            else internalScannedQty--;
                        }
                        else {
                            sd.setConfirmedDQty((double) internalScannedQty);
                            sd.setScannedQuantity(internalScannedQty);
                        }
                        confirmedItemsCount = countWeightOrVolumeConfirmed(false);
                        xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, sd.getVolume()));
                    }
                    totalDeliveredView.setText(
                            String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), confirmedItemsCount, this.stopDetails.size())
                    );
                }
                try {
                    // Each pallet line is saved as soon as it is counted. A failed update is
                    // logged and the loop goes on to the next line, so some lines may be saved and
                    // others not.
                    getDatabaseHelper().getStopDetailDao().update(sd);
                }
                catch (Exception ex) {
                    logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while updating internal scanned quantity.")));
                }

                // The total counts every line of stopDetails that has a quantity or either
                // exception code. When the confirmed count returned by the last counting step
                // equals that total, finishScanning runs, which may close the screen before later
                // pallet lines are processed.
                totalCount = 0;
                if (this.stopDetails != null) {
                    for (StopDetail stopDetail : this.stopDetails) {
                        if (stopDetail.getQuantity() != null || stopDetail.getPickupExceptionReasonCode() != null || stopDetail.getExceptionReasonCode() != null) {
                            totalCount++;
                        }
                    }
                }

                if (confirmedItemsCount == totalCount) {
                    finishScanning();
                }
            }
        }
        else {
            // Not-found feedback is the same wherever it appears: a double beep, the bottom panel
            // hidden, a red item-not-found message and a 400 ms vibration.
            beepPlayer.start();
            bottomLayout.setVisibility(View.GONE);
            scanResultView.setVisibility(View.VISIBLE);
            scanResultView.setText(getLocalizedString(R.string.stopdelivery_scan_itemnotfound));
            scanResultView.setBackgroundColor(getResources().getColor(R.color.red_6d));
            vibrateDevice();
        }
        // Scanning restarts after a one-second pause, whether or not any pallet line was
        // processed.
        new Thread(this.restartScanTask).start();
    }

    /**
     * A code-bearing confirmation from the pallet dialog needs no handling in this screen.
     */
    @Override
    public void onConfirmWithCode(String code, String tag) {
    }

    @Override
    public void onCancel(String tag) {
        // When the result panel is showing, a dialog cancel hides both the result text and the
        // bottom panel, leaving the camera view clear for the next read.
        if(this.bottomLayout != null && this.bottomLayout.getVisibility() == View.VISIBLE) {
            this.scanResultView.setVisibility(View.VISIBLE);
            this.scanResultView.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
        }
    }

    public final void finishScanning() {
        // return_item mode goes back to AddProductActivity with the stop id instead of the
        // delivery flow. Every other mode may open the stop delivery screen and update a group of
        // stops, then ends the activity.
        if("return_item".equalsIgnoreCase(comingFrom)) {
            String stopId = this.stopId;
            Intent intent = new Intent(this, AddProductActivity.class);
            intent.putExtra("stopId",stopId);
            startActivity(intent);
            finish();
        }
        else {
            // The "manualDelivery" preference is parsed with Boolean.valueOf, so only the text
            // "true", in any case, turns it on. A missing preference counts as false.
            boolean isManualDelivery = Boolean.valueOf(getPreference("manualDelivery"));
            logger.logger.info(StringHelpers.concatBoolean("DeliveryScan:doneScanning:manualDeliver:", isManualDelivery));
            logger.logger.info(StringHelpers.newBuilderOf("DeliveryScan:doneScanning:isUpdateVinScan:").append(this.scanVin).toString());

            // Unless delivery is manual or the screen was opened to scan a VIN, the delivery
            // screen for the last matched stopId is opened.
            if(!isManualDelivery && !this.scanVin) {
                this.openStopDelivery(this.stopId, false, false, null);
            }

            // Group handling needs more than one stop. In pickup mode, each stop with a numeric
            // status below 30 and pickup confirmation "01" is moved to status "30" with code
            // "7068". In other modes, except return_to_origin_screen, stops below status 90 get a
            // pending signature and the consolidated view opens on the first stop. A non-numeric
            // status throws inside the try block and is only logged.
            if (this.stops != null && this.stops.size() > 1) {
                try {
                    if ("pickup".equalsIgnoreCase(comingFrom)) {
                        for (Stop stop : stops) {
                            if (30 > Integer.parseInt(stop.getStatus())) {
                                if (AndroidUtility.isNotBlank(stop.getPuConfirmation())) {
                                    if ("01".equals(stop.getPuConfirmation())) {
                                        updateStopStatus(stop, "30", "7068");
                                    }
                                }
                            }
                        }
                    } else if (!"return_to_origin_screen".equalsIgnoreCase(comingFrom)) {
                        Stop mainStop = null;
                        for (Stop stop : stops) {
                            if (mainStop == null) mainStop = stop;
                            if (90 > Integer.parseInt(stop.getStatus()))
                                updatePendingSignature(stop);
                        }

                        openConsolidatedStopGroup(true, StopLoadUtils.getStopLatLng(mainStop), mainStop, "delivery", false, false);
                    }
                }
                catch (Exception ex) {
                    logger.logger.info(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Database Exception in solvilio scanning : ")));
                }
            }

            finish();
        }
    }

    public final void startReaderDevice() {
        // Every call creates a new phone-camera reader that draws into previewContainer, using the
        // purchase key from the string resources. The outcome of connect is reported through
        // onConnectionCompleted, and the reader settings are applied later in
        // onConnectionStateChanged. onStart calls this each time, and so does a granted camera
        // permission.
        this.readerDevice = ReaderDevice.getPhoneCameraDevice(this, 0, 0, this.previewContainer, this.getString(R.string.solvilio_purchase_key));
        this.readerDevice.setReaderDeviceListener(this);
        this.readerDevice.connect(this);
    }

    /**
     * This opens the pallet dialog, passing the pallet-found text with the pallet id and the
     * confirm text with the number of lines on the pallet. The fragment is added to container_rel
     * and the back stack only when no fragment with the same tag is present, so repeated reads of
     * the pallet while the dialog is open do not stack dialogs. The tag string must stay identical
     * in both lookups.
     */
    @SuppressLint("StringFormatMatches")
    public final void showPalletDialog(String trueValue, int count) {
        try {
            Fragment newFragment = new PalletDialogFragment();
            FragmentManager fm = getSupportFragmentManager();
            fm.findFragmentByTag("'PalletDialog");
            Bundle args = new Bundle();
            args.putString("Msg", getResources().getString(R.string.pallet_found) + trueValue);
            args.putString("Error", String.format(this.getResources().getString(R.string.confirm_pallet), count));
            boolean isBlue = false;
            args.putBoolean("Blue", isBlue);
            newFragment.setArguments(args);
            newFragment.setTargetFragment(null, 1);
            FragmentTransaction ft = fm.beginTransaction();
            if (fm.findFragmentByTag("'PalletDialog") == null) {
                ft.add(R.id.container_rel, newFragment, "'PalletDialog");
                ft.addToBackStack("'PalletDialog");
                ft.commit();
            }
        }
        catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Pallet Dialog")));
        }
    }

    /**
     * This counts return lines whose return confirm quantity equals their return total, leaving
     * out lines of line type "02". Both values must be non-null. For example, lines at 2 of 2, 1
     * of 2 and null of 3 give 1. A null or empty stopDetails gives 0.
     */
    public final int countReturnConfirmed() {
        int confirmedCount = 0;
        if (this.stopDetails != null) {
            for(StopDetail stopDetail : this.stopDetails) {
                if (!"02".equalsIgnoreCase(stopDetail.getLineType())) {
                    if(stopDetail.getReturnConfirmQty() != null &&
                            stopDetail.getReturnTotalQty() != null &&
                            stopDetail.getReturnConfirmQty().equals(stopDetail.getReturnTotalQty())) {
                        confirmedCount++;
                    }
                }
            }
        }
        return confirmedCount;
    }

    /**
     * A pickup line counts when its pickup confirmation and quantity are both set, and either the
     * confirmation equals the quantity or the line has a pickup exception code. For example, 3.0
     * confirmed of 3 counts, 1.0 of 3 with an exception counts, and a null confirmation never
     * counts.
     */
    public final int countPickupConfirmed() {
        int confirmedCount = 0;
        if (this.pickupDetails != null) {
            for (StopDetail stopDetail : this.pickupDetails) {
                if(stopDetail.getPickupConfirmQty() != null && stopDetail.getQuantity() != null
                        && (stopDetail.getPickupConfirmQty().doubleValue() == stopDetail.getQuantity()
                        || stopDetail.getPickupExceptionReasonCode() != null)) {
                    confirmedCount++;
                }
            }
        }
        return confirmedCount;
    }

    /**
     * A delivery line counts when its confirmed and ordered quantities are both set, and either
     * they are equal or the line has an exception code. This feeds both the totals and the finish
     * check.
     */
    public final int countConfirmedDetails() {
        int confirmedCount = 0;
        if (this.stopDetails != null) {
            for(StopDetail stopDetail : this.stopDetails) {
                if (stopDetail.getConfirmedQty() != null && stopDetail.getQuantity() != null &&
                        (stopDetail.getConfirmedQty().equals(stopDetail.getQuantity()) || stopDetail.getExceptionReasonCode() != null)) {
                    confirmedCount++;
                }
            }
        }
        return confirmedCount;
    }

    /**
     * This walks stopDetails in every mode and compares the confirmed amount with the weight or
     * the volume using exact Double equality. For example, 3.0 confirmed of weight 3.0 counts, and
     * 2.0 of 3.0 does not.
     */
    public final int countWeightOrVolumeConfirmed(boolean isWeight) {
        int confirmedCount = 0;

        for (StopDetail stopDetail : this.stopDetails) {
            if (isWeight) {
                if(stopDetail.getConfirmedDQty() != null && stopDetail.getWeight() != null && stopDetail.getConfirmedDQty().equals(stopDetail.getWeight())) {
                    confirmedCount++;
                }
            }
            else {
                if(stopDetail.getConfirmedDQty() != null && stopDetail.getVolume() != null && stopDetail.getConfirmedDQty().equals(stopDetail.getVolume())) {
                    confirmedCount++;
                }
            }
        }

        return confirmedCount;
    }

    /**
     * This returns the read text to the caller under "scannedVinValue" with RESULT_OK and closes
     * the screen. The caller reads it in its own result handler.
     */
    public final void returnScannedVin(String scannedVin) {
        logger.logger.info(StringHelpers.concat("DeliveryScan:sendScannedVin:", scannedVin));
        Intent resultIntent = new Intent();
        resultIntent.putExtra("scannedVinValue", scannedVin);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In return_item mode, back goes to AddProductActivity for the same stop rather than to
        // the previous screen. The toolbar's home button takes this same path.
        if("return_item".equalsIgnoreCase(comingFrom)) {
            String stopId = this.stopId;
            Intent intent = new Intent(this, AddProductActivity.class);
            intent.putExtra("stopId", stopId);
            startActivity(intent);
            finish();

        } else super.onBackPressed();
    }

    /**
     * A non-blank comment is shown in stopNbrView and written onto the row that
     * createScannedDetail last created. A failed lookup or update is only logged, while the
     * comment stays on screen. exceptionComments is then set to null, so the next created row
     * starts without it. A blank comment clears the display instead.
     */
    @Override
    public void onCommentAdded(String comment, String category) {
        this.exceptionComments = comment;
        if (AndroidUtility.isNotBlank(comment)) {
            this.stopNbrView.setVisibility(View.VISIBLE);

            this.stopNbrView.setText(this.exceptionComments);

            try {
                StopDetail stopDetails = getDatabaseHelper().getStopDetailDao().getStopDetailByStopDetailId(this.lastStopDetailId);
                stopDetails.setExceptionComments(this.exceptionComments);
                getDatabaseHelper().getStopDetailDao().update(stopDetails);
            }
            catch (Exception ex) {
                logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error updating retrun item comment")));
            }

            this.exceptionComments = null;
        } else {
            this.stopNbrView.setText("");
            this.stopNbrView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The block runs for request code 2, which is the exception screen, or for any result of
        // RESULT_OK. Each line in stopDetails is refreshed from the database so that edits made on
        // the other screen appear here, and then the mode's total is redrawn.
        if(requestCode == 2 || resultCode == RESULT_OK) {
            bottomLayout.setVisibility(View.GONE);
            ArrayList<StopDetail> list = new ArrayList<StopDetail>();
            try {
                for(StopDetail stopDetail : this.stopDetails) {
                    getDatabaseHelper().getStopDetailDao().refresh(stopDetail);
                    list.add(stopDetail);
                }
                // Clearing and refilling puts the refreshed line objects back into the same list
                // object, so a pickupDetails that refers to this list still sees them.
                this.stopDetails.clear();
                this.stopDetails.addAll(list);

                if ("pickup".equalsIgnoreCase(comingFrom) && this.pickupDetails != null) {
                    totalDeliveredView.setText(
                            String.format(getText(R.string.solvilio_scan_all_totaldelivered).toString(), countPickupConfirmed(), pickupDetails.size())
                    );
                }
                else if ("return_screen".equalsIgnoreCase(comingFrom)) {
                    totalDeliveredView.setText(
                            String.format(getText(R.string.solvilio_scan_all_totaldelivered).toString(), countReturnConfirmed(), stopDetails.size())
                    );
                }
                else {
                    totalDeliveredView.setText(
                            String.format(getText(R.string.solvilio_scan_all_totaldelivered).toString(), countConfirmedDetails(), stopDetails.size())
                    );
                }
            }
            catch (Exception ex) {
                logger.logger.info(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("The exception happened in solvilio: ")));
            }
        }
    }

    /**
     * Disconnects and unavailability are only logged. Reconnection happens in
     * onAvailabilityChanged when the device becomes available again, or when onStart runs next.
     */
    public final void handleDisconnected() {
        logger.logger.info("Solvilio:onDisconnected");
    }

    /**
     * This runs together with the double beep whenever a read matches nothing. It uses the system
     * vibrator service.
     */
    public final void vibrateDevice() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 400 milliseconds
        v.vibrate(400);
    }

    // Since we are using the Solvilio library reference to scan via one of our existing
    // activities, we need to override the event methods on some of the reader device items.
    @Override
    public void onAvailabilityChanged(ReaderDevice device) {
        // Availability changes of the reader device reach this screen through the listener set in
        // startReaderDevice.
        if (device.getAvailability() == ReaderDevice.Availability.AVAILABLE) {
            // Try to connect if disconnected and
            // the reader device becomes available again
            this.readerDevice.connect(this);
        } else {
            this.handleDisconnected();
        }
    }

    @Override
    public void onConnectionCompleted(ReaderDevice device, Throwable e) {
        // On a connection error caused by missing camera permission, the permission is requested
        // with code 12322, which onRequestPermissionsResult handles. Every error is then logged as
        // a disconnect. A successful connection needs nothing here because setup happens on the
        // state change.
        if(e != null) {
            if(e instanceof CameraPermissionException) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 12322);
            }
            this.handleDisconnected();
        }
    }

    @Override
    public void onConnectionStateChanged(ReaderDevice device) {
        // Once connected, Code 39 and Code 128 are enabled through the SDK, and the device's
        // command channel turns on UPC/EAN, ITF-14 and MicroPDF417. It also sets the image size,
        // the Code 39 length range and the decoder effort to the values listed. Images and overlay
        // graphics are enabled last, because onReadResultReceived renders them into previewImage.
        if (device.getConnectionState() == ConnectionState.Connected) {
            logger.logger.info("Solvilio:onConnected");
            this.readerDevice.setSymbologyEnabled(Symbology.C39, true, null);
            this.readerDevice.setSymbologyEnabled(Symbology.C128, true, null);
            this.readerDevice.getDataManSystem().sendCommand("SET SYMBOL.UPC-EAN ON");
            this.readerDevice.getDataManSystem().sendCommand("SET SYMBOL.ITF14 ON");
            this.readerDevice.getDataManSystem().sendCommand("SET SYMBOL.MICROPDF417 ON");
            this.readerDevice.getDataManSystem().sendCommand("SET IMAGE.SIZE 0");
            this.readerDevice.getDataManSystem().sendCommand("SET C39.CODESIZE OFF 1 40");
            this.readerDevice.getDataManSystem().sendCommand("SET DECODER.EFFORT 3");
            this.readerDevice.enableImage(true);
            this.readerDevice.enableImageGraphics(true);
        } else if (device.getConnectionState() == ConnectionState.Disconnected) {
            this.handleDisconnected();
        }
    }

    /**
     * This runs for every decode. It collects the read text, matches it against the mode's
     * candidate lines, updates counters and the result panel, saves the matched line, and may
     * finish scanning. The not-found feedback plays when nothing matches, except in return_item
     * mode. Scanning restarts at the end, except in VIN mode, which returns early.
     */
    @Override
    public void onReadResultReceived(ReaderDevice device, ReadResults readResults) {
        // Clearing both lists and the preview first makes sure nothing from the previous read is
        // matched or shown.
        this.readResults.clear();
        this.readResultMaps.clear();
        this.previewImage.setImageBitmap(null);

        String attempt = "";
        StopDetail stopDetails = null;

        // Without sub-results, only the first result is used. With sub-results, each one is
        // recorded and the read text ends up as the text of the last good sub-read. For example,
        // sub-results good "A", bad, good "B" give the text "B" and three map entries.
        if (!(readResults.getSubResults() != null && readResults.getSubResults().size() > 0)) {
            if(readResults.getCount() > 0) {
                ReadResult firstResult = readResults.getResultAt(0);
                // A bad read still adds an entry, with "NO READ" as its text, but the read text
                // itself stays an empty string.
                if(firstResult.isGoodRead()) {
                    this.readResults.add(firstResult);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("resultText", firstResult.getReadString());
                    attempt = firstResult.getReadString();
                    if (firstResult.getSymbology() != null) map.put("resultType", firstResult.getSymbology().getName());
                    else map.put("resultType", "UNKNOWN SYMBOLOGY");

                    this.readResultMaps.add(map);
                    this.readResultMaps.size();
                }
                else {
                    this.readResults.add(firstResult);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("resultText", "NO READ");
                    map.put("resultType","");
                    this.readResultMaps.add(map);
                    this.readResultMaps.size();
                }

                // A camera image gets the SVG graphics drawn on top of it. With graphics only, the
                // SVG is rendered alone. With neither, the preview stays empty.
                if (firstResult.getImage() != null) {
                    this.previewImage.setImageBitmap(this.renderSvgOverBitmap(firstResult.getImageGraphics(), firstResult.getImage()));
                } else if (firstResult.getImageGraphics() != null) {
                    this.previewImage.setImageBitmap(this.renderSvgToBitmap(firstResult.getImageGraphics()));
                }
            }
        } else {
            for (ReadResult subResult : readResults.getSubResults()) {
                if(subResult.isGoodRead()) {
                    this.readResults.add(subResult);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("resultText", subResult.getReadString());
                    attempt = subResult.getReadString();
                    if (subResult.getSymbology() != null) map.put("resultType", subResult.getSymbology().getName());
                    else map.put("resultType", "UNKNOWN SYMBOLOGY");

                    this.readResultMaps.add(map);
                    this.readResultMaps.size();
                } else {
                    this.readResults.add(subResult);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("resultText", "NO READ");
                    map.put("resultType","");
                    this.readResultMaps.add(map);
                    this.readResultMaps.size();
                }

                if (subResult.getImage() != null) {
                    this.previewImage.setImageBitmap(this.renderSvgOverBitmap(subResult.getImageGraphics(), subResult.getImage()));
                } else if (subResult.getImageGraphics() != null) {
                    this.previewImage.setImageBitmap(this.renderSvgToBitmap(subResult.getImageGraphics()));
                } else {
                    // For sub-results, the preview is set from each sub-result in turn, so it ends
                    // up showing the last one's image, or nothing.
                    this.previewImage.setImageBitmap(null);
                }
            }
        }

        // In VIN mode, nothing is matched against lines. A read longer than 30 characters brings
        // up a dismiss-only message; a 17-character read, for example, is returned at once. Both
        // cases return before the restart at the end of this method.
        if(this.scanVin) {
            logger.logInfo("Called From StopDEliveryException Screen to scan updated vin and code value scanned : " + attempt);
            if(attempt.length() > 30) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                DialogUtils.showMessageWithListeners(this, getSupportFragmentManager(),this.getLocalizedString(R.string.app_name),this.getString(R.string.stopdelivery_scan_item_length_exceeds_30char), false, listener, null);
            } else {
                this.returnScannedVin(attempt);
            }
            return;
        } else {
            // For pickup, each line's stop is loaded. When that stop has a vizzion reference with
            // a type "01" stop, that stop is used for the check instead. A line is a candidate
            // when canStartStop rejects its stop, or when the company setting for confirming
            // pickups is enabled.
            if("pickup".equalsIgnoreCase(this.comingFrom)) {
                if (this.pickupDetails != null) {
                    try {
                        for(StopDetail stopDetail : this.pickupDetails) {
                            Stop stop = getDatabaseHelper().getStopDao().queryForId(stopDetail.getStopId().getStopId());
                            if(stop.getVizzonRef() != null) {
                                Stop stop1 = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "01");
                                if(stop1 != null) {
                                    stop = stop1;
                                }
                            }

                            if(!this.canStartStop(stop) || CompanySettings.getInstance(this).isConfirmPickupEnabled()) {
                                if(readResultMaps.size() > 0) {
                                    // A pallet id match, ignoring case, takes priority. It
                                    // collects every pickup line with that pallet id and opens the
                                    // pallet dialog. Otherwise the exact product identifier or the
                                    // tote id, ignoring case, selects the line. The search stops
                                    // at the first matching line.
                                    if (stopDetail.getPalletID() != null) {
                                        if( stopDetail.getPalletID().equalsIgnoreCase(attempt)) {
                                            // Get all the pallet scanned
                                            stopDetails = stopDetail;

                                            this.palletDetails = new ArrayList<StopDetail>();
                                            for (StopDetail sd :this.pickupDetails) {
                                                if (sd.getPalletID() != null && sd.getPalletID().equalsIgnoreCase(stopDetail.getPalletID())) {
                                                    this.palletDetails.add(sd);
                                                }
                                            }

                                            // If value is found, call pallet dialog
                                            this.showPalletDialog(stopDetail.getPalletID(), this.palletDetails.size());
                                            break;
                                        }
                                        else if(attempt.equals(stopDetail.getProductIdentifier()) || (stopDetail.getToteId() != null && stopDetail.getToteId().equalsIgnoreCase(attempt))) {
                                            stopDetails = stopDetail;
                                            break;
                                        }
                                    }
                                    else if(attempt.equals(stopDetail.getProductIdentifier()) || (stopDetail.getToteId() != null && stopDetail.getToteId().equalsIgnoreCase(attempt))) {
                                        stopDetails = stopDetail;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex) {
                        logger.logError(StringHelpers.newBuilderOf("Error getting stopDetail").append(ex.toString()).toString());
                    }
                }
            }
            else if(("return_screen".equalsIgnoreCase(this.comingFrom) || "return_item".equalsIgnoreCase(this.comingFrom)) || this.stopDetails != null) {
                if("return_screen".equalsIgnoreCase(this.comingFrom) || "return_item".equalsIgnoreCase(this.comingFrom)) {
                    if(attempt != null) {
                        try {
                            // The read is checked against the stop's non-return lines. If the stop
                            // has none, any read is accepted straight away. If it has some, the
                            // duplicate rule used in createScannedDetail applies, and only a read
                            // that is not a duplicate is accepted.
                            Stop stop = getDatabaseHelper().getStopDao().queryForId(this.stopId);
                            List<StopDetail> nonReturnDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutReturnType(stop);
                            if(nonReturnDetails == null || nonReturnDetails.size() <= 0) {
                                this.bottomLayout.setVisibility(View.VISIBLE);
                                this.scanResultView.setVisibility(View.VISIBLE);
                                this.scanResultView.setBackgroundColor(getResources().getColor(R.color.green_86));
                                this.scanResultView.setText(getLocalizedString(R.string.item_added));
                                this.scanIconView.setImageResource(R.drawable.check_circle_green);
                                this.productView.setVisibility(View.VISIBLE);
                                this.productView.setText(attempt);

                                if (AndroidUtility.isNotBlank(this.exceptionComments)) {
                                    this.stopNbrView.setVisibility(View.VISIBLE);
                                    this.stopNbrView.setText(this.exceptionComments);
                                } else {
                                    this.stopNbrView.setVisibility(View.INVISIBLE);
                                }

                                this.stopId = stop.getStopId();
                                this.cartonTypeView.setText(this.returnItemValue);
                                // Setting scannedCount and pendingScanValue hands the read to
                                // createScannedDetail just below, and the panel shows it as 1 of
                                // 1.
                                this.scannedCount = 1;
                                this.pendingScanValue = attempt;
                                this.xOfYView.setVisibility(View.VISIBLE);
                                this.xOfYView.setText(String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), 1, 1));
                                this.exceptionButton.setText(this.getResources().getString(R.string.comment));
                                this.exceptionButton.setVisibility(View.VISIBLE);
                                this.totalDeliveredView.setText(String.format(this.getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), 1,1));
                                this.scanIconView.setVisibility(View.VISIBLE);
                            } else {
                                boolean isExist = false;
                                for (StopDetail stopdetail : nonReturnDetails) {
                                    if (((stopdetail.getProductIdentifier() != null || stopdetail.getProduct() != null) && (returnItemDlv.equalsIgnoreCase("RA") || (stopdetail.getDlvType() != null && !stopdetail.getDlvType().equalsIgnoreCase("RT")))) &&
                                            (attempt.equalsIgnoreCase(stopdetail.getProductIdentifier()) || attempt.equalsIgnoreCase(stopdetail.getProduct()))) {
                                        isExist = true;
                                        String positiveBtn = null;
                                        if (stopdetail.getDlvType() != null)
                                            positiveBtn = this.getLocalizedString(R.string.item_exist);
                                        else
                                            positiveBtn = this.getLocalizedString(R.string.item_exist_delivery);

                                        // Confirming the duplicate message ends scanning. In
                                        // return_item mode that means going back to
                                        // AddProductActivity.
                                        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finishScanning();
                                            }
                                        };

                                        DialogUtils.showMessageWithListener(this, getSupportFragmentManager(), getString(R.string.app_name), positiveBtn, true, btnListener);

                                        break;
                                    }
                                }

                                if(!isExist) {
                                    this.bottomLayout.setVisibility(View.VISIBLE);
                                    this.scanResultView.setVisibility(View.VISIBLE);
                                    this.scanResultView.setBackgroundColor(getResources().getColor(R.color.green_86));
                                    this.scanResultView.setText(getLocalizedString(R.string.item_added));
                                    this.scanIconView.setImageResource(R.drawable.check_circle_green);
                                    this.productView.setVisibility(View.VISIBLE);
                                    this.productView.setText(attempt);
                                    if (AndroidUtility.isNotBlank(this.exceptionComments)) {
                                        this.stopNbrView.setVisibility(View.VISIBLE);
                                        this.stopNbrView.setText(this.exceptionComments);
                                    } else {
                                        this.stopNbrView.setVisibility(View.INVISIBLE);
                                    }
                                    this.stopId = stop.getStopId();
                                    this.cartonTypeView.setText(this.returnItemValue);
                                    this.scannedCount = 1;
                                    this.pendingScanValue = attempt;
                                    this.xOfYView.setVisibility(View.VISIBLE);
                                    this.xOfYView.setText(String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), 1, 1));
                                    this.exceptionButton.setText(this.getResources().getString(R.string.comment));
                                    this.exceptionButton.setVisibility(View.VISIBLE);
                                    this.totalDeliveredView.setText(String.format(this.getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), 1, 1));
                                    this.scanIconView.setVisibility(View.VISIBLE);
                                }
                            }

                            // Only an accepted read sets scannedCount to 1. A duplicate leaves it
                            // at 0, so no row is created. In these flows no match is stored in the
                            // local stopDetails, so the not-found branch at the end still runs,
                            // and it stays silent only in return_item mode.
                            if (this.scannedCount == 1)
                                this.createScannedDetail(this.pendingScanValue);
                        }
                        catch (Exception ex) {
                            logger.logError(StringHelpers.newBuilderOf("Exception").append(ex.toString()).toString());
                        }
                    }
                } else {
                    try {
                        // For delivery, each line of stopDetails is a candidate only while
                        // canStartStop rejects its stop. There is no paired-stop swap and no
                        // setting override here. The pallet, product-identifier and tote rules are
                        // the same as for pickup.
                        for(StopDetail stopDetail : this.stopDetails) {
                            if(this.readResultMaps.size() > 0) {
                                Stop stop = getDatabaseHelper().getStopDao().queryForId(stopDetail.getStopId().getStopId());
                                if (!this.canStartStop(stop)) {

                                    if (stopDetail.getPalletID() != null) {
                                        if( stopDetail.getPalletID().equalsIgnoreCase(attempt)) {
                                            // Get all the pallet scanned
                                            stopDetails = stopDetail;
                                            this.palletDetails = new ArrayList<StopDetail>();
                                            for (StopDetail sd :this.stopDetails) {
                                                if (sd.getPalletID() != null && sd.getPalletID().equalsIgnoreCase(stopDetail.getPalletID())) {
                                                    this.palletDetails.add(sd);
                                                }
                                            }
                                            // If value is found, call pallet dialog
                                            this.showPalletDialog(stopDetail.getPalletID(), this.palletDetails.size());
                                            break;
                                        }
                                        else if(stopDetail.getProductIdentifier().equals(attempt) || (stopDetail.getToteId() != null && stopDetail.getToteId().equalsIgnoreCase(attempt))) {
                                            stopDetails = stopDetail;
                                            break;
                                        }
                                    }
                                    else if(stopDetail.getProductIdentifier().equals(attempt) || (stopDetail.getToteId() != null && stopDetail.getToteId().equalsIgnoreCase(attempt))) {
                                        stopDetails = stopDetail;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception exception) {
                        logger.logError(StringHelpers.newBuilderOf("Erro getting stop arrived").append(exception.toString()).toString());
                    }
                }
            }
        }

        if(stopDetails != null){
            try{
                // The matched line's stop becomes the shown stop number and the new stopId. The
                // line's id becomes lastResultPos, which the exception button passes on.
                Stop stop = getDatabaseHelper().getStopDao().queryForId(stopDetails.getStopId().getStopId());
                this.stopNbrView.setText(stop.getStopNbr());

                this.stopId = stop.getStopId();
                this.lastResultPos = stopDetails.getStopDetailId();
            }
            catch(SQLException ex){
                logger.logError(StringHelpers.newBuilderOf("Exception while getting Stop from scan:").append(ex.toString()).toString());
            }

            try {
                // In pickup mode with a vizzion reference, currentStop is replaced by the type
                // "01" stop sharing that reference before it is checked below.
                if(this.currentStop.getVizzonRef() != null && this.comingFrom.equalsIgnoreCase("pickup")) {
                    Stop stop1 = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(this.currentStop.getVizzonRef(), "01");
                    if(stop1 != null) {
                        this.currentStop = null;
                        this.currentStop = stop1;
                    }
                }
            }
            catch (Exception ex) {
                logger.logError(StringHelpers.newBuilderOf("Exception getting Stop").append(ex.toString()).toString());
            }

            // The result panel and counting run when canStartStop rejects currentStop, when pickup
            // confirmation is enabled in pickup mode, or in either return-screen mode. Otherwise
            // the match only updates the stop number, stopId and lastResultPos, and nothing is
            // saved.
            if (!this.canStartStop(this.currentStop) && !(("return_screen".equalsIgnoreCase(this.comingFrom) && "return_to_origin_screen".equalsIgnoreCase(this.comingFrom)))
                    || this.comingFrom.equalsIgnoreCase("pickup") && CompanySettings.getInstance(this).isConfirmPickupEnabled()
                    || "return_screen".equalsIgnoreCase(this.comingFrom)
                    || "return_to_origin_screen".equalsIgnoreCase(this.comingFrom)) {
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.scanResultView.setVisibility(View.VISIBLE);
                this.scanResultView.setBackgroundColor(this.getResources().getColor(R.color.green_86));
                scanIconView.setImageResource(R.drawable.check_circle_green);
                this.productView.setVisibility(View.VISIBLE);
                this.productView.setText(stopDetails.getProduct());
                this.scanResultView.setText(this.getLocalizedString(R.string.stopdelivery_scan_itemfound));

                // The carton label shows the line's product category. When that is absent in
                // return_item mode it falls back to the return item value, and otherwise it is
                // hidden.
                if (stopDetails.getProductCategory() != null) {
                    this.cartonTypeView.setText(stopDetails.getProductCategory());
                } else if ("return_item".equalsIgnoreCase(comingFrom)) {
                    this.cartonTypeView.setText(this.returnItemValue);
                } else {
                    this.cartonTypeView.setVisibility(View.INVISIBLE);
                }

                int confirmedItemsCount = 0;
                if("pickup".equalsIgnoreCase(this.comingFrom)) {
                    // A scanned pallet is confirmed through the pallet dialog
                    if (stopDetails.getPalletID() == null || !attempt.equals(stopDetails.getPalletID())) {
                        if (AndroidUtility.isNotBlank(stopDetails.getPickupExceptionReasonCode())) {
                            exceptionButton.setVisibility(View.VISIBLE);
                            scanIconView.setImageResource(R.drawable.item_partial_error_circle_icon);
                            exceptionButton.setText(getPickupExceptionReasonValue(stopDetails));
                            confirmedItemsCount = countPickupConfirmed();
                            int pickQty = stopDetails.getPickupConfirmQty() != null ? stopDetails.getPickupConfirmQty().intValue() : 0;
                            xOfYView.setText(
                                    String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), pickQty, stopDetails.getQuantity())
                            );
                        }
                        else {
                            this.xOfYView.setVisibility(View.VISIBLE);
                            // This follows the same pickup piece rule as onConfirm. For example,
                            // quantity 2 with no pickup counts gives 1 and 1, stored through
                            // setPickupQuantities, and shows 1 of 2 without the check icon.
                            if(stopDetails.getConfirmationType() == null || "P".equalsIgnoreCase(stopDetails.getConfirmationType())) {
                                logger.logInfo(StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ").append(stopDetails.getConfirmationType()).toString());
                                double confirmed = 0;
                                if(stopDetails.getPickupConfirmQty() != null) {
                                    confirmed = stopDetails.getPickupConfirmQty();
                                } else confirmed = 0;

                                int internalCount = 0;
                                if(stopDetails.getPickupScannedQty() != null) {
                                    internalCount = stopDetails.getPickupScannedQty();
                                } else internalCount = 0;

                                if(internalCount <= stopDetails.getQuantity() && confirmed <= stopDetails.getQuantity()) {
                                    internalCount++;
                                    confirmed++;
                                }

                                if(stopDetails.getPickupConfirmQty() != null && stopDetails.getPickupConfirmQty() != 0) {
                                    if(confirmed <= stopDetails.getQuantity()) {
                                        StringHelpers.setPickupQuantitiesScannedFirst(internalCount, stopDetails, confirmed);
                                    }
                                }
                                else {
                                    StringHelpers.setPickupQuantities(confirmed, stopDetails, internalCount);
                                }

                                confirmedItemsCount = countPickupConfirmed();
                                if(stopDetails.getQuantity().intValue() == stopDetails.getPickupConfirmQty().doubleValue()) {
                                    this.successPlayer.start();
                                }
                                this.xOfYView.setVisibility(View.VISIBLE);
                                this.scanResultView.setVisibility(View.VISIBLE);
                                xOfYView.setText(
                                        String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), stopDetails.getPickupConfirmQty().intValue(), stopDetails.getQuantity())
                                );
                                if (stopDetails.getPickupConfirmQty() != null && stopDetails.getPickupConfirmQty().doubleValue() == stopDetails.getQuantity().intValue()) {
                                    scanIconView.setVisibility(View.VISIBLE);
                                }
                                else {
                                    scanIconView.setVisibility(View.INVISIBLE);
                                }
                            }
                            else if(stopDetails.getConfirmationType() != null && stopDetails.getConfirmationType().equalsIgnoreCase("W")) {
                                logger.logInfo(StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ").append(stopDetails.getConfirmationType()).toString());
                                double confirmedQty = 0;
                                if(stopDetails.getPickupConfirmQty() != null) {
                                    confirmedQty = stopDetails.getPickupConfirmQty();
                                }
                                int internalScannedQty = 0;
                                if(stopDetails.getPickupScannedQty() != null) {
                                    internalScannedQty = stopDetails.getPickupScannedQty();
                                }

                                if(internalScannedQty < stopDetails.getWeight() && confirmedQty < stopDetails.getWeight()) {
                                    internalScannedQty++;
                                    confirmedQty++;
                                }
                                if(stopDetails.getPickupConfirmQty() != null && (double)stopDetails.getPickupConfirmQty() != 0) {
                                    if(confirmedQty <= stopDetails.getWeight())
                                        StringHelpers.setPickupQuantitiesScannedFirst(internalScannedQty, stopDetails, confirmedQty);
                                    else internalScannedQty--;
                                }
                                else { StringHelpers.setPickupQuantities(internalScannedQty, stopDetails, internalScannedQty); }
                                confirmedItemsCount = countWeightOrVolumeConfirmed(true);
                                if(stopDetails.getQuantity() == (double)stopDetails.getPickupConfirmQty()) {
                                    successPlayer.start();
                                }
                                xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, stopDetails.getWeight()));
                            } else if(stopDetails.getConfirmationType() != null && stopDetails.getConfirmationType().equalsIgnoreCase("V")) {
                                logger.logInfo(StringHelpers.newBuilderOf("DeliveryScan:ExternalScanner:ConfirmationType: ").append(stopDetails.getConfirmationType()).toString());
                                double confirmedQty = 0;
                                if(stopDetails.getPickupConfirmQty() != null) {
                                    confirmedQty = stopDetails.getPickupConfirmQty();
                                }
                                int internalScannedQty = 0;
                                if(stopDetails.getPickupScannedQty() != null) {
                                    internalScannedQty = stopDetails.getPickupScannedQty();
                                }

                                if(internalScannedQty < stopDetails.getVolume() && confirmedQty < stopDetails.getVolume()) {
                                    internalScannedQty++;
                                    confirmedQty++;
                                }
                                if(stopDetails.getPickupConfirmQty() != null && (double)stopDetails.getPickupConfirmQty() != 0) {
                                    if(confirmedQty <= stopDetails.getVolume())
                                        StringHelpers.setPickupQuantitiesScannedFirst(internalScannedQty, stopDetails, confirmedQty);
                                    else internalScannedQty--;
                                }
                                else { StringHelpers.setPickupQuantities(internalScannedQty, stopDetails, internalScannedQty); }
                                confirmedItemsCount = countWeightOrVolumeConfirmed(false);
                                xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, stopDetails.getVolume()));
                            }
                            exceptionButton.setText(getResources().getString(R.string.exception_txt));
                            exceptionButton.setVisibility(View.VISIBLE);
                        }
                        // The pickup total is the confirmed pickup lines over all pickup
                        // candidates.
                        totalDeliveredView.setText(String.format(this.getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), confirmedItemsCount, this.pickupDetails.size()));
                    }
                }
                else if(!"return_screen".equalsIgnoreCase(this.comingFrom) && !"return_to_origin_screen".equalsIgnoreCase(this.comingFrom)){
                    // A scanned pallet is confirmed through the pallet dialog
                    if (stopDetails.getPalletID() == null || !stopDetails.getPalletID().equalsIgnoreCase(attempt)) {
                        // Here too the picked count, when present, becomes the delivery target
                        // before counting.
                        if (stopDetails.getPickupConfirmQty() != null) {
                            stopDetails.setQuantity(stopDetails.getPickupConfirmQty().intValue());
                        }

                        if(stopDetails.getConfirmationType() == null || "P".equalsIgnoreCase(stopDetails.getConfirmationType())){
                            logger.logInfo(StringHelpers.newBuilderOf("DeliveryScan:ConfirmationType:").append(stopDetails.getConfirmationType()).toString());
                            int confirmedQty = 0, scannedQty = 0;

                            if (AndroidUtility.isNotBlank(stopDetails.getExceptionReasonCode())) {
                                exceptionButton.setText(getExceptionReasonValue(stopDetails));
                                confirmedQty = stopDetails.getConfirmedQty() != null ? stopDetails.getConfirmedQty() : 0;
                                confirmedItemsCount = countConfirmedDetails();
                                xOfYView.setText(String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), confirmedQty, stopDetails.getQuantity()));
                            }
                            else {
                                if (stopDetails.getConfirmedQty() != null) {
                                    confirmedQty = stopDetails.getConfirmedQty();
                                }
                                if (stopDetails.getScannedQuantity() != null) {
                                    scannedQty = stopDetails.getScannedQuantity();
                                }

                                // For example, quantity 3 at 3 and 3 is not incremented, is stored
                                // unchanged and still plays the success tone. A fourth read of a
                                // full line changes nothing but the sound.
                                if (scannedQty < stopDetails.getQuantity() && confirmedQty < stopDetails.getQuantity()) {
                                    scannedQty++;
                                    confirmedQty++;
                                }

                                if (stopDetails.getConfirmedQty() == null || stopDetails.getConfirmedQty() == 0) {
                                    stopDetails.setConfirmedQty(scannedQty);
                                    stopDetails.setScannedQuantity(scannedQty);
                                } else {
                                    if (confirmedQty <= stopDetails.getQuantity()) {
                                        stopDetails.setScannedQuantity(scannedQty);
                                        stopDetails.setConfirmedQty(confirmedQty);
                                    }
                                }

                                confirmedItemsCount = countConfirmedDetails();
                                xOfYView.setVisibility(View.VISIBLE);
                                scanResultView.setVisibility(View.VISIBLE);

                                if (stopDetails.getConfirmedQty().equals(stopDetails.getQuantity())) {
                                    this.successPlayer.start();
                                }
                                exceptionButton.setText(getResources().getString(R.string.exception_txt));
                                xOfYView.setText(String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), stopDetails.getConfirmedQty(), stopDetails.getQuantity()));
                            }
                        }
                        else if(stopDetails.getConfirmationType() != null && stopDetails.getConfirmationType().equalsIgnoreCase("W")) {
                            double confirmedQty = 0;
                            if(stopDetails.getConfirmedDQty() != null) {
                                confirmedQty = stopDetails.getConfirmedDQty();
                            }
                            int internalScannedQty = 0;
                            if(stopDetails.getScannedQuantity() != null) {
                                internalScannedQty = stopDetails.getScannedQuantity();
                            }

                            if(internalScannedQty < stopDetails.getWeight() && confirmedQty < stopDetails.getWeight()) {
                                internalScannedQty++;
                                confirmedQty++;
                            }
                            if(stopDetails.getConfirmedDQty() != null && (double)stopDetails.getConfirmedDQty() != 0) {
                                if(confirmedQty <= stopDetails.getWeight()) {
                                    stopDetails.setScannedQuantity(internalScannedQty);
                                    stopDetails.setConfirmedDQty(confirmedQty);
                                }
                                else { internalScannedQty--; }
                            }
                            else {
                                stopDetails.setConfirmedDQty((double) internalScannedQty);
                                stopDetails.setScannedQuantity(internalScannedQty);
                            }
                            confirmedItemsCount = countWeightOrVolumeConfirmed(true);
                            xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, stopDetails.getWeight()));
                        }
                        else if(stopDetails.getConfirmationType() != null && stopDetails.getConfirmationType().equalsIgnoreCase("V")) {
                            double confirmedQty = 0;
                            if(stopDetails.getConfirmedDQty() != null) {
                                confirmedQty = stopDetails.getConfirmedDQty();
                            }
                            int internalScannedQty = 0;
                            if(stopDetails.getScannedQuantity() != null) {
                                internalScannedQty = stopDetails.getScannedQuantity();
                            }
                            if(internalScannedQty < stopDetails.getVolume() && confirmedQty < stopDetails.getVolume()) {
                                internalScannedQty++;
                                confirmedQty++;
                            }
                            if(stopDetails.getConfirmedDQty() != null && (double)stopDetails.getConfirmedDQty() != 0) {
                                if(confirmedQty <= stopDetails.getVolume()) {
                                    stopDetails.setScannedQuantity(internalScannedQty);
                                    stopDetails.setConfirmedDQty(confirmedQty);
                                }
                                else { internalScannedQty--; }
                            }
                            else {
                                stopDetails.setConfirmedDQty((double) internalScannedQty);
                                stopDetails.setScannedQuantity(internalScannedQty);
                            }
                            confirmedItemsCount = countWeightOrVolumeConfirmed(false);
                            xOfYView.setText(String.format(getText(R.string.stopdelivery_scan_dxofy).toString(), internalScannedQty, stopDetails.getVolume()));
                        }
                        // Total delivered.
                        this.totalDeliveredView.setText(String.format(this.getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), confirmedItemsCount, this.stopDetails.size()));
                    }
                }
                else {
                    // The return-screen modes count only piece lines, against the return total.
                    // Both counters rise while each is at most the total. A first scan stores the
                    // count. Later scans are stored only within the total. For example, total 2 at
                    // 1 and 1 becomes 2 of 2 and plays the success tone. Any exception in this
                    // block is shown as not found.
                    try {
                        xOfYView.setVisibility(View.VISIBLE);
                        if(stopDetails.getConfirmationType() == null || "P".equalsIgnoreCase(stopDetails.getConfirmationType())) {
                            logger.logInfo("DeliveryScan:ExternalScanner:ConfirmationType: " + stopDetails.getConfirmationType());
                            double confirmedQty = 0;
                            int internalScannedQty = 0;

                            if (stopDetails.getReturnConfirmQty() != null) {
                                confirmedQty = stopDetails.getReturnConfirmQty();
                            }

                            if (stopDetails.getReturnScannedQty() != null) {
                                internalScannedQty = stopDetails.getReturnScannedQty();
                            }

                            if (internalScannedQty <= stopDetails.getReturnTotalQty() && confirmedQty <= stopDetails.getReturnTotalQty()) {
                                internalScannedQty++;
                                confirmedQty++;
                            }

                            if (stopDetails.getReturnConfirmQty() == null || stopDetails.getReturnConfirmQty() == 0) {
                                stopDetails.setReturnConfirmQty((int) confirmedQty);
                                stopDetails.setReturnScannedQty(internalScannedQty);
                            }
                            else {
                                if(confirmedQty <= stopDetails.getReturnTotalQty()) {
                                    stopDetails.setReturnScannedQty(internalScannedQty);
                                    stopDetails.setReturnConfirmQty((int)confirmedQty);
                                }
                            }

                            confirmedItemsCount = countReturnConfirmed();
                            if(stopDetails.getReturnTotalQty().intValue() == stopDetails.getReturnConfirmQty().intValue()) {
                                this.successPlayer.start();
                            }
                            this.xOfYView.setVisibility(View.VISIBLE);
                            this.scanResultView.setVisibility(View.VISIBLE);
                            xOfYView.setText(String.format(this.getText(R.string.stopdelivery_scan_xofy).toString(), stopDetails.getReturnConfirmQty(), stopDetails.getReturnTotalQty()));
                            if(stopDetails.getReturnConfirmQty() != null && stopDetails.getReturnConfirmQty().intValue() == stopDetails.getReturnTotalQty().intValue()) {
                                scanIconView.setVisibility(View.VISIBLE);
                            } else {
                                scanIconView.setVisibility(View.INVISIBLE);
                            }
                            // To hide exception button.
                            this.exceptionButton.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        logger.logError("error occured while scanning return item: " + e);
                        beepPlayer.start();
                        bottomLayout.setVisibility(View.GONE);
                        scanResultView.setVisibility(View.VISIBLE);
                        scanResultView.setText(getLocalizedString(R.string.stopdelivery_scan_itemnotfound));
                        scanResultView.setBackgroundColor(getResources().getColor(R.color.red_6d));
                        vibrateDevice();
                    }
                    totalDeliveredView.setText(String.format(this.getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), confirmedItemsCount, this.stopDetails.size()));
                }

                try {
                    // The matched line is saved once, after counting. A failed update is logged,
                    // and the panel still shows the new counts.
                    getDatabaseHelper().getStopDetailDao().update(stopDetails);
                }
                catch (Exception ex) {
                    logger.logError(StringHelpers.newBuilderOf("Exception while updating internal scanned quantity.").append(ex.toString()).toString());
                }

                // Finishing compares the mode's confirmed count with the size of stopDetails in
                // every mode, including pickup, where the count comes from pickupDetails.
                if (confirmedItemsCount == this.stopDetails.size()) {
                    finishScanning();
                }
            }
        }
        else {
            // Reads that match nothing give the not-found feedback, except in return_item mode,
            // where the return path has already handled the read.
            if(!this.comingFrom.equalsIgnoreCase("return_item")) {
                this.beepPlayer.start();
                this.bottomLayout.setVisibility(View.GONE);
                this.scanResultView.setVisibility(View.VISIBLE);
                this.scanResultView.setText(this.getLocalizedString(R.string.stopdelivery_scan_itemnotfound));
                this.scanResultView.setBackgroundColor(this.getResources().getColor(R.color.red_6d));
                this.vibrateDevice();
            }
        }

        // Scanning restarts one second later on a worker thread, after every read that was not a
        // VIN read.
        new Thread(restartScanTask).start();
    }

    /**
     * This renders the overlay SVG by itself into a new ARGB_8888 bitmap the size of the display,
     * with the SVG view box stretched to the same size. It returns null on any failure, which
     * leaves the preview empty.
     */
    public final Bitmap renderSvgToBitmap(String svgStr) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            SVG svg = SVG.getFromString(svgStr);
            svg.setDocumentViewBox(0, 0, width, height);
            svg.setDocumentHeight(height);
            svg.setDocumentWidth(width);
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            svg.renderToCanvas(c);
            return b;
        } catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while renderSvg2. Exception:")));
            return null;
        }
    }

    /**
     * This draws the overlay SVG onto a mutable copy of the camera frame, so the reader's bitmap
     * is left as it was. The view box is sized to the display, not to the frame. On any failure
     * the frame is returned without the overlay.
     */
    public final Bitmap renderSvgOverBitmap(String svgStr, Bitmap parentBitmap) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            SVG svg = SVG.getFromString(svgStr);
            svg.setDocumentViewBox(0, 0, width, height);
            svg.setDocumentHeight(height);
            svg.setDocumentWidth(width);
            Bitmap b = parentBitmap.copy(parentBitmap.getConfig(), true);
            Canvas c = new Canvas(b);
            svg.renderToCanvas(c);
            return b;
        }
        catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while renderSvg1. Exception:")));
            return parentBitmap;
        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_solvilio_scan);

        final RelativeLayout container=(RelativeLayout) findViewById(R.id.container_rel);

        // The activity must be started with extras, because the keys are read from the bundle
        // without a null check.
        Bundle extras = this.getIntent().getExtras();
        this.loadId = extras.getString("loadId");
        this.stopId = extras.getString("stopId");

        this.stopGroupIds = extras.getStringArrayList("stopGroupIds");

        // The missing-key defaults are false for "isScanVin" and "" for "coming_from", so
        // comparisons on comingFrom never meet a null in the normal start path.
        this.scanVin = extras.getBoolean("isScanVin", false);

        this.comingFrom = extras.getString("coming_from", "");

        if(extras.containsKey("isException")) this.isException = extras.getBoolean("isException");

        Toolbar toolBar = (Toolbar) this.findViewById(R.id.toolbar);

        if (toolBar != null) {
            this.setSupportActionBar(toolBar);

            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolBar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));

            // The toolbar title names the mode: pickup, return to origin, return item, or the
            // delivery title for everything else.
            if ("pickup".equalsIgnoreCase(this.comingFrom)) {
                this.getSupportActionBar().setTitle(this.getLocalizedString(R.string.activity_title_scanpickup));
            }
            else if ("return_to_origin_screen".equalsIgnoreCase(this.comingFrom)){
                this.getSupportActionBar().setTitle(this.getLocalizedString(R.string.activity_title_return_screen_scan));
            }
            else if("return_item".equalsIgnoreCase(comingFrom)) {
                this.getSupportActionBar().setTitle(this.getLocalizedString(R.string.scan_ret));
            }
            else {
                this.getSupportActionBar().setTitle(this.getString(R.string.activity_title_scandelivery));
            }
        }
        else {
            // Without a toolbar in the layout, the action bar is hidden.
            this.getSupportActionBar().hide();
        }

        // The two sounds are created once per activity and released in onDestroy.
        this.beepPlayer = MediaPlayer.create(this, R.raw.dbl_beep);
        this.successPlayer = MediaPlayer.create(this, R.raw.success_tone);

        this.scanResultView = (TextView)this.findViewById(R.id.solvilio_stopdelivery_scan_scanresult);
        this.productView = (TextView)this.findViewById(R.id.solvilio_stopdelivery_scan_product);
        this.stopNbrView = (TextView)this.findViewById(R.id.solvilio_stopdelivery_scan_stop_nbr);
        this.totalDeliveredView = (TextView)this.findViewById(R.id.solvilio_stopdelivery_scan_totaldelivered);
        this.exceptionButton = (TextView)this.findViewById(R.id.tv_solvilio_exception_button);
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.solvilio_bottom_linear_layout);
        this.parentLayout = (RelativeLayout) this.findViewById(R.id.parent_relative_layout);
        this.itemTitleView = (TextView) this.findViewById(R.id.solvilio_stopdelivery_scan_item_tile);
        this.totalItemsView = (TextView) this.findViewById(R.id.total_items);

        if(AndroidUtility.isNotBlank(this.comingFrom) && this.comingFrom.equalsIgnoreCase("return_item")) {
            this.returnItemValue = extras.getString("return_item_value");
            this.returnItemDlv = extras.getString("return_item_dlv");
            this.returnItemDispName = extras.getString("return_item_disp_name");
            extras.getInt("scan_req");
        }

        try {
            // Visibility depends on the mode. Both return modes hide the item-list area.
            // return_item also shows the returned-units total, which is summed from the stop's
            // return lines as in createScannedDetail. return_to_origin_screen keeps the list
            // visible but not clickable. Delivery hides it when opened for an exception.
            if ("return_screen".equalsIgnoreCase(this.comingFrom)) {
                this.parentLayout.setVisibility(View.INVISIBLE);
                this.totalItemsView.setVisibility(View.INVISIBLE);
            }
            else if ("return_item".equalsIgnoreCase(this.comingFrom)) {
                this.parentLayout.setVisibility(View.INVISIBLE);
                this.totalItemsView.setVisibility(View.VISIBLE);

                this.returnStop = getDatabaseHelper().getStopDao().queryForId(this.stopId);

                List<StopDetail> stopDetails = getDatabaseHelper().getStopDetailDao().getReturnStopDetailsByStopId(this.returnStop);

                if (stopDetails == null) {
                    this.totalItemsView.setText(String.format(this.getResources().getString(R.string.total_return_unit), 0));
                } else {
                    int quantity = 0;

                    for (StopDetail sd : stopDetails) {
                        quantity += sd.getConfirmedQty().intValue();
                    }
                    this.totalItemsView.setText(String.format(this.getResources().getString(R.string.total_return_unit), quantity));
                }
            }
            else if ("return_to_origin_screen".equalsIgnoreCase(this.comingFrom)) {
                this.parentLayout.setVisibility(View.VISIBLE);
                this.itemTitleView.setVisibility(View.GONE);
                this.parentLayout.setClickable(false);
                this.totalItemsView.setVisibility(View.INVISIBLE);
            }
            else {
                if (this.isException) {
                    this.parentLayout.setVisibility(View.INVISIBLE);
                }
                else {
                    this.parentLayout.setVisibility(View.VISIBLE);
                    this.itemTitleView.setVisibility(View.VISIBLE);
                    this.totalItemsView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error in coming from value")));
        }

        // On a new instance stopDetails is still null here, because only loadStops in onResume
        // fills it. That means this block is skipped and onResume sets the total instead.
        if(this.stopDetails != null) {
            if ("pickup".equalsIgnoreCase(this.comingFrom) && this.pickupDetails != null) {
                totalDeliveredView.setText(
                        String.format(getText(R.string.solvilio_scan_all_totaldelivered).toString(), countPickupConfirmed(), pickupDetails.size())
                );
            }
            else if ("return_screen".equalsIgnoreCase(comingFrom)) {
                totalDeliveredView.setText(
                        String.format(getText(R.string.solvilio_scan_all_totaldelivered).toString(), countReturnConfirmed(), stopDetails.size())
                );
            }
            else if("return_item".equalsIgnoreCase(comingFrom)) {
                totalDeliveredView.setText(
                        String.format(getText(R.string.solvilio_scan_all_totaldelivered).toString(), scannedCount, 1)
                );
            }
            else {
                totalDeliveredView.setText(
                        String.format(getText(R.string.solvilio_scan_all_totaldelivered).toString(), countConfirmedDetails(), stopDetails.size())
                );
            }
        }

        this.xOfYView = (TextView)this.findViewById(R.id.solvilio_stopdelivery_scan_xofy);

        this.scanIconView = (ImageView) this.findViewById(R.id.solvilio_stopdelivery_scan_icon);

        this.previewContainer = (RelativeLayout) this.findViewById(R.id.rlPreviewContainer);

        this.previewImage = (ImageView) this.findViewById(R.id.ivPreview);

        // The read lists are created here, before onStart connects the reader, so the first read
        // can clear and fill them.
        this.readResults = new ArrayList<ReadResult>();
        this.readResultMaps = new ArrayList<HashMap<String, String>>();

        this.itemTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a load id is present, the item list is opened for currentStop's load if
                // that is known. The stop group and mode are passed along so the list shows the
                // same lines.
                if (loadId != null && !loadId.equalsIgnoreCase("")) {
                    if (currentStop != null && currentStop.getLoadId() != null &&
                            currentStop.getLoadId().getLoadId() != null) {
                        loadId = currentStop.getLoadId().getLoadId();
                    }
                }
                openItemListFromScan(loadId, stopGroupIds,comingFrom, "");
            }
        });

        this.exceptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exception screen is started with request code 2, which onActivityResult uses
                // to refresh the lines and totals. It receives the last matched stop, the line,
                // and the mode.
                if (SolvilioScanActivity.this.exceptionButton.getText().toString().equalsIgnoreCase("exception")) {
                    Intent intent = new Intent(SolvilioScanActivity.this, StopDeliveryExceptionActivity.class);

                    intent.putExtra("stopId", stopId);
                    intent.putExtra("resultPos", lastResultPos);
                    intent.putExtra("coming_from", comingFrom);

                    SolvilioScanActivity.this.startActivityForResult(intent, 2);
                }
                else {
                    new AddCommentDialog(SolvilioScanActivity.this).show(getSupportFragmentManager(), FilterStopDialogFragment.class.getCanonicalName());
                }
            }
        });

        this.cartonTypeView = (TextView)this.findViewById(R.id.txt_carton_type);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.scanner_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();

        // The home button goes through onBackPressed so that return_item mode goes back to
        // AddProductActivity.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        if (id == R.id.confirm_btn) {
            if(comingFrom.equalsIgnoreCase("return_item")) {
                finishScanning();
            }
            else {
                // With stops loaded, validateConsolidateList must approve them before scanning can
                // finish. Otherwise a pending-stops message is shown and the screen stays open.
                // Without stops, scanning finishes straight away.
                if (this.stops != null && this.stops.size() > 0) {

                    boolean isValid = this.validateConsolidateList(this.stops, comingFrom, null, false);

                    if(isValid) {
                        finishScanning();
                    }
                    else {
                        showMessageDialog(this.getResources().getString(R.string.pending_stops),
                                this.getResources().getString(R.string.dialog_stops_pending_in_conolidation));
                    }
                    return true;
                }
                else {
                    finishScanning();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode) {
            // 12322 is the request code used by both onConnectionCompleted and the rationale
            // dialog.
            case 12322: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Start the camera.
                    if (this.readerDevice != null && this.readerDevice.getConnectionState() != ConnectionState.Connected) {
                        this.startReaderDevice();
                        this.previewImage.setImageBitmap(null);
                        new Thread(this.restartScanTask).start();
                    } else {
                        logger.logger.info("readerDevice is null or connection is not connected.");
                    }

                } else {
                    // Permission has been denied.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        // When the platform says a rationale should be shown, a dialog lets the
                        // user ask for the permission again. When it says none should be shown,
                        // nothing happens and the camera stays off.
                        new AlertDialog.Builder(this)
                                .setMessage("You need to allow access to the Camera")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(SolvilioScanActivity.this,
                                                new String[]{Manifest.permission.CAMERA}, 12322);
                                    }
                                }).setNegativeButton(this.getString(R.string.cancel), null)
                                .create()
                                .show();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The load is refreshed, or found by loadId, and then loadStops rebuilds the candidate
        // lines, except in VIN mode. The total line is redrawn for the mode. add_product_screen
        // and VIN mode hide the totals and the list area instead. Any exception is logged, and
        // super.onResume still runs at the end.
        try {
            if (this.load != null) {
                getDatabaseHelper().getLoadDao().refresh(this.load);
            }
            else if (this.loadId != null) {
                this.load = getDatabaseHelper().getLoadDao().findLoadByLoadId(this.loadId);
                getDatabaseHelper().getLoadDao().refresh(this.load);
            }

            if (!this.scanVin) {
                this.loadStops();
            }

            if(comingFrom.equalsIgnoreCase("pickup")) {
                int count = countPickupConfirmed();
                totalDeliveredView.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), count, pickupDetails.size()));
            }
            else if(comingFrom.equalsIgnoreCase("add_product_screen") || this.scanVin ) {
                totalDeliveredView.setVisibility(View.GONE);
                parentLayout.setVisibility(View.GONE);
            }
            else if(("return_to_origin_screen".equalsIgnoreCase(this.comingFrom))) {
                int count = countReturnConfirmed();
                totalDeliveredView.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), count, stopDetails.size()));
            }
            else {
                int count = countConfirmedDetails();
                totalDeliveredView.setText(String.format(getLocalizedString(R.string.solvilio_scan_pick_totaldelivered).toString(), count, stopDetails.size()));
            }
        }
        catch(Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error refredhing load")));
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        // The reader is connected every time the activity becomes visible, which pairs with the
        // disconnect in onStop. The stale preview is cleared, and scanning starts after the
        // one-second delay.
        super.onStart();

        startReaderDevice();
        this.previewImage.setImageBitmap(null);
        new Thread(this.restartScanTask).start();
    }

    @Override
    public void onStop() {
        // Scanning is stopped, the device is disconnected and availability listening is ended, so
        // the camera is given up while the activity is hidden. onStart creates a new device next
        // time.
        this.readerDevice.stopScanning();
        if (this.readerDevice != null)
            this.readerDevice.disconnect();
        try {
            this.readerDevice.stopAvailabilityListening();
        }
        catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while stop scanning. Exception:")));
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The null checks cover sound players that were never created.
        if (this.beepPlayer != null) this.beepPlayer.release();
        if (this.successPlayer != null) this.successPlayer.release();
        super.onDestroy();
    }
}
