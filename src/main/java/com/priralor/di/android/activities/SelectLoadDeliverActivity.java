/*
 * Shows the loads grouped under one delivery location and turns the driver's deliver or depart
 * choice into stop events. The location comes in as an intent extra and is the key into
 * LoadSyncManager's deliverAddressMap. loadDeliverStops copies that entry into deliverModels, then
 * canConfirmDepart sets the confirm menu state and classifyStopsForDepart sorts stop ids into
 * pending and completed sets and fetches the matching Stop rows. onStart may open one of three
 * dialogs chosen by classifyStopsForDeliver, and the dialog and back-press listeners either
 * refresh one stop through updateStopStatus or send events through updateStopsAndSaveEvent. That
 * send reads the lists filled by the last classifyStopsForDepart run, so that run must come first.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.businessmodule.viewmodule.model.DeliverMapModel;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import unnamed.AppFlags;
import unnamed.AppLogger;
import unnamed.CheckInTask;
import unnamed.DeliverKey;
import unnamed.DeliverLoadAdapter;
import unnamed.DeliverModelComparator;
import unnamed.DialogUtils;
import unnamed.AndroidUtility;
import unnamed.LoadSyncManager;
import unnamed.StopDataObserver;
import unnamed.StopManager2;
import unnamed.StringHelpers;
import unnamed.AbstractDiStopActivity;

/**
 * Deliver and depart screen containing list of loads that are pending for deliver/depart.
 */
@Deprecated
public class SelectLoadDeliverActivity extends AbstractDiStopActivity implements StopDataObserver {

    /**
     * Static, so the static helpers below, which receive the activity as a parameter, log through
     * the same instance.
     */
    public static AppLogger logger = new AppLogger(SelectLoadDeliverActivity.class);

    public Toolbar toolbar;
    public ListView listView;
    public TextView subtitleView;
    /**
     * Sorted copy of this location's entry in deliverAddressMap. It is null until loadDeliverStops
     * finds an entry, and it goes back to null when the location has none.
     */
    public ArrayList<DeliverMapModel> deliverModels;
    public DeliverLoadAdapter adapter;
    /**
     * Key into LoadSyncManager's deliverAddressMap. It is set from the intent in onCreate and
     * reused by onStart, onStopDataChanged and onLoadListUpdated to reload the list.
     */
    public LatLng deliverPoint = null;
    /**
     * Loaded from targetStopId in onStart, and only when a dialog is to be shown. canConfirmDepart
     * skips its in-progress check while this is null.
     */
    public Stop targetStop = null;
    public String targetStopId;
    /**
     * Origin screen read from the intent. onStart compares it with fixed names, together with
     * departPopUp.
     */
    public String from;
    public boolean departPopUp = false;
    public MenuItem confirmMenuItem;
    /**
     * Filled by classifyStopsForDepart. After the incremental check, onBackPressed tests these
     * three sets in this order to pick its dialog.
     */
    public HashSet<String> deliverPendingIds;
    public HashSet<String> departPendingIds;
    public HashSet<String> completedIds;
    /**
     * arrivedStopIds is the union of deliverPendingIds and departPendingIds, and allStopIds adds
     * completedIds to it. Both are rebuilt on each classifyStopsForDepart run.
     */
    public HashSet<String> arrivedStopIds;
    public HashSet<String> allStopIds;
    /**
     * Stop rows fetched for arrivedStopIds, completedIds and incrementalArrivedIds.
     * updateStopsAndSaveEvent sends a different event code per list.
     */
    public List<Stop> arrivedStops;
    public List<Stop> completedStops;
    public List<Stop> incrementalStops;
    /**
     * Replaced on every computeIncrementalSets call, the only place that fills them. They hold ids
     * of incremental stops whose map status is "50", split by hasNoConfirmedDetails.
     */
    public HashSet<String> incrementalNotArrivedIds;
    public HashSet<String> incrementalArrivedIds;
    /**
     * Read by onCreateOptionsMenu to show or hide the confirm item, so each change here is
     * followed by invalidateOptionsMenu.
     */
    public boolean confirmEnabled = false;
    /**
     * Filled by classifyStopsForDeliver for onStart's dialog choice. These are separate from
     * deliverPendingIds and departPendingIds, which the depart classification fills.
     */
    public HashSet<String> pendingDeliverIds;
    public HashSet<String> pendingDepartIds;

    /**
     * Click listener for the various buttons in the 'back pressed' confirmation dialog.
     */
    public class BackDialogListener implements DialogInterface.OnClickListener {

