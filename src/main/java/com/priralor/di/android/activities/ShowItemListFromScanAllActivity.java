/*
 * Shows every item line of a group of stops in one list so the user can confirm lines one by one
 * or all at once. It keeps a running picked-against-total count and completes the stops from the
 * toolbar action. onCreate reads the stop group from the intent extras, loadStopDetails gathers
 * all lines into allDetails, and refreshList or populateItems rebuild displayedDetails, which is
 * the same list instance the adapter renders. The row callback, the all-items checkbox and the
 * background confirmAllLoads write quantities to the database and adjust the shared
 * pickedQuantity, totalQuantity and confirmedCount fields. A comingFrom of "pickup" selects the
 * pickup quantity fields; any other value selects the delivery fields.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.StopManager2;
import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.DialogUtils;
import unnamed.FinishOnClickListener;
import unnamed.AndroidUtility;
import unnamed.ScanAllSearchTextWatcher;
import unnamed.ScanAllSearchEditorActionListener;
import unnamed.SearchTouchListener;
import unnamed.StopLoadUtils;
import unnamed.ScanAllItemAdapter;
import unnamed.CompanySettings;

/**
 * Implements View.OnClickListener only for the all-items checkbox; onClick handles no other view
 * id.
 */
public class ShowItemListFromScanAllActivity extends AbstractDiStopActivity implements View.OnClickListener {

    /**
     * Static so the static helpers at the end of the class can log through it as well.
     */
    public static AppLogger log = new AppLogger(ShowItemListFromScanAllActivity.class);

    public RecyclerView itemList;
    /**
     * Renders displayedDetails; refreshList and populateItems also assign its details field before
     * notifying it.
     */
    public ScanAllItemAdapter adapter;
    /**
     * Rows currently on screen. After refreshList the lines still to scan come first, then the
     * done ones. After populateItems only lines matching the search text appear, in allDetails
     * order. The list is cleared and refilled in place rather than replaced.
     */
    public List<StopDetail> displayedDetails;
    /**
     * Every line of every stop in the group, rebuilt from the database by loadStopDetails; totals
     * and searches start from here.
     */
    public List<StopDetail> allDetails;
    /**
     * Stops checked by isEligibleToComplete; set in onCreate and onLoadListUpdated from
     * getDropOffStopForRespectivePickupStop.
     */
    public List<Stop> stops;
    /**
     * Stop handled last by loadStopDetails; a paired stop of type "01" is swapped for the stop of
     * type "02" that shares its getVizzonRef value.
     */
    public Stop activeStop;
    /**
     * Lines counted as fully confirmed. refreshList, sortPickupDetail and populateItems raise it,
     * and setDetailConfirmed moves it by one. populateItems and the uncheck branch of onClick
     * reset it to zero, and the check branch sets it to the shown row count.
     */
    public int confirmedCount = 0;
    public EditText searchEditText;
    public TextView totalCountText;
    public TextView scanAllText;
    public MenuItem doneMenuItem;
    /**
     * Line types passed to isStopDone as excluded when deciding whether a stop still has open
     * lines.
     */
    public String[] exludedLinedTypes = {"03"};
    /**
     * Overwritten for each stop in loadStopDetails, so it holds the exception reason codes for the
     * company of the last stop loaded; getReasonCodeValue searches it.
     */
    public List<ReasonCode> reasonCodes;
    public String stopId;
    /**
     * Stops whose lines were loaded, after any paired-stop swap; in pickup mode without a linked
     * stop the done action marks these complete.
     */
    public List<Stop> stopList;
    public CheckBox allItemsCheckBox;
    public TextView itemHeaderText;
    public Toolbar toolbar;
    /**
     * fromPickupProcess is compared with "PickupProcessScreen" to choose the completion path, both
     * in the done action and in markStopsComplete.
     */
    public String loadId, fromPickupProcess;
    /**
     * Stop as queried by id before any paired-stop swap; after loadStopDetails it is normally the
     * last id's stop and gives the location for the consolidated group view.
     */
    public Stop currentStop;
    /**
     * Ids of the stops shown together. It must not be null, since loadStopDetails and
     * onLoadListUpdated iterate it directly; onLoadListUpdated replaces it with the subset it
     * keeps.
     */
    public ArrayList<String> stopGroupIds;

    /**
     * Only results arriving with this request code trigger a reload in onActivityResult.
     */
    public int requestCode = 233;
    public String comingFrom;
    /**
     * Sum of getQuantity over allDetails, recomputed by refreshList; lines with a null quantity
     * add nothing.
     */
    public int totalQuantity = 0;
    /**
     * A double because it adds confirmed weights and volumes as well as counts; it is rounded to
     * an int whenever shown or compared with totalQuantity.
     */
    public double pickedQuantity = 0;
    /**
     * Set true by loadStopDetails when a stop of type "01" is paired. Only that method assigns
     * this field, so once true it stays true. The done action then marks the group ids complete
     * and opens the consolidated group.
     */
    public boolean hasLinkedStop = false;

    /**
     * After the base class refresh, keeps only the group ids whose stop exists and either is
     * unpaired while in pickup mode or is neither complete nor in progress. It then resolves
     * stops, reloads lines and redraws. The rejectedStops list collects the ids that stay in the
     * group.
     */
    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        try {
            List<String> rejectedStops = new ArrayList<String>();
            for (String stopId : stopGroupIds) {
                Stop stop = getDatabaseHelper().getStopDao().getStopById(stopId, "99");
                // This local shadows the hasLinkedStop field, which this loop leaves unchanged.
                boolean hasLinkedStop = StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper());
                if (stop != null && ((!hasLinkedStop && isPickupMode()) || (!StopManager2.getInstance().isStopComplete(stop, hasLinkedStop) && !StopManager2.getInstance().isInProgress(stop, hasLinkedStop)))) {
                    rejectedStops.add(stop.getStopId());
                }
            }
            // A fresh list replaces the field, so the list taken from the intent extras is not
            // modified.
            stopGroupIds = new ArrayList<String>();
            stopGroupIds.addAll(rejectedStops);
            stops = getDropOffStopForRespectivePickupStop(getDatabaseHelper().getStopDao().findStopByIdList(stopGroupIds));
            loadStopDetails();
            refreshList();
        } catch (Exception e) {
            log.logger.info("error occured in showitem list screen: " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_item_list_from_scan_all);

        // getExtras returns null when the intent carries no extras, and the reads below would then
        // throw. Callers must pass at least stopGroupIds.
        Bundle extras = getIntent().getExtras();
        loadId = extras.getString("loadId");
        stopId = extras.getString("stopId");
        comingFrom = extras.getString("coming_from");
        fromPickupProcess = extras.getString("From_Pickup_Process");
        stopGroupIds = extras.getStringArrayList("stopGroupIds");

        try {
            // Any failure in this block is caught and logged, leaving loadId as it was read from
            // the extras.
            stops = getDropOffStopForRespectivePickupStop(getDatabaseHelper().getStopDao().findStopByIdList(stopGroupIds));
            // With a non-blank stopId, the load comes from the stop of type "02" with that id.
            // Without one, the first group id becomes stopId and supplies the load id.
            if (stopId != null && AndroidUtility.isNotBlank(stopId)) {
                Stop stop = getDatabaseHelper().getStopDao().findStopByIdAndStopType(stopId, "02");
                loadId = stop.getLoadId().getLoadId();
            } else if (stopGroupIds != null && stopGroupIds.size() > 0) {
                stopId = stopGroupIds.get(0);
                loadId = getDatabaseHelper().getStopDao().queryForId(stopId).getLoadId().getLoadId();
            }
        } catch (Exception e) {
            log.logger.error("Errtoe fetching LOAd" + e);
        }

        //Toolbar implementation
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is
        // configured.
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(getLocalizedString(R.string.scan_all_items));
            toolbar.setTitle(getLocalizedString(R.string.scan_all_items));
        } else {
            // Without a toolbar in the layout, the default action bar is hidden instead.
            getSupportActionBar().hide();
        }


        //initialize the list
        itemList = (RecyclerView) findViewById(R.id.rv_item_list_of_all_stops);
        itemList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        displayedDetails = new ArrayList<StopDetail>();
        // The adapter is given displayedDetails itself; later code refills this list in place
        // instead of creating a new one.
        adapter = new ScanAllItemAdapter((ArrayList) displayedDetails, this, comingFrom);
        itemList.setAdapter(adapter);
        itemList.setLayoutManager(llm);

        totalCountText = (TextView) findViewById(R.id.tv_total_pickup_stop_count);

        scanAllText = (TextView) findViewById(R.id.tv_pickup_scanall);
        scanAllText.setOnClickListener(new FinishOnClickListener(this));

        searchEditText = findViewById(R.id.et_search_pickup_stop);
        searchEditText.setHint(getLocalizedString(R.string.itemsearch_hint));
        // Typing, the editor action and touches on the search field are handled by helper objects
        // that each receive this activity.
        searchEditText.addTextChangedListener(new ScanAllSearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new ScanAllSearchEditorActionListener(this));
        searchEditText.setOnTouchListener(new SearchTouchListener(this));

        itemHeaderText = findViewById(R.id.stopdelivery_row_item_hdr);
        itemHeaderText.setText(getLocalizedString(R.string.stopdelivery_row_item_hdr));

        allItemsCheckBox = (CheckBox) findViewById(R.id.checkbox_allitem);
        // The all-items checkbox and its header appear only when isQcOrScanAll returns true for
        // these arguments. Otherwise both are INVISIBLE, which keeps their layout space, and the
        // click listener is removed so onClick is not reached from the box.
        if(StopManager2.getInstance().isQcOrScanAll(null,false,"00")) {
            allItemsCheckBox.setVisibility(View.VISIBLE);
            itemHeaderText.setVisibility(View.VISIBLE);
            allItemsCheckBox.setOnClickListener(this);
        }
        else{
            allItemsCheckBox.setVisibility(View.INVISIBLE);
            itemHeaderText.setVisibility(View.INVISIBLE);
            allItemsCheckBox.setOnClickListener(null);
        }
        // allDetails must be filled before refreshList, which sums and partitions it.
        loadStopDetails();
        refreshList();

    }

    /**
     * Handles the all-items checkbox. Checking looks for a shown line confirmed below its expected
     * amount and asks before overwriting it; without one, all lines are confirmed directly.
     * Unchecking looks for a shown line with a scanned quantity and asks before clearing; without
     * one, all lines are cleared directly. With no shown lines, neither confirmAllLoads nor a
     * dialog runs.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.checkbox_allitem:
                if (displayedDetails == null) return;
                // isChecked already holds the new state after the click.
                boolean confirmAll = ((CheckBox) v).isChecked();
                if (confirmAll) {
                    //Check if any item is having one item decreased
                    boolean oneItemChecked = false;
                    for (int count = 0; count < displayedDetails.size(); count++) {
                        // Reset on each pass, so after the loop the flag describes only the last
                        // line examined, which is the line that opened the dialog when one was
                        // shown.
                        oneItemChecked = false;
                        StopDetail singleDetail = displayedDetails.get(count);
                        if (singleDetail != null) {


                        // A type other than "P" compares getConfirmedDQty with the weight for "W"
                        // or the volume for "V"; any other such type leaves the flag false. A null
                        // or "P" type compares getConfirmedQty with getQuantity. Example: quantity
                        // 10 with confirmed quantity 4 sets the flag and opens the dialog.
                        if (singleDetail.getConfirmationType() != null && !"P".equalsIgnoreCase(singleDetail.getConfirmationType())) {
                            if(singleDetail.getConfirmationType()!=null&&singleDetail.getConfirmationType().equalsIgnoreCase("W")){
                                oneItemChecked = (singleDetail.getConfirmedDQty()!=null&&singleDetail.getConfirmedDQty() < singleDetail.getWeight());
                            }
                            else if(singleDetail.getConfirmationType()!=null&&singleDetail.getConfirmationType().equalsIgnoreCase("V")){
                                oneItemChecked = (singleDetail.getConfirmedDQty()!=null&&singleDetail.getConfirmedDQty() < singleDetail.getVolume());
                            }

                        } else {

                            oneItemChecked = (singleDetail.getConfirmedQty() != null && singleDetail.getConfirmedQty() < singleDetail.getQuantity());
                        }
                        log.logger.info("StopDeliveryActivity:checkAll flag:" + oneItemChecked);
                        }
                        // Both dialog buttons go to confirmAllListener, which decides by the
                        // button pressed.
                        if (oneItemChecked) {
                            FragmentManager ft = getSupportFragmentManager();
                            //Show dialog Do you want to set the confirmed quantity as desired quantity for all items
                            String message = getLocalizedString(R.string.set_cofirmed_qty_full);
                            String ok = getString(R.string.sigconfirm_confirm);
                            String cancel = getString(R.string.btn_cancel_lbl);
                            DialogInterface.OnClickListener listener = confirmAllListener;
                            DialogUtils.showConfirmDialog(this, ft, message, ok, cancel, false, listener, listener);
                            // This break leaves the for loop, not the switch, so the count update
                            // after the loop still runs.
                            break;
                        } else if (count == (displayedDetails.size() - 1)) {
                            confirmAllLoads(true);
                        }
                    }
                    // Set to the number of shown lines before any dialog answer arrives.
                    confirmedCount = displayedDetails.size();

                    // When a dialog was opened the flag is still true here, and the totals are
                    // left for confirmAllListener. Example: with totalQuantity 12 and no short
                    // line, the text shows 12 against 12.
                    if (totalQuantity > 0 && !oneItemChecked) {
                        pickedQuantity = totalQuantity;
                        totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
                    }

                } else {
                    //Displays confirmation message
                    for (int count = 0; count < displayedDetails.size(); count++) {
                        StopDetail topDetail = displayedDetails.get(count);
                        // The scan check reads getScannedQuantity in both modes; the first line
                        // with a value above zero opens the reset dialog and ends the loop.
                        if (topDetail.getScannedQuantity() != null && topDetail.getScannedQuantity() > 0) {
                            FragmentManager ft = getSupportFragmentManager();
                            String message = getString(R.string.reset_cofirmed_qty);
                            String ok = getString(R.string.sigconfirm_confirm);
                            String cancel = getString(R.string.btn_cancel_lbl);
                            DialogUtils.showConfirmDialog(this, ft, message, ok, cancel, false, resetAllListener, resetAllListener);
                            break;
                        } else if (count == (displayedDetails.size() - 1)) {
                            confirmAllLoads(false);
                        }
                    }
                    // The count and picked quantity are zeroed at once, even while the reset
                    // dialog is open; choosing cancel there restores pickedQuantity to
                    // totalQuantity.
                    confirmedCount = 0;
                    if (totalQuantity > 0) {
                        pickedQuantity = 0;
                        totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), 0, totalQuantity));
                    }
                }
                break;
        }
    }

    /**
     * Confirms (true) or clears (false) every shown line on a worker thread and saves each one. It
     * then updates the checkbox, done item and list on the thread that called it. The no-argument
     * Handler binds to the calling thread's Looper, so this must be called from the main thread,
     * where the UI updates in handleMessage can run. The loading dialog opened first is closed
     * only in handleMessage.
     */
    public final void confirmAllLoads(boolean confirm) {
        showLoadingDialog();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // After a bulk action the done item follows the confirm flag directly, without
                // consulting isEligibleToComplete.
                allItemsCheckBox.setChecked(confirm);
                if (doneMenuItem != null) {
                    if (confirm) {
                        doneMenuItem.setVisible(true);
                    } else {
                        doneMenuItem.setVisible(false);
                    }
                }
                // With search mode "01" the list is rebuilt through populateItems with the current
                // search text, which also recomputes pickedQuantity and confirmedCount; otherwise
                // only the adapter is notified.
                boolean isNeedSearch = CompanySettings.getInstance(ShowItemListFromScanAllActivity.this).getSearchMode().equalsIgnoreCase("01");
                if (isNeedSearch) {
                    if (adapter != null) {
                        populateItems(ShowItemListFromScanAllActivity.this, searchEditText.getText().toString());
                    }
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                dismissLoadingDialog();
            }
        };
        Runnable r = new Runnable() {
            @Override
            public void run() {

                try {
                    // Only displayedDetails is walked, so while a search is active, lines filtered
                    // out of view are neither confirmed nor cleared.
                    for (int i =0; i < displayedDetails.size(); i++) {
                        StopDetail temp = displayedDetails.get(i);
                        // In pickup mode both branches act alike whatever the exception reason
                        // code. Confirming calls confirmDetailQuantity, and clearing empties the
                        // pickup confirm and scanned quantities. The pickup exception code and
                        // comment are cleared for every line, and delivery fields are left
                        // untouched.
                        if (isPickupMode()) {
                            if (temp.getExceptionReasonCode() == null) {
                                if (confirm)
                                    confirmDetailQuantity(ShowItemListFromScanAllActivity.this, temp);
                                else
                                {
                                    temp.setPickupConfirmQty(null);
                                    temp.setPickupScannedQty(0);
                                }
                            } else if (confirm) {
                                confirmDetailQuantity(ShowItemListFromScanAllActivity.this, temp);
                            }
                            else
                            {
                                temp.setPickupConfirmQty(null);
                                temp.setPickupScannedQty(0);
                            }
                            temp.setPickupExceptionReasonCode(null);
                            temp.setPickupExceptionComment(null);

                        } else {
                            // Delivery mode mirrors the pickup handling on the delivery fields,
                            // and also clears the exception reason code and updated product
                            // identifier for every line.
                            if (temp.getExceptionReasonCode() == null) {
                                if (confirm)
                                    confirmDetailQuantity(ShowItemListFromScanAllActivity.this, temp);
                                else
                                {
                                    temp.setConfirmedQty(null);
                                    temp.setConfirmedDQty(null);
                                    temp.setScannedQuantity(0);
                                }

                            } else if (confirm) {
                                confirmDetailQuantity(ShowItemListFromScanAllActivity.this, temp);
                            }
                            else
                            {
                                temp.setConfirmedQty(null);
                                temp.setConfirmedDQty(null);
                                temp.setScannedQuantity(0);
                            }
                            temp.setExceptionReasonCode(null);
                            temp.setUpdatedProductIdentifier(null);
                        }
                        // Each line is saved on its own; a failed save is logged and the loop
                        // continues with the next line.
                        try {
                            ShowItemListFromScanAllActivity.this.getDatabaseHelper().getStopDetailDao().createOrUpdate(temp);
                        } catch (SQLException e) {
                            log.logger.error("Exception in ConfirmAllLoads() when saving stop details!!!", e);
                        }
                    }
                } catch (Exception e) {
                    log.logger.error("Exception while doing confirmAllLoads." + e);
                }

                // Sent after the loop whether it finished or threw an Exception, so the loading
                // dialog is dismissed and the UI refreshed in both cases.
                handler.sendEmptyMessage(0);
            }
        };
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Maps the line's pickup exception reason code to its display value from reasonCodes, and the
     * first matching entry wins. Returns an empty string when the code is null or empty, when no
     * entry has that code, or when the matching value is blank. reasonCodes must be loaded
     * whenever a code is present.
     */
    public String getReasonCodeValue(StopDetail detail) {
        String reasonCodeStr = detail.getPickupExceptionReasonCode();
        String reason = "";
        if (reasonCodeStr != null && reasonCodeStr.length() > 0) {
            String rCodeValue = null;
            for (ReasonCode rcode : reasonCodes) {
                if (rcode.getCode().equals(reasonCodeStr)) {
                    rCodeValue = rcode.getCodeValue();
                    break;
                }
            }
            if (AndroidUtility.isNotBlank(rCodeValue)) {
                reason = rCodeValue;
            } else {
                reason = "";
            }
        }
        return reason;

    }

    /**
     * Rebuilds allDetails and stopList from stopGroupIds, one stop at a time. A paired stop of
     * type "01" is replaced by its stop of type "02" before its load, reason codes and lines are
     * read. Lines are fetched with "02" passed as the service type argument. An exception on one
     * stop is logged and that stop is skipped, while the rest still load.
     */
    public final void loadStopDetails() {
        allDetails = new ArrayList<StopDetail>();
        stopList = new ArrayList<Stop>();
        for (String stopTemp : stopGroupIds) {
            try {

                activeStop = getDatabaseHelper().getStopDao().queryForId(stopTemp);
                // currentStop keeps the stop as queried, before any swap.
                currentStop = activeStop;
                if ("01".equalsIgnoreCase(activeStop.getStopType()) && StopManager2.getInstance().isPairedStop(activeStop, getDatabaseHelper())) {
                    hasLinkedStop = true;
                    activeStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(this.activeStop.getVizzonRef(), "02");
                }
                DILoad load = getDatabaseHelper().getLoadDao().queryForId(activeStop.getLoadId().getLoadId());
                // Falls back to the assigning company when the load has no company code of its
                // own.
                String companyCode =
                        load.getLoadCompanyCode() != null ? load.getLoadCompanyCode() : load.getAssignedByCompanyCode();
                reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(
                        userLocale, "StopDetail", companyCode);
                stopList.add(activeStop);
                allDetails.addAll(getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutServiceType(activeStop,
                        "02"));
            } catch (Exception e) {
                log.logger.error("Error ocuured while fetching detail from data base : " + e);
            }
        }

    }

    /**
     * Shows a message dialog for error codes 500, 5101, 501 and 502 and passes every other code to
     * the base class; the first two read their text with getText, the last two through
     * getLocalizedString.
     */
    @Override
    public void showDialogForCode(int errorCode) {
        switch (errorCode) {

            case 500:
                DialogUtils.showMessageDialog(
                        this,
                        getSupportFragmentManager(),
                        getText(R.string.dialog_item_exception_val)
                                .toString(), true);
                break;
            case 5101:
                DialogUtils.showMessageDialog(
                        this,
                        getSupportFragmentManager(),
                        getText(R.string.dialog_item_image_mandatory)
                                .toString(), true);
                break;
            case 501:
                DialogUtils.showMessageDialog(
                        this,
                        getSupportFragmentManager(),
                        getLocalizedString(R.string.dialog_item_qty_val)
                                .toString(), true);
                break;
            case 502:
                DialogUtils.showMessageDialog(
                        this,
                        getSupportFragmentManager(),
                        getLocalizedString(R.string.dialog_item_decrement_mandatory)
                                .toString(), true);
                break;
            default:
                super.showDialogForCode(errorCode);
                break;
        }
    }

    /**
     * Compares case-insensitively; a null comingFrom gives false, which selects delivery mode.
     */
    public final boolean isPickupMode() {
        return "pickup".equalsIgnoreCase(comingFrom);
    }

    /**
     * Returns what a line currently adds to pickedQuantity, using the same first-positive order as
     * refreshList and sortPickupDetail, so subtracting it removes exactly that share. Pickup mode,
     * or line type "03", reads the pickup scanned and then the pickup confirmed quantity. Other
     * lines read the scanned, confirmed, then confirmed-D quantity. Example: scanned 0 and
     * confirmed 5 give 5; with nothing positive it returns 0.
     */
    private double getCountedQuantity(StopDetail detail) {
        if (isPickupMode() || (detail.getLineType() != null && detail.getLineType().equalsIgnoreCase("03"))) {
            if (detail.getPickupScannedQty() != null && detail.getPickupScannedQty() > 0)
                return detail.getPickupScannedQty();
            return detail.getPickupConfirmQty() != null && detail.getPickupConfirmQty() > 0 ? detail.getPickupConfirmQty() : 0;
        }
        if (detail.getScannedQuantity() != null && detail.getScannedQuantity() > 0)
            return detail.getScannedQuantity();
        if (detail.getConfirmedQty() != null && detail.getConfirmedQty() > 0)
            return detail.getConfirmedQty();
        return detail.getConfirmedDQty() != null && detail.getConfirmedDQty() > 0 ? detail.getConfirmedDQty() : 0;
    }

    //refresh the list
    @SuppressLint("StringFormatMatches")
    public final void refreshList() {
        List<StopDetail> detailsToConfirm = new ArrayList<StopDetail>();
        List<StopDetail> detailsToScan = new ArrayList<StopDetail>();
        // Both totals restart at zero so repeated refreshes do not pile up.
        totalQuantity = 0;
        pickedQuantity = 0;
        for (StopDetail temp : allDetails) {
            if (temp.getQuantity() != null) {
                totalQuantity = totalQuantity + temp.getQuantity();
            }
            if (isPickupMode()) {
                sortPickupDetail(temp, detailsToConfirm, detailsToScan);
            } else {
                if (temp.getLineType() != null && temp.getLineType().equalsIgnoreCase("03")) {
                    sortPickupDetail(temp, detailsToConfirm, detailsToScan);
                    continue;
                }
                // A line counts as done when its scanned or confirmed quantity equals its
                // quantity, or when it has an exception reason code. Example: quantity 6 with
                // scanned 6 goes to the done group, while scanned 4 stays in the to-scan group.
                if ((temp.getScannedQuantity() != null && temp.getQuantity().equals(temp.getScannedQuantity())) || (temp.getConfirmedQty() != null && temp.getConfirmedQty().equals(temp.getQuantity()))
                        || (temp.getExceptionReasonCode() != null))
                {
                    detailsToConfirm.add(temp);
                } else {
                    detailsToScan.add(temp);
                }
                //pickedQuantity calculation start Here
                if (temp.getScannedQuantity() != null && temp.getScannedQuantity() > 0) {
                    pickedQuantity += temp.getScannedQuantity();
                } else if (temp.getConfirmedQty() != null && temp.getConfirmedQty() > 0) {
                    pickedQuantity += temp.getConfirmedQty();
                } else if (temp.getConfirmedDQty() != null && temp.getConfirmedDQty() > 0) {
                    pickedQuantity += temp.getConfirmedDQty();
                }

                if (temp.getScannedQuantity() != null && temp.getScannedQuantity() > 0 && temp.getQuantity() != null) {
                    if (temp.getScannedQuantity().equals(temp.getQuantity())) {
                        confirmedCount += 1;
                    }
                } else if (temp.getConfirmedQty() != null && temp.getConfirmedQty() > 0 && temp.getQuantity() != null) {
                    if (temp.getConfirmedQty().equals(temp.getQuantity())) {
                        confirmedCount += 1;
                    }
                } else if (temp.getConfirmedDQty() != null && temp.getConfirmedDQty() > 0 && temp.getQuantity() != null) {
                    // The quantity is converted with doubleValue so equals compares two boxed
                    // Doubles; equals on boxed numbers of different types is false.
                    if (temp.getConfirmedDQty().equals(temp.getQuantity().doubleValue())) {
                        confirmedCount += 1;
                    }
                }
            }
        }
        if (doneMenuItem != null) {
            // The done item shows only when the search field is empty and isEligibleToComplete
            // passes.
            if (AndroidUtility.isNullOrEmpty(searchEditText.getText().toString()) && isEligibleToComplete()) {
                doneMenuItem.setVisible(true);
            } else
                doneMenuItem.setVisible(false);
        }
        // Picked is rounded before the comparison. Example: picked 11.6 and total 12 compare equal
        // and check the box; with no lines both are zero and the box is checked too.
        if ((int) Math.round(pickedQuantity) == totalQuantity) {
            allItemsCheckBox.setChecked(true);
        } else {
            allItemsCheckBox.setChecked(false);
        }
        totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
        // Cleared and refilled rather than reassigned, keeping the instance the adapter holds.
        displayedDetails.clear();
        displayedDetails.addAll(detailsToScan);
        displayedDetails.addAll(detailsToConfirm);
        adapter.details = displayedDetails;
        adapter.notifyDataSetChanged();

    }

    /**
     * Pickup-field counterpart of the delivery sorting in refreshList. It places the line in the
     * done or to-scan list and adds to pickedQuantity and confirmedCount directly, so callers must
     * reset pickedQuantity first. There is no separate weight-or-volume tier because
     * setDetailConfirmed writes weights and volumes into the pickup confirm quantity as well.
     */
    public final void sortPickupDetail(StopDetail temp,
                                  List<StopDetail> detailsToConfirm, List<StopDetail> detailsToScan) {
        // The pickup confirm amount is compared with the quantity boxed as Double, so that equals
        // sees two values of the same type.
        if ((temp.getPickupScannedQty() != null && temp.getQuantity().equals(temp.getPickupScannedQty())) || (temp.getPickupConfirmQty() != null && temp.getPickupConfirmQty().equals(temp.getQuantity().doubleValue()))
                || (temp.getPickupExceptionReasonCode() != null)) {
            detailsToConfirm.add(temp);
        } else {
            detailsToScan.add(temp);
        }
        //pickedQuantity calculation start Here
        if (temp.getPickupScannedQty() != null && temp.getPickupScannedQty() > 0) {
            pickedQuantity += temp.getPickupScannedQty();
        } else if (temp.getPickupConfirmQty() != null && temp.getPickupConfirmQty() > 0) {
            pickedQuantity += temp.getPickupConfirmQty();
        }

        if (temp.getPickupScannedQty() != null && temp.getPickupScannedQty() > 0) {
            if (temp.getPickupScannedQty().equals(temp.getQuantity())) {
                confirmedCount += 1;
            }
        } else if (temp.getPickupConfirmQty() != null && temp.getPickupConfirmQty() > 0) {
            if (temp.getPickupConfirmQty().equals(temp.getQuantity().doubleValue())) {
                confirmedCount += 1;
            }
        }

    }

    /**
     * Handles toggling one line's checkbox, given the line, the checkbox and its quantity text.
     * Unchecking a line that has a scanned quantity asks first; other lines are cleared at once.
     * Every path refreshes the total text, the done item and the all-items checkbox.
     */
    @SuppressLint("StringFormatMatches")
    public void onItemChecked(boolean isChecked, final StopDetail thisDetail, final CheckBox checkbox, final TextView quantityText) {
        // A one-element array so the anonymous dialog listener can assign it, since captured
        // locals must be effectively final.
        final String[] confirmedQty = {""};
        if (isChecked) {
            // What was already counted for the row is taken off first. Confirm next, so the text
            // and amounts read below reflect the value just written.
            pickedQuantity -= getCountedQuantity(thisDetail);
            setDetailConfirmed(thisDetail, true);
            if (isPickupMode()) {
                confirmedQty[0] = getPickupQuantityText(thisDetail, true);
                // The confirm amount is read before the scan, unlike in getCountedQuantity, so an
                // amount written by setDetailConfirmed is the one added.
                if (thisDetail.getPickupConfirmQty() != null && thisDetail.getPickupConfirmQty() > 0) {
                    pickedQuantity += thisDetail.getPickupConfirmQty();
                } else if (thisDetail.getPickupScannedQty() != null && thisDetail.getPickupScannedQty() > 0) {
                    pickedQuantity += thisDetail.getPickupScannedQty();
                }

            } else {
                // Example for a delivery line of type "P": with quantity 10 and scanned 4, the 4
                // is taken off, the confirmed quantity becomes 10 and is added, giving a net rise
                // of 6.
                confirmedQty[0] = getDeliveryQuantityText(thisDetail, true, false);
                if (thisDetail.getLineType() != null && thisDetail.getLineType().equalsIgnoreCase("03")) {
                    if (thisDetail.getPickupConfirmQty() != null && thisDetail.getPickupConfirmQty() > 0) {
                        pickedQuantity += thisDetail.getPickupConfirmQty();
                    } else if (thisDetail.getPickupScannedQty() != null && thisDetail.getPickupScannedQty() > 0) {
                        pickedQuantity += thisDetail.getPickupScannedQty();
                    }
                } else if (thisDetail.getConfirmedQty() != null && thisDetail.getConfirmedQty() > 0) {
                    pickedQuantity += thisDetail.getConfirmedQty();
                } else if (thisDetail.getScannedQuantity() != null && thisDetail.getScannedQuantity() > 0) {
                    pickedQuantity += thisDetail.getScannedQuantity();
                } else if (thisDetail.getConfirmedDQty() != null && thisDetail.getConfirmedDQty() > 0) {
                    pickedQuantity += thisDetail.getConfirmedDQty();
                }
            }
            if (doneMenuItem != null) {
                if (AndroidUtility.isNullOrEmpty(searchEditText.getText().toString()) && isEligibleToComplete()) {
                    doneMenuItem.setVisible(true);
                } else
                    doneMenuItem.setVisible(false);
            }
            totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
            if ((int) Math.round(pickedQuantity) == totalQuantity) {
                allItemsCheckBox.setChecked(true);
            } else {
                allItemsCheckBox.setChecked(false);
            }
            // When the line's own quantity text is blank, the total text is shown in its place.
            if (AndroidUtility.isNotBlank(confirmedQty[0]))
                quantityText.setText(confirmedQty[0]);
            else
                quantityText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
        } else {
            // A dialog guards lines that hold a scan: a line of type "03" with a pickup scan, or
            // any line with a delivery scan.
            if ((thisDetail.getLineType() != null && thisDetail.getLineType().equalsIgnoreCase("03")
                    && (thisDetail.getPickupScannedQty() != null && thisDetail.getPickupScannedQty() > 0))
                    || (thisDetail.getScannedQuantity() != null && thisDetail.getScannedQuantity() > 0)) {
                DialogUtils.showConfirmDialog(this,
                        getSupportFragmentManager(),
                        getString(R.string.set_cofirmed_qty_single_item_full),
                        getString(R.string.sigconfirm_confirm),
                        getString(R.string.btn_cancel_lbl), false,

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thisDetail.getQuantity() != null) {
                                    if (pickedQuantity > 0) {
                                        // Confirming subtracts the line's full quantity rather
                                        // than its counted share. It zeroes the total when
                                        // pickedQuantity is not above zero or the quantity is
                                        // null. Example: picked 10 and quantity 10 give 0.
                                        pickedQuantity = pickedQuantity - thisDetail.getQuantity();
                                    } else
                                        pickedQuantity = 0;
                                } else
                                    pickedQuantity = 0;

                                setDetailConfirmed(thisDetail, false);
                                confirmedQty[0] = isPickupMode() ? getPickupQuantityText(thisDetail, true) : getDeliveryQuantityText(thisDetail, true, false);
                                if (AndroidUtility.isNotBlank(confirmedQty[0]))
                                    quantityText.setText(confirmedQty[0]);
                                else
                                    quantityText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling re-checks the row, leaving the line and the totals
                                // unchanged.
                                checkbox.setChecked(true);
                                dialog.dismiss();
                            }
                        });
            } else {
                // The share is read before setDetailConfirmed clears the fields; read afterwards
                // it would be zero.
                if (thisDetail.getQuantity() != null && pickedQuantity > 0)
                    pickedQuantity = pickedQuantity - getCountedQuantity(thisDetail);
                else
                    pickedQuantity = 0;
                setDetailConfirmed(thisDetail, false);
                confirmedQty[0] = isPickupMode() ? getPickupQuantityText(thisDetail, true) : getDeliveryQuantityText(thisDetail, true, false);
                if (AndroidUtility.isNotBlank(confirmedQty[0]))
                    quantityText.setText(confirmedQty[0]);
                else
                    quantityText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
            }
            // The dialog does not block, so these updates run right after it opens, with
            // pickedQuantity not yet changed by the user's answer.
            totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), Math.round(pickedQuantity), totalQuantity));
            if (thisDetail.getConfirmedQty() == null) {
                totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
            }
            if (doneMenuItem != null) {
                if (AndroidUtility.isNullOrEmpty(searchEditText.getText().toString()) && isEligibleToComplete()) {
                    doneMenuItem.setVisible(true);
                } else
                    doneMenuItem.setVisible(false);
            }
            if ((int) Math.round(pickedQuantity) == totalQuantity) {
                allItemsCheckBox.setChecked(true);
            } else {
                allItemsCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Writes or clears a line's confirmation, saves it, moves confirmedCount by one and redraws
     * the total with pickedQuantity as it stands. onItemChecked adjusts pickedQuantity around this
     * call. Confirming writes the expected amount: weight for "W", volume for "V", quantity for
     * "P" or null. Any other type writes nothing but is still saved and counted.
     */
    @SuppressLint("StringFormatMatches")
    public final void setDetailConfirmed(StopDetail detail, boolean isConfirmed) {

        if (isConfirmed) {
            // Pickup mode, and delivery lines of type "03", write the pickup confirm quantity.
            // Other delivery lines write the confirmed-D quantity for weight or volume and the
            // confirmed quantity for counts.
            if (isPickupMode()) {
                if (detail.getConfirmationType() != null && !"P".equalsIgnoreCase(detail.getConfirmationType())) {
                    if (detail.getConfirmationType() != null && "W".equalsIgnoreCase(detail.getConfirmationType())) {
                        detail.setPickupConfirmQty(detail.getWeight());

                    } else if (detail.getConfirmationType() != null && "V".equalsIgnoreCase(detail.getConfirmationType())) {
                        detail.setPickupConfirmQty(detail.getVolume());

                    }
                } else {
                    detail.setPickupConfirmQty(detail.getQuantity().doubleValue());
                }

            } else {
                if (detail.getConfirmationType() != null && !"P".equalsIgnoreCase(detail.getConfirmationType())) {
                    if (detail.getConfirmationType() != null && "W".equalsIgnoreCase(detail.getConfirmationType())) {
                        if (detail.getLineType() != null && detail.getLineType().equalsIgnoreCase("03")) {
                            detail.setPickupConfirmQty(detail.getWeight());
                        } else
                            detail.setConfirmedDQty(detail.getWeight());

                    } else if (detail.getConfirmationType() != null && "V".equalsIgnoreCase(detail.getConfirmationType())) {
                        if (detail.getLineType() != null && detail.getLineType().equalsIgnoreCase("03")) {
                            detail.setPickupConfirmQty(detail.getVolume());
                        } else
                            detail.setConfirmedDQty(detail.getVolume());
                    }
                } else {
                    if (detail.getLineType() != null && detail.getLineType().equalsIgnoreCase("03")) {
                        detail.setPickupConfirmQty(detail.getQuantity().doubleValue());
                    } else
                        detail.setConfirmedQty(detail.getQuantity());
                }

            }
        } else {
            // Clearing empties the quantity, scan and exception fields of the current mode.
            if (isPickupMode()) {
                detail.setPickupConfirmQty(null);
                detail.setPickupScannedQty(0);
                detail.setPickupExceptionReasonCode(null);
                detail.setPickupExceptionComment(null);

            } else {
                detail.setConfirmedQty(null);
                detail.setConfirmedDQty(null);
                detail.setScannedQuantity(0);
                detail.setExceptionReasonCode(null);
                detail.setExceptionComments(null);
            }
        }

        // A failed save is only logged; the count and text below still change.
        try {
            getDatabaseHelper().getStopDetailDao().createOrUpdate(detail);
        } catch (SQLException e) {
            log.logger.error("Exception saving stop detail!!", e);
        }
        if (isConfirmed) {
            confirmedCount += 1;
        } else {
            confirmedCount -= 1;
        }

        //change the count
        totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
    }


    /**
     * Returns false as soon as any stop reports lines left to confirm, and true otherwise,
     * including for an empty list. When AndroidUtility.isNotEmpty accepts comingFrom the pickup
     * columns are checked, otherwise the delivery columns; this test is separate from
     * isPickupMode. An exception, including iterating a null stops list, is logged and the result
     * stays true.
     */
    public final boolean isEligibleToComplete() {
        boolean isEligibleToComplete = true;
        try {
            for (Stop tempStop : stops) {
                // a non-null result means the stop still has items left to confirm
                if (AndroidUtility.isNotEmpty(comingFrom)) {
                    if (getDatabaseHelper().getStopDetailDao().isStopDone(tempStop, "PickupExceptionReasonCode", "PickupConfirmQty", "Quantity", exludedLinedTypes, true) != null) {
                        return false;
                    }
                } else {
                    if (getDatabaseHelper().getStopDetailDao().isStopDone(tempStop, "ExceptionReasonCode", "ConfirmedQty", "Quantity", exludedLinedTypes, true) != null) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            log.logger.error("Error in isElligibleShowDepartOrDone :\t" + e);
        }
        return isEligibleToComplete;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The parameter shadows the field, hence the comparison with this.requestCode; a match
        // reloads all lines and redraws.
        if (requestCode == this.requestCode) {
            loadStopDetails();
            refreshList();
        }
    }

    // reset all listener
    public DialogInterface.OnClickListener resetAllListener = new DialogInterface.OnClickListener() {
        // The positive button clears every shown line through confirmAllLoads. Any other button
        // re-checks the all-items box and restores pickedQuantity to totalQuantity after onClick
        // zeroed it.
        @Override
        @SuppressLint("StringFormatMatches")
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                confirmAllLoads(false);
                dialog.dismiss();
            } else {
                allItemsCheckBox.setChecked(true);
                pickedQuantity = totalQuantity;
                totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
                dialog.dismiss();
            }
        }
    };
    // check all listener
    public DialogInterface.OnClickListener confirmAllListener = new DialogInterface.OnClickListener() {
        // The positive button confirms every shown line. When totalQuantity is positive it shows
        // the full total at once, before the worker thread finishes. Any other button unchecks the
        // all-items box again.
        @Override
        @SuppressLint("StringFormatMatches")
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                confirmAllLoads(true);
                if (totalQuantity > 0) {
                    pickedQuantity = totalQuantity;
                    totalCountText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(pickedQuantity), totalQuantity));
                }
                dialog.dismiss();
            } else {
                allItemsCheckBox.setChecked(false);
                dialog.dismiss();
            }
        }
    };

    /**
     * Inflates the menu and keeps its stop action item in doneMenuItem; other methods check that
     * field for null because they can run before the menu exists. The item's action view hides its
     * done view and relabels the depart view as done, and a click on that view completes the
     * stops.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
        doneMenuItem = menu.findItem(R.id.stop_action);

        // searchEditText is already set, because onCreate runs before the options menu is created.
        if (AndroidUtility.isNullOrEmpty(searchEditText.getText().toString()) && isEligibleToComplete()) {
            doneMenuItem.setVisible(true);
        } else
            doneMenuItem.setVisible(false);

        View departLayout = doneMenuItem.getActionView();
        View doneView = departLayout.findViewById(R.id.action_done);

        doneView.setVisibility(View.GONE);
        View departView = departLayout.findViewById(R.id.action_depart);
        departView.setVisibility(View.VISIBLE);

        ((TextView) departView).setText(getResources().getString(R.string.menuitem_done));
        ((TextView) departView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Coming from the pickup process screen, all group stops are marked complete
                    // and the pickup process screen for the load opens in place of this one.
                    if ("PickupProcessScreen".equalsIgnoreCase(fromPickupProcess)) {
                        markStopsComplete(ShowItemListFromScanAllActivity.this, getStopsByIds(ShowItemListFromScanAllActivity.this, stopGroupIds), comingFrom);
                        Intent intent = new Intent(ShowItemListFromScanAllActivity.this, PickUpProcessStopActivity.class);
                        intent.putExtra("loadId", loadId);
                        startActivity(intent);
                        finish();
                    }else if (isPickupMode()) {
                        LatLng parentLatLng = null;
                        // With a linked stop the group ids are read again, so the stops as given,
                        // not their swapped partners, are marked complete. The consolidated group
                        // then opens at the location of currentStop, and this method does not call
                        // finish on this path.
                        if (hasLinkedStop) {
                            parentLatLng = StopLoadUtils.getStopLatLng(currentStop);
                            List<Stop> stop = new ArrayList<Stop>();
                            for (String stopId : stopGroupIds) {
                                Stop stopPickup = getDatabaseHelper().getStopDao().queryForId(stopId);
                                stop.add(stopPickup);
                            }
                            markStopsComplete(ShowItemListFromScanAllActivity.this, stop, comingFrom);
                            openConsolidatedStopGroup(true, parentLatLng, currentStop, "loadOverview", false, false);
                        } else {
                            // Without a linked stop no swap took place, so stopList holds the
                            // stops of the group ids that loaded.
                            markStopsComplete(ShowItemListFromScanAllActivity.this, stopList, comingFrom);
                            Intent intent = new Intent(ShowItemListFromScanAllActivity.this, PickUpProcessStopActivity.class);
                            intent.putExtra("loadId", loadId);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        //For delivery
                        //Checking Stop list Size>1 to open Consolidated stop group
                        if (stopGroupIds != null && stopGroupIds.size() > 1) {
                            for (String stopId : stopGroupIds) {

                                Stop stop = getDatabaseHelper().getStopDao().queryForId(stopId);
                                updatePendingSignature(stop);
                            }
                            LatLng parentLatLng = StopLoadUtils.getStopLatLng(currentStop);
                            openConsolidatedStopGroup(true, parentLatLng, currentStop, "loadOverview", false, false);
                            finish();
                        } else {

                            Intent intent = new Intent(ShowItemListFromScanAllActivity.this, StopDeliveryActivity.class);
                            intent.putExtra("stopId", stopId);
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    log.logger.error("While Exiting Item List " + e);

                }
            }


        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is routed to onBackPressed and is still passed on to the base class.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing for a null or empty list. From the pickup process screen, each stop with a
     * numeric status below 30 is set to "30" with "7068" and events are synced; a stop with
     * location type "00" is also flagged departed and arrived and saved. With process "pickup",
     * stops below 30 whose confirmation type is not "SKIP" are set to "30". Paired stops that
     * require a signature go through updatePendingSignature instead. Any other process changes
     * nothing.
     */
    public static void markStopsComplete(ShowItemListFromScanAllActivity activity, List<Stop> quikcscanStopList, String process) {
        if (quikcscanStopList != null && quikcscanStopList.size() > 0) {
            try {
                // The branch is chosen by the activity's fromPickupProcess field, checked before
                // the process argument.
                if ("PickupProcessScreen".equalsIgnoreCase(activity.fromPickupProcess)) {
                    for (Stop tempStop : quikcscanStopList) {
                        // Status is parsed as an integer: "20" is updated while "30" is not. A
                        // non-numeric status throws, and the outer catch logs it, leaving the
                        // later stops of the list unprocessed.
                        if (30 > Integer.parseInt(tempStop.getStatus())) {
                            activity.updateStopStatus(tempStop, "30", "7068");
                            tempStop.getStopId();
                            activity.syncStopEventsQuietly();
                        if (AndroidUtility.isNotBlank(tempStop.getLocType())
                                && "00".equalsIgnoreCase(tempStop.getLocType())) {
                            tempStop.setIsDepart(true);
                            tempStop.setArrived(true);
                            activity.getDatabaseHelper().getStopDao().update(tempStop);
                        }
                        }
                    }
                } else if ("pickup".equalsIgnoreCase(process)) {
                    for (Stop tempStop : quikcscanStopList) {
                        if (30 > Integer.parseInt(tempStop.getStatus())) {
                            if(!"SKIP".equalsIgnoreCase(StopManager2.getInstance().getConfirmationType(tempStop, CompanySettings.getInstance(activity).isDisableCheckAllPickup(), CompanySettings.getInstance(activity).getDisableCheckAllStopDelivery()))) {
                           if(!StopManager2.getInstance().isPairedStop(tempStop, activity.getDatabaseHelper())){
                                activity.updateStopStatus(tempStop, "30", "7068");
                            }
                            else {
                                if(tempStop.getSignatureRequired())
                                    activity.updatePendingSignature(tempStop);
                                else
                                    activity.updateStopStatus(tempStop, "30", "7068");
                            }
                           }
                        }
                    }
                }
            } catch (Exception e) {
                log.logger.info("Database Exception in solvilio scanning : " + e);
            }
        }
    }

    /**
     * Hides the soft keyboard for the search field: it runs the base hideKeyboard, removes the
     * field's focus, then asks the input method manager to hide input for the field's window.
     */
    public static void hideSearchKeyboard(ShowItemListFromScanAllActivity activity) {
        activity.hideKeyboard(activity);
        activity.searchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
    }


    /**
     * Filters allDetails by the search text into displayedDetails and recomputes pickedQuantity
     * and confirmedCount from the matching lines only; totalQuantity keeps its value from
     * refreshList. A null or empty query keeps every line. Example: two matching delivery lines
     * scanned at 3 each, out of a total of 10, show 6 against 10 and leave the all-items box
     * unchecked.
     */
    public static void populateItems(ShowItemListFromScanAllActivity showItemListFromScanAllActivity, String query) {
        log.logger.info("StopDeliveryActivity:PopulateItems Search:" + query);
        showItemListFromScanAllActivity.displayedDetails.clear();
        showItemListFromScanAllActivity.confirmedCount = 0;
        showItemListFromScanAllActivity.pickedQuantity = 0;
        // With no lines loaded, the shown list is only cleared; the adapter is not notified and
        // the texts keep their values.
        if (showItemListFromScanAllActivity.allDetails != null && showItemListFromScanAllActivity.allDetails.size() > 0) {
            for (StopDetail detail : showItemListFromScanAllActivity.allDetails) {
                log.logger.info("StopDeliverActivity:Stop DetailId =" + detail.getStopDetailId());


                // Matching is a case-insensitive substring test on the product and product
                // identifier.
                if (query != null && !query.isEmpty()) {
                    String productDetailString = detail.getProduct().toLowerCase();
                    String productIdString = detail.getProductIdentifier().toLowerCase();
                    String productMessageString = "";
                    detail.getExceptionReasonCode();
                    if (!productDetailString.contains(query.toLowerCase()) && !productIdString.contains(query.toLowerCase()) && !productMessageString.toLowerCase().contains(query.toLowerCase()))
                        continue;

                }
                showItemListFromScanAllActivity.displayedDetails.add(detail);
                if (showItemListFromScanAllActivity.isPickupMode() && detail.getConfirmedQty() != null && detail.getQuantity() != null && detail.getConfirmedQty().equals(detail.getQuantity())) {
                    showItemListFromScanAllActivity.confirmedCount += 1;
                }
                // Delivery fields are read unless in pickup mode, which reads the pickup fields.
                if (!showItemListFromScanAllActivity.isPickupMode()) {
                    if (detail.getScannedQuantity() != null && detail.getScannedQuantity() > 0) {
                        showItemListFromScanAllActivity.pickedQuantity += detail.getScannedQuantity();
                        if (detail.getScannedQuantity().equals(detail.getQuantity())) {
                            showItemListFromScanAllActivity.confirmedCount += 1;
                        }
                    } else if (detail.getConfirmedQty() != null && detail.getConfirmedQty() > 0) {
                        showItemListFromScanAllActivity.pickedQuantity += detail.getConfirmedQty();
                        if (detail.getConfirmedQty().equals(detail.getQuantity())) {
                            showItemListFromScanAllActivity.confirmedCount += 1;
                        }
                    } else if (detail.getConfirmedDQty() != null && detail.getConfirmedDQty() > 0) {
                        showItemListFromScanAllActivity.pickedQuantity += detail.getConfirmedDQty();
                        if (detail.getConfirmedDQty().equals(detail.getQuantity().doubleValue())) {
                            showItemListFromScanAllActivity.confirmedCount += 1;
                        }
                    }
                } else {
                    if (detail.getPickupScannedQty() != null && detail.getPickupScannedQty() > 0) {
                        showItemListFromScanAllActivity.pickedQuantity += detail.getPickupScannedQty();
                        if (detail.getPickupScannedQty().equals(detail.getQuantity())) {
                            showItemListFromScanAllActivity.confirmedCount += 1;
                        }
                    } else if (detail.getPickupConfirmQty() != null && detail.getPickupConfirmQty() > 0) {
                        showItemListFromScanAllActivity.pickedQuantity += detail.getPickupConfirmQty();
                        if (detail.getPickupConfirmQty().equals(detail.getQuantity().doubleValue())) {
                            showItemListFromScanAllActivity.confirmedCount += 1;
                        }
                    }
                }
            }

            // When the confirmed count equals the number of loaded lines but the rounded picked
            // total differs from totalQuantity, the count replaces the picked total.
            if (showItemListFromScanAllActivity.confirmedCount == showItemListFromScanAllActivity.allDetails.size()) {
                if (Math.round(showItemListFromScanAllActivity.pickedQuantity) != showItemListFromScanAllActivity.totalQuantity) {
                    showItemListFromScanAllActivity.pickedQuantity = showItemListFromScanAllActivity.confirmedCount;
                }
            }
            showItemListFromScanAllActivity.totalCountText.setText(String.format(showItemListFromScanAllActivity.getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt2), (int) Math.round(showItemListFromScanAllActivity.pickedQuantity), showItemListFromScanAllActivity.totalQuantity));
            showItemListFromScanAllActivity.adapter.details = showItemListFromScanAllActivity.displayedDetails;
            showItemListFromScanAllActivity.adapter.notifyDataSetChanged();
            // The rounded picked total decides the all-items box, as in refreshList.
            if ((int) Math.round(showItemListFromScanAllActivity.pickedQuantity) == showItemListFromScanAllActivity.totalQuantity)
                showItemListFromScanAllActivity.allItemsCheckBox.setChecked(true);
            else
                showItemListFromScanAllActivity.allItemsCheckBox.setChecked(false);

        }

    }

    /**
     * Writes a line's expected amount into the confirm field of the current mode without saving
     * it; confirmAllLoads saves afterwards. It uses weight for "W", volume for "V" and quantity
     * for "P" or null, while other types leave the fields as they are. Pickup mode also clears the
     * pickup exception reason code.
     */
    public static void confirmDetailQuantity(ShowItemListFromScanAllActivity activity, StopDetail temp) {
        if (activity.isPickupMode()) {
            if (temp.getConfirmationType() != null && !"P".equalsIgnoreCase(temp.getConfirmationType())) {
                if (temp.getConfirmationType() != null && "W".equalsIgnoreCase(temp.getConfirmationType())) {
                    temp.setPickupConfirmQty(temp.getWeight());
                } else if (temp.getConfirmationType() != null && "V".equalsIgnoreCase(temp.getConfirmationType())) {
                    temp.setPickupConfirmQty(temp.getVolume());
                }
            } else {
                temp.setPickupConfirmQty((double) temp.getQuantity());
            }
            temp.setPickupExceptionReasonCode(null);
            log.logger.info("StopDeliveryActivity:setDQunatityForConfimAllItems:" + temp.getConfirmedDQty());
        } else {
            if (temp.getConfirmationType() != null && !"P".equalsIgnoreCase(temp.getConfirmationType())) {
                if (temp.getConfirmationType() != null && "W".equalsIgnoreCase(temp.getConfirmationType())) {
                    temp.setConfirmedDQty(temp.getWeight());
                } else if (temp.getConfirmationType() != null && "V".equalsIgnoreCase(temp.getConfirmationType())) {
                    temp.setConfirmedDQty(temp.getVolume());
                }
            } else {
                temp.setConfirmedQty(temp.getQuantity());
            }
            log.logger.info("StopDeliveryActivity:setDQunatityForConfimAllItems:" + temp.getConfirmedDQty());
        }
    }

    /**
     * Reads each id's stop in order and returns them as a raw List. A null id list gives an empty
     * result, and an exception stops the reading and returns the stops read so far.
     */
    public static List getStopsByIds(ShowItemListFromScanAllActivity showItemListFromScanAllActivity, List<String> stopGroupIds) {
        List<Stop> stopList = new ArrayList<>();
        if (stopGroupIds != null) {
            try {
                if (stopGroupIds.size() > 0) {
                    for (String stopId : stopGroupIds) {
                        Stop sl = showItemListFromScanAllActivity.getDatabaseHelper().getStopDao().queryForId(stopId);
                        stopList.add(sl);
                    }
                }
            } catch (Exception e) {
                log.logger.error("Exception while fetching getGroupStopList." + e);
            }
        }
        return stopList;
    }
}