        /**
         * Chooses which button sends the events: true makes the positive button save, false makes
         * the negative one save, and the other button only dismisses. onBackPressed passes false
         * for its Deliver/Depart dialog, so Depart saves, and true for its yes/no dialogs, so yes
         * saves.
         */
        public boolean saveOnPositive;

        /**
         * C'tor
         *
         * @param saveOnPositive - boolean indicating whether to save if positive button is clicked
         */
        public BackDialogListener(boolean saveOnPositive) {
            this.saveOnPositive = saveOnPositive;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive and negative buttons are handled; any other button leaves the
            // dialog open.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (saveOnPositive) {
                    updateStopsAndSaveEvent(SelectLoadDeliverActivity.this);
                }
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                if (!saveOnPositive) {
                    updateStopsAndSaveEvent(SelectLoadDeliverActivity.this);
                }
                dialog.dismiss();
            }
        }

    }

    /**
     * Handles the dialogs opened by showDialogForCode. The depart action sits on the positive
     * button in dialogs 402 and 403 but on the negative button in 401. isDeliver therefore picks
     * which button leads to the save path; the other button only copies the stop's status back
     * through updateStopStatus.
     */
    public class DeliverDepartDialogListener implements DialogInterface.OnClickListener {

        public Stop stop;
        public boolean isDeliver;

        public DeliverDepartDialogListener(Stop stop, boolean isDeliver) {
            this.stop = stop;
            this.isDeliver = isDeliver;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (isDeliver) {
                        // With multi-load on, the events are sent only when
                        // incrementalNotArrivedIds is empty after recomputing; otherwise the stop
                        // detail pending dialog opens. If deliverModels is null, nothing is sent.
                        if (getAppSettings().isMultiLoadEnabled()) {
                            if (deliverModels != null) {
                                computeIncrementalSets();
                                if (incrementalNotArrivedIds != null && !incrementalNotArrivedIds.isEmpty()) {
                                    showStopDetailPendingDialog();
                                    dialog.dismiss();
                                } else {
                                    updateStopsAndSaveEvent(SelectLoadDeliverActivity.this);
                                }
                            }
                        } else {
                            updateStopsAndSaveEvent(SelectLoadDeliverActivity.this);
                        }
                    } else {
                        updateStopStatus(SelectLoadDeliverActivity.this, stop);
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Mirror of the positive branch. In dialog 401 the negative button is Depart,
                    // so this is the save path there.
                    if (!isDeliver) {
                        if (getAppSettings().isMultiLoadEnabled()) {
                            if (deliverModels != null) {
                                computeIncrementalSets();
                                if (incrementalNotArrivedIds != null && !incrementalNotArrivedIds.isEmpty()) {
                                    showStopDetailPendingDialog();
                                    dialog.dismiss();
                                } else {
                                    updateStopsAndSaveEvent(SelectLoadDeliverActivity.this);
                                }
                            }
                        } else {
                            updateStopsAndSaveEvent(SelectLoadDeliverActivity.this);
                        }
                    } else {
                        updateStopStatus(SelectLoadDeliverActivity.this, stop);
                    }

                }
            } catch (Exception e) {
                // Failures are logged, and the dialog is still dismissed after the catch, even
                // when a branch has already dismissed it.
                logger.log.error("Error in DeliverDepartDialogListener.", e);
            }
            dialog.dismiss();
        }
    }

    /**
     * creates the events for the arrived, completed and incremental delivery stops
     */
    public static void updateStopsAndSaveEvent(SelectLoadDeliverActivity activity) {
        // Sends events in this order: incremental stops (multi-load only), then arrived stops,
        // then completed stops, then a single sync. If classifyStopsForDepart never filled these
        // lists or allStopIds, the exception is caught and logged below, and no step after the
        // failing one runs.
        try {

            // A copy of the ids taken before any events are sent; it is handed to
            // checkLoadCompletionAfterDepart at the end.
            ArrayList<String> stopsForEventId = new ArrayList<>();
            stopsForEventId.addAll(activity.allStopIds);
            // When multi-stop is enabled
            if (activity.getAppSettings().isMultiLoadEnabled() && activity.incrementalStops.size() > 0) {
                // Each incremental stop gets two events, the "90"/"7009" pair before the
                // "95"/"7008" pair.
                activity.sendEventsForStops(activity.incrementalStops, "90", "7009");
                activity.sendEventsForStops(activity.incrementalStops, "95", "7008");
            }
            if (activity.arrivedStops.size() > 0) {
                activity.sendEventsForStops(activity.arrivedStops, "20", "7008");
            }
            if (activity.completedStops.size() > 0) {
                activity.sendEventsForStops(activity.completedStops, "95", "7008");
            }
            // Sync runs once after every list has been sent, not once per list.
            activity.syncStopEvents();
            activity.checkLoadCompletionAfterDepart(null, stopsForEventId);
        } catch (Exception ex) {
            logger.log.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exceprion while updating stops and saving event.")));
        }
    }

    /**
     * Copies the status of the given stop to its entry in the list, refreshes the list and
     * the confirm menu item and classifies the stops for depart again.
     */
    public static void updateStopStatus(SelectLoadDeliverActivity activity, Stop targetStop) {
        // A null stop leaves everything unchanged. Only the first model whose stop id matches,
        // ignoring case, is updated, and deliverModels and adapter must already be set. The
        // refresh then runs in this order: list view, confirm state (with invalidateOptionsMenu so
        // the menu rereads it), and depart classification, so the next event send sees the new
        // status.
        if (targetStop != null) {
            for (int index = 0; index < activity.deliverModels.size(); index++) {
                if (targetStop.getStopId().equalsIgnoreCase(activity.deliverModels.get(index).deliveryMapStopId)) {
                    activity.deliverModels.get(index).deliveryMapStopStatus = targetStop.getStatus();
                    break;
                }
            }
            activity.adapter.notifyDataSetChanged();
            activity.confirmEnabled = activity.canConfirmDepart();
            activity.invalidateOptionsMenu();
            activity.classifyStopsForDepart();
        }
    }

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        dismissLoadingDialog();
        // Rebuilds deliverModels before the session check below reads it.
        loadDeliverStops(deliverPoint);
        String stopNos = "";
        // sessionParams maps a load id to stop ids to report in showStopAddedDialog. Each id that
        // matches a model here is turned into its stop number and removed. Example: load L with
        // ids [a, b], both models here with stop numbers 3 and 5, yields "3, 5", and L is removed
        // from the map.
        if(getAppSettings().isMultiLoadEnabled()) {
            if (deliverModels != null) {
                for (DeliverMapModel deliverMapModel : deliverModels) {
                    //If session map contains stops then process it else continue.
                    if (sessionManager.sessionParams.containsKey(deliverMapModel.loadId)) {
                        ArrayList<String> sessionStopIds = sessionManager.sessionParams.get(deliverMapModel.loadId);
                        if (sessionStopIds != null && sessionStopIds.contains(deliverMapModel.deliveryMapStopId)) {
                            // findStop is a database query, and it runs twice for each matching
                            // id.
                            if (findStop(deliverMapModel.deliveryMapStopId) != null) {
                                if (stopNos.isEmpty()) {
                                    stopNos = StringHelpers.newBuilderOf(stopNos).append(findStop(deliverMapModel.deliveryMapStopId).getStopNbr()).toString();
                                } else {
                                    stopNos = StringHelpers.newBuilderOfTwo(stopNos, ", ").append(findStop(deliverMapModel.deliveryMapStopId).getStopNbr()).toString();
                                }
                            }
                            // The id is removed even when findStop returns null, so a stop missing
                            // from the database is dropped without being reported.
                            sessionStopIds.remove(deliverMapModel.deliveryMapStopId);
                        }
                        // The shortened list is put back, or the load key is removed once the list
                        // is empty, so later updates do not report the same stop again.
                        if (sessionStopIds != null && sessionStopIds.size() > 0) {
                            sessionManager.sessionParams.put(deliverMapModel.loadId, sessionStopIds);
                        } else {
                            sessionManager.sessionParams.remove(deliverMapModel.loadId);
                        }
                    }
                }
                if (!stopNos.isEmpty()) {
                    showStopAddedDialog(stopNos);
                }
            }
        }
    }

    /**
     * Updates the incremental stop set for both not arrived and arrived
     */
    public void computeIncrementalSets() {
        // Both sets are replaced, not cleared, so callers see only this call's results. With
        // multi-load off or no models, they stay empty.
        incrementalNotArrivedIds = new HashSet<>();
        incrementalArrivedIds = new HashSet<>();

        if(deliverModels!= null && getAppSettings().isMultiLoadEnabled()) {
            for (DeliverMapModel deliverMapModel : deliverModels) {
                // A stop missing from the database counts as not incremental, so it lands in
                // neither set.
                Stop stop = findStop(deliverMapModel.deliveryMapStopId);
                boolean isIncremental = false;
                if (stop != null) {
                    isIncremental = stop.getIncrementalDelivery();
                }
                // Only models with map status "50" are considered. hasNoConfirmedDetails(stop)
                // decides the side: false goes to incrementalNotArrivedIds, true to
                // incrementalArrivedIds.
                if ("50".equalsIgnoreCase(deliverMapModel.deliveryMapStopStatus)) {
                    if (!hasNoConfirmedDetails(stop) && isIncremental) {
                        incrementalNotArrivedIds.add(deliverMapModel.deliveryMapStopId);
                    }
                    if (hasNoConfirmedDetails(stop) && isIncremental) {
                        incrementalArrivedIds.add(deliverMapModel.deliveryMapStopId);
                    }
                }
            }
        }
    }

    /**
     * Finds stop from ID, returns null if not found
     *
     * @param id Stop ID
     * @return - Stop object
     */
    public Stop findStop(String id) {
        Stop stopObj = null;
        try {
            stopObj = getDatabaseHelper().getStopDao().queryForId(id);
        } catch (SQLException e) {
            // A query failure is logged at info level and yields null, the same result as a
            // missing id.
            logger.log.info(StringHelpers.concatException("Exception While fetching stop from DB", e));
        }
        return stopObj;
    }

    /**
     * Returns whether the current selected loads satisfy the condition for
     * enabling the depart menu.
     *
     * @return - true if ready for Confirm depart
     */
    public final boolean canConfirmDepart() {
        // Returns false as soon as one model blocks departure. Models in the first branch that
        // pass are not counted, while deliverable ones are, so the result is true only when at
        // least one model reached the first branch without blocking. Example: three deliverable
        // models, none departure pending, multi-load off: countCompleted ends at 3, equal to
        // countAll, so false. An empty list also gives 0 == 0, so false.
        int countAll = deliverModels.size();
        int countCompleted = 0;
        for (DeliverMapModel deliverModel : deliverModels) {
            // With multi-stop enabled, deliverModel.isDeliverable() is not considered;
            // the delivery map stop status decides whether confirm is enabled.
            if (deliverModel.isDeparturePending() || getAppSettings().isMultiLoadEnabled()) {
                // A "50" stop blocks unless it is incremental and hasNoConfirmedDetails is true
                // for it. A stop missing from the database counts as not incremental, so it
                // blocks.
                if (deliverModel.deliveryMapStopStatus.equalsIgnoreCase("50")) {
                    Stop stop = findStop(deliverModel.deliveryMapStopId);
                    boolean b = false;
                    if (stop != null) {
                        b = stop.getIncrementalDelivery();
                    }
                    if (!(hasNoConfirmedDetails(stop) && b)) {
                        return false;
                    }
                } else if (targetStop != null && StopManager2.getInstance().isInProgressByStatus(targetStop.getVizzonRef(), deliverModel.deliveryMapStopStatus, targetStop.getStopType())) {
                    // Any other status blocks only when targetStop is loaded and StopManager2
                    // reports that status in progress for the stop's ref and type. Without
                    // targetStop, these statuses never block.
                    return false;
                }
            } else if (deliverModel.isDeliverable()) {
                countCompleted++;
            } else {
                return false;
            }
        }
        // With multi-load on, every model takes the first branch, so countCompleted stays 0 and
        // any non-empty list that gets here returns true.
        return (countAll != countCompleted);
    }

    /**
     * Classify the loads for Deliver. Loads are classified into two categories
     * <p>
     * 1. Loads pending for Delivery
     * 2. Loads pending for Depart.
     *
     * @param targetStop targeted Stop
     */
    public final void classifyStopsForDeliver(Stop targetStop) {
        // Both sets are replaced on each call. computeIncrementalSets runs first because the
        // multi-load branch reads incrementalArrivedIds.
        pendingDeliverIds = new HashSet<>();
        pendingDepartIds = new HashSet<>();
        computeIncrementalSets();
        for (DeliverMapModel deliverModel : deliverModels) {
            // Models whose load status AndroidUtility does not treat as in progress are skipped.
            if (AndroidUtility.isInProgressStatus(deliverModel.status)) {
                if(getAppSettings().isMultiLoadEnabled()){
                    // Multi-load: a stop that is in progress or has status "50" is pending depart
                    // if it is incremental arrived, otherwise pending deliver. Failing that, a
                    // departure-pending model is pending depart, so each id lands in at most one
                    // set. The targetStop parameter must be non-null, or onStart's catch logs the
                    // failure.
                    if (StopManager2.getInstance().isInProgressByStatus(targetStop.getVizzonRef(), deliverModel.deliveryMapStopStatus, this.targetStop.getStopType()) || deliverModel.deliveryMapStopStatus.equalsIgnoreCase("50")) {
                        if(incrementalArrivedIds!= null && incrementalArrivedIds.contains(deliverModel.deliveryMapStopId)) {
                            pendingDepartIds.add(deliverModel.deliveryMapStopId);
                        } else{
                            pendingDeliverIds.add(deliverModel.deliveryMapStopId);
                        }
                    } else if (deliverModel.isDeparturePending()) {
                        pendingDepartIds.add(deliverModel.deliveryMapStopId);
                    }
                } else {
                    // Without multi-load, the two checks are independent, so one id can be in both
                    // sets. onStart then prefers the deliver dialog.
                    if (StopManager2.getInstance().isInProgressByStatus(targetStop.getVizzonRef(), deliverModel.deliveryMapStopStatus, this.targetStop.getStopType()) ||
                            deliverModel.deliveryMapStopStatus.equalsIgnoreCase("50")) {
                        pendingDeliverIds.add(deliverModel.deliveryMapStopId);
                    }
                    if (deliverModel.isDeparturePending()) {
                        pendingDepartIds.add(deliverModel.deliveryMapStopId);
                    }
                }
            }
        }
    }


    /**
     * Classify the loads for Depart. Loads are classified into three categories
     * <br>
     * 1. Loads pending for Delivery
     * 2. Loads pending for Depart.
     * 3. ALL completed loads.
     */
    public final void classifyStopsForDepart() {

        // All three sets are replaced before the null check. With no models they stay empty, so
        // onBackPressed falls through, and the fetched stop lists keep their previous values.
        deliverPendingIds = new HashSet<>();
        departPendingIds = new HashSet<>();
        completedIds = new HashSet<>();
        HashSet<String> incrementalStopIds = new HashSet<>();

        if (deliverModels!= null){
            computeIncrementalSets();
            for (DeliverMapModel deliverModel : deliverModels) {
                String loadProgressStatus = deliverModel.status;
                String deliverStopMapStatus = deliverModel.deliveryMapStopStatus;

                /** Load Progress Status is Inprogress **/
                if(AndroidUtility.isInProgressStatus(loadProgressStatus)){
                    if(getAppSettings().isMultiLoadEnabled()) {
                        // Multi-load: a departure-pending model counts as completed first,
                        // whatever its map status.
                        if ((deliverModel.isDeparturePending())) {
                            completedIds.add(deliverModel.deliveryMapStopId);
                        }
                        // deliverStopMapStatus is ARR
                        else if ("50".equalsIgnoreCase(deliverStopMapStatus)) {
                            // stops that are not incremental arrived go to the deliver list
                            if (incrementalArrivedIds != null && !incrementalArrivedIds.contains(deliverModel.deliveryMapStopId)) {
                                // A "50" stop that is not incremental arrived is pending deliver.
                                // An incremental arrived one goes there only if it is also in
                                // incrementalNotArrivedIds; these stops reach the events through
                                // incrementalStops.
                                deliverPendingIds.add(deliverModel.deliveryMapStopId);
                            }
                            else {
                                if (incrementalNotArrivedIds != null && incrementalNotArrivedIds.contains(deliverModel.deliveryMapStopId)) {
                                    deliverPendingIds.add(deliverModel.deliveryMapStopId);
                                }
                            }
                        }
                    } else {
                        // Without multi-load, status "50" means pending deliver, and departure
                        // pending counts only for other statuses.
                        if("50".equalsIgnoreCase(deliverStopMapStatus)){
                            deliverPendingIds.add(deliverModel.deliveryMapStopId);
                        } else {
                            if (deliverModel.isDeparturePending()) {
                                completedIds.add(deliverModel.deliveryMapStopId);
                            }
                        }
                    }
                }
                /** Load Progress Status is Completed **/
                else if("25".equalsIgnoreCase(loadProgressStatus)){
                    // For load status "25", status "50" stops are pending depart. Load statuses
                    // that are neither in progress nor "25" add nothing.
                    if("50".equalsIgnoreCase(deliverStopMapStatus)){
                        departPendingIds.add(deliverModel.deliveryMapStopId);
                    }else {
                        if (deliverModel.isDeparturePending()) {
                            completedIds.add(deliverModel.deliveryMapStopId);
                        }
                    }
                }
            }
            // Order matters: backAllCompletedStops builds allStopIds from arrivedStopIds, so
            // backAllArrivedStops must run first. An SQLException stops the remaining fetches, and
            // their lists keep their old values.
            try{
                backAllArrivedStops();
                backAllCompletedStops();
                backAllIncrementalDeliveryStops();
            } catch (SQLException sqlException) {
                logger.log.error("SQL Exception occcured", sqlException);
            }
        }
    }

    /**
     * Collects the ids of the stops pending for deliver or depart and fetches those stops.
     * @throws SQLException
     */
    private void backAllArrivedStops() throws SQLException {
        // Both source sets must already be filled by classifyStopsForDepart, because addAll throws
        // on null.
        arrivedStopIds = new HashSet<>();
        arrivedStopIds.addAll(deliverPendingIds);
        arrivedStopIds.addAll(departPendingIds);
        // The same fixed "99" argument is passed in all three fetches; only the id set differs.
        arrivedStops = getDatabaseHelper().getStopDao().findStopsWithStopIds(arrivedStopIds, "99");
        if(arrivedStops != null) {
            logger.log.info("backAllArrivedStops:" + "Size" + arrivedStops.size() + " && data:" + arrivedStopIds);
        }

    }

    /**
     * Fetches all stops that are completed and collects the ids of all stops for the events.
     */
    private void backAllCompletedStops() throws SQLException{
        completedStops = getDatabaseHelper().getStopDao().findStopsWithStopIds(completedIds, "99");
        logger.log.info("backAllCompletedStops:" + completedStops);
        // allStopIds covers the arrived and completed ids and is what checkLoadCompletionAfterDepart
        // receives.
        allStopIds = new HashSet<>();
        allStopIds.addAll(arrivedStopIds);
        allStopIds.addAll(completedIds);

    }

    /**
     * Fetches all incremental delivery stops that are arrived.
     */
    private void backAllIncrementalDeliveryStops() throws SQLException{
        // Uses incrementalArrivedIds from the computeIncrementalSets call at the start of
        // classifyStopsForDepart.
        incrementalStops = getDatabaseHelper().getStopDao().findStopsWithStopIds(incrementalArrivedIds, "99");
        logger.log.info("backAllIncrementalDeliveryStops:" + incrementalStops);

    }

    @Override
    public void refreshScreen(boolean isAssignmentRefresh) {
        // The loading dialog shows only for an assignment refresh while AppFlags.shouldLeaveScreen
        // is set; every other refresh dismisses it.
        if(AppFlags.shouldLeaveScreen && isAssignmentRefresh){
            showLoadingDialog();
        }else {
            dismissLoadingDialog();
        }
    }

    /**
     * refreshes the data on the screen
     */
    @Override
    public void onStopDataChanged() {
        // Reloading from the stored deliverPoint also recomputes the confirm state and the depart
        // classification.
        loadDeliverStops(deliverPoint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.log.info("OnCreate");
        setContentView(R.layout.ui_select_load_deliver);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.deliver_loadList);
        subtitleView = (TextView) findViewById(R.id.select_deliver_subtitle);

        // sets the toolbar as the action bar
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(getLocalizedString(R.string.activity_title_select_load));
        } else { // hides the action bar when there is no toolbar
            getSupportActionBar().hide();
        }
        subtitleView.setText(getLocalizedString(R.string.select_deliver_info));

        // gets the targeted Stop from the activity intent
        Bundle bundle = getIntent().getExtras();
        // Without extras, deliverPoint and targetStopId stay null, so loadDeliverStops does
        // nothing and onStart opens no dialog.
        if (bundle != null) {
            targetStopId = bundle.getString("targetStopId");
            from = bundle.getString("from");
            departPopUp = bundle.getBoolean("departPopUp");
            LatLng latLng = bundle.getParcelable("deliverPointLatLng");
            deliverPoint = latLng;
            // The list is loaded here and again in onStart, which the lifecycle runs right after
            // onCreate.
            loadDeliverStops(latLng);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_select_load_deliver, menu);
        confirmMenuItem = menu.findItem(R.id.action_confirm);
        // confirmEnabled holds the canConfirmDepart result from the last load or status update.
        // When visible, the item is relabelled with the depart string.
        if (confirmEnabled) {
            confirmMenuItem.setVisible(true);
            confirmMenuItem.setTitle(getLocalizedString(R.string.menuitem_stopdetails_depart));
        } else {
            confirmMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_confirm) {
            // Opens the same depart dialog as code 402 in onStart, with isDeliver true.
            showDialogForCode(402);
        } else if (id == android.R.id.home) {
            // While a multi-load update is in progress, up navigation shows the loading dialog and
            // onBackPressed is not called.
            if (getAppSettings().isMultiLoadEnabled() && deliverModels != null && hasLoadUpdateInProgress()) {
                showLoadingDialog();
            } else {
                onBackPressed();
            }
        }
        // super still receives the item after the local handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads load-stops from the app scope with the provided delivery location.
     *
     * @param deliverLatlng deliver location
     */
    public final void loadDeliverStops(LatLng deliverLatlng) {
        // A null location leaves all state untouched.
        if (null != deliverLatlng) {
            ConcurrentMap<DeliverKey, DeliverMapModel> toBeAddedDeliverMap = null;

            ConcurrentMap<LatLng, ConcurrentMap<DeliverKey, DeliverMapModel>> deliverAddressMap = LoadSyncManager.getInstance(this).deliverAddressMap;
            if (null != deliverAddressMap) {
                toBeAddedDeliverMap = deliverAddressMap.get(deliverLatlng);
            }

            // Values are copied into a new list, so sorting does not touch the shared map. Without
            // an entry, deliverModels becomes null while any earlier adapter stays on the list
            // view.
            deliverModels = null != toBeAddedDeliverMap ?
                    new ArrayList<DeliverMapModel>(toBeAddedDeliverMap.values()) : null;

            if (null != deliverModels) {
                logger.log.info(StringHelpers.newBuilderOf("Successfully got the deliverStopMap data from App scope:").append(deliverModels.size()).toString());
                Collections.sort(deliverModels, new DeliverModelComparator());
                adapter = new DeliverLoadAdapter(SelectLoadDeliverActivity.this, deliverModels, isMultipleActiveAssignment());
                listView.setAdapter(adapter);
                // Confirm state is set before invalidateOptionsMenu so the menu redraw reads it.
                // Classification runs last and fills the sets used by the back press and the event
                // send.
                if (canConfirmDepart()) {
                    confirmEnabled = true;
                } else {
                    confirmEnabled = false;
                }
                invalidateOptionsMenu();
                classifyStopsForDepart();
            } else {
                logger.log.info("Failed!!!! while getting deliverStopMap data from App scope:");
            }
        }
    }

    @Override
    public void onBackPressed() {
        logger.log.info("OnBackPressed");
        // Checks run in priority order, and only the first match acts. super.onBackPressed is not
        // called, so the default back handling does not run.
        if(getAppSettings().isMultiLoadEnabled() && incrementalNotArrivedIds!= null && !incrementalNotArrivedIds.isEmpty()){
            showStopDetailPendingDialog();
        }else if (deliverPendingIds != null && !deliverPendingIds.isEmpty()) {
            // Pending deliveries get a Deliver/Depart dialog in which only Depart sends the
            // events, through BackDialogListener(false).
            showConfirmDialog(new BackDialogListener(false), getLocalizedString(R.string.select_deliver_deliver_pending), getLocalizedString(R.string.menuitem_stopdetails_deliver), getLocalizedString(R.string.menuitem_stopdetails_depart));
        } else if (departPendingIds != null && !departPendingIds.isEmpty()) {
            // Depart-pending, completed and incremental arrived stops all get the same yes/no
            // dialog, where yes sends the events.
            showConfirmDialog(new BackDialogListener(true), getLocalizedString(R.string.dialog_pendingstop_back), getString(R.string.dialog_yes), getString(R.string.dialog_no));
        } else if ((completedIds != null && !completedIds.isEmpty()) || (incrementalArrivedIds != null && !incrementalArrivedIds.isEmpty())) {
            showConfirmDialog(new BackDialogListener(true), getLocalizedString(R.string.dialog_pendingstop_back), getString(R.string.dialog_yes), getString(R.string.dialog_no));
        } else {
            openHomeScreen();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.log.info("onStart");
        // Reloads so the dialog choice below uses current data.
        loadDeliverStops(deliverPoint);

        if (targetStopId != null) {
            // No dialog opens when departPopUp is false and the origin is one of these three
            // screens. Any other origin, or departPopUp true, leads to a dialog.
            if (!departPopUp && ("load_map".equalsIgnoreCase(from) || "stopDetails".equalsIgnoreCase(from) || "StopLevelExceptions".equalsIgnoreCase(from))) {
                if (logger.isDebugEnabled()) {
                    logger.log.debug("No popup for depart.");
                }
            } else {
                String targetStopIdNew = targetStopId;
                try {
                    // A null result makes classifyStopsForDeliver throw; the catch below logs it
                    // and no dialog opens.
                    targetStop = getDatabaseHelper().getStopDao().queryForId(targetStopIdNew);

                    // While a load update is in progress, the loading dialog is shown instead of the depart dialog
                    if (getAppSettings().isMultiLoadEnabled() && hasLoadUpdateInProgress()){
                        showLoadingDialog();
                    } else {
                        classifyStopsForDeliver(targetStop);

                        // Deliver pending takes priority over depart pending. With neither, dialog
                        // 403 still offers departure.
                        if (pendingDeliverIds.size() > 0) {
                            showDialogForCode(401);

                        } else if (pendingDepartIds.size() > 0) {
                            showDialogForCode(402);

                        } else {
                            showDialogForCode(403);
                        }
                    }
                } catch (Exception e) {
                    logger.log.error("Exception while getting targetStop during delivery", e);
                }
            }
        }
    }

    /**
     * Requires deliverModels to be non-null. A load counts only when its own flag and
     * CheckInTask.checkInInProgress are both set. A failed lookup counts as not in progress.
     */
    public boolean hasLoadUpdateInProgress() {
        boolean updateInProgress = false;
        // One load query per model, stopping at the first load whose flag is set while a check-in
        // is running.
        for(DeliverMapModel deliverMapModel : deliverModels) {
            String loadId = deliverMapModel.loadId;
            DILoad diLoad = null;
            try {
                diLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
            } catch (SQLException e) {
                logger.log.info(StringHelpers.concatException("Exception While fetching stop from DB", e));
            }
            if(diLoad != null && diLoad.getUpdateInProgress() && CheckInTask.checkInInProgress){
                updateInProgress = true;
                break;
            }
        }
        return updateInProgress;
    }

    /**
     * method called to register the eventBus
     */
    @Override
    public void onResume() {
        super.onResume();
        logger.log.info("onResume");
    }

    /**
     * method called to unregister the eventBus
     */
    @Override
    public void onPause() {
        super.onPause();

        logger.log.info("onPause");
    }

    @Override
    public void showDialogForCode(int id) {
        // 402 and 403 build the same yes/no depart dialog with isDeliver true, so yes sends the
        // events. 401 uses Deliver/Depart buttons with isDeliver false, so Depart sends them.
        // Other codes go to the superclass.
        switch (id) {
            // For confirm  Depart
            case 402: {
                // targetStop can still be null when this is opened from the menu. The no button
                // then reaches updateStopStatus with null, which changes nothing.
                DeliverDepartDialogListener confirmDepartListener = new DeliverDepartDialogListener(targetStop, true);
                DialogUtils.showTitledConfirmDialog(this, getSupportFragmentManager(),
                        getLocalizedString(R.string.app_name), //Title
                        getLocalizedString(R.string.select_deliver_depart_pending),    //Message stating user about deliveryMapStopStatus Departure
                        getString(R.string.dialog_yes),    //Positive button to depart all Stops
                        getString(R.string.dialog_no),  //Negative Button to depart all Stops
                        true, confirmDepartListener, confirmDepartListener);
                break;
            }
            // On launching screen showing options to deliver and depart
            case 401: {
                DeliverDepartDialogListener deliverDepartListener = new DeliverDepartDialogListener(targetStop, false);
                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                        getLocalizedString(R.string.select_deliver_deliver_pending), //Message about deliver is pending
                        getLocalizedString(R.string.menuitem_stopdetails_deliver), //Positive button for delivering all stops
                        getLocalizedString(R.string.menuitem_stopdetails_depart), //Negative Button for Delivering all stops
                        true, deliverDepartListener, deliverDepartListener);
                break;
            }
            // On Launching screen showing only depart dialog is there are no stops left to deliver
            case 403: {
                DeliverDepartDialogListener departListener = new DeliverDepartDialogListener(targetStop, true);
                DialogUtils.showTitledConfirmDialog(this, getSupportFragmentManager(),
                        getLocalizedString(R.string.app_name), //Title
                        getLocalizedString(R.string.select_deliver_depart_pending),  //Message stating user about deliveryMapStopStatus Departure
                        getString(R.string.dialog_yes), //Positive button to depart all stops
                        getString(R.string.dialog_no), //Negative Button to depart all Stops
                        true, departListener, departListener);
                break;
            }
            default:
                super.showDialogForCode(id);
        }

    }

}
