/*
 * Lists the current load's stops, either as consolidated groups or as a flat list, filtered by
 * completion state and an optional search string, and appends a return-to-origin stop when the
 * load calls for one. onCreateView wires the views and listeners, reads the load, then starts
 * PrepareStopsTask. Its call() runs prepareData, which fills searchStops, the dispeq and location
 * buckets and nextStopSeq and decides whether an optional return is offered. onSuccess then picks
 * between groups and search results, calls addReturnToOriginStop and installs a new
 * StopConsolidationAdapter. The activity owns stops and stopGroups; this fragment reads them and
 * keeps its own filtered copies in fields that link those steps.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.db.DIDatabaseFilter;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StopConsolidationListFragment extends Fragment implements StopConsolidationAdapter.StopListener, StopDataObserver {

    /**
     * Shared by every instance and by the static prepareData.
     */
    public static AppLogger logger = new AppLogger(StopConsolidationListFragment.class);

    /**
     * Set in onAttach by a cast, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    public UIStopGroupConsolidationActivity activity;
    public RecyclerView stopList;
    public TextView noResultText;
    public StopConsolidationAdapter adapter;
    public TextView totalStopsText, showHideCompleteText;
    public EditText searchEdit;

    /**
     * Flat list of stops for the non-grouped and search cases, replaced on each prepareData run;
     * the return stop may be appended to it.
     */
    public List<Stop> searchStops;
    /**
     * Stops without a dispeq, bucketed by exact coordinates in the order first seen; LatLng
     * compares by value, so stops at identical coordinates share one bucket.
     */
    public LinkedHashMap<LatLng, List<Stop>> stopsByLocation;
    /**
     * Stops keyed by dispeq in ascending order; when it is non-empty its largest key decides
     * nextStopSeq and the return stop gets a dispeq.
     */
    public TreeMap<Integer, List<Stop>> stopsByDispeq;
    /**
     * Groups currently shown; only the grouped branches of onSuccess assign it, and whether it is
     * null decides where addReturnToOriginStop puts the return stop.
     */
    public TreeMap<Integer, StopGroup> stopGroups;

    /**
     * Sequence number and group key given to the return stop; prepareData recomputes it on every
     * run.
     */
    public int nextStopSeq = 1;
    public DILoad load;
    /**
     * filterStops keeps only completed stops when this is true and only incomplete stops when it
     * is false, never both.
     */
    public boolean showCompleted = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (UIStopGroupConsolidationActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stop_consolidation_list, container, false);
        totalStopsText = view.findViewById(R.id.txt_total_stops);
        // Placeholder count until onSuccess fills in the real completed/total figure.
        totalStopsText.setText(String.format(activity.getLocalizedString(R.string.total_stops_completed), "0/0"));
        showHideCompleteText = view.findViewById(R.id.txt_show_hide_complete);
        // The label names the action a click would take, so it reads the opposite of the current
        // mode.
        if (showCompleted)
            showHideCompleteText.setText(activity.getString(R.string.hide_completed));
        else
            showHideCompleteText.setText(activity.getString(R.string.show_completed));
        searchEdit = view.findViewById(R.id.et_search_stop);
        stopList = view.findViewById(R.id.rv_stop_list);
        searchEdit.setHint(activity.parseResourceString(getString(R.string.loadoverview_search_stop_hint)));
        noResultText = view.findViewById(R.id.noResult);
        // Each listener gets the fragment itself so it can reach the search field, the flags and
        // the task.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnTouchListener(new StopConsolidationClearTextTouchListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        showHideCompleteText.setOnClickListener(new ShowCompletedClickListener(this));

        activity.invalidateOptionsMenu();
        try {
            // Load is read fresh by id; if it is null while the preference is still unset, the ETA
            // check throws and the catch below also skips PrepareStopsTask.
            load = activity.getDatabaseHelper().getLoadDao().queryForId(activity.currentLoad.getLoadId());
            // reload the stops once when the return-to-origin ETA window is missing
            if (!AndroidUtility.getBooleanPref(activity, "RTO")) {

                // The flag is stored before the ETA check, so later views skip the check whether
                // or not a reload was started.
                AndroidUtility.setBooleanPref(activity, "RTO", true);
                if (load.getRtoETADateFrom() == null || load.getRtoETADateTo() == null)
                    activity.reloadStopsFromServer();
            }
            // A null search text sends the task down the unsearched paths.
            new PrepareStopsTask(null, showCompleted).execute();
        } catch (Exception ex) {
            // Failures are only logged; the view is still returned with the placeholder count.
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception in StopGroupConsolidationListFragment : onCreateView : ")));
        }
        return view;
    }

    /**
     * Holds its own copy of the search text and completion flag, so a run uses the values given at
     * creation even if the fragment's flag changes meanwhile.
     */
    public class PrepareStopsTask extends SafeAsyncTask {

        public String searchText = null;
        public boolean showCompleted;

        public PrepareStopsTask(String searchText, boolean showCompleted) {
            this.searchText = searchText;
            this.showCompleted = showCompleted;
        }

        @Override
        public Object call() {
            boolean showReturnToOrigin = false;
            try {
                // prepareData defaults to true, but if it throws, this call reports false, so
                // onSuccess offers no optional return.
                showReturnToOrigin = StopConsolidationListFragment.prepareData(StopConsolidationListFragment.this, searchText, showCompleted);
            } catch (Exception ex) {
                logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception in StopGroupConsolidationListFragment : PrepareDataInBackground : ")));
            }
            return showReturnToOrigin;
        }

        @Override
        public void onException(Exception e) {
            super.onException(e);
            // The loading dialog is dismissed in both the failure and the finally callbacks, so it
            // is closed on every exit.
            activity.dismissLoadingDialog();
        }

        @Override
        public void onFinally() {
            super.onFinally();
            activity.dismissLoadingDialog();
        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            activity.showLoadingDialog();
        }

        @Override
        public void onSuccess(Object t) throws Exception {
            // call always returns a Boolean, so this unboxing does not meet null.
            boolean showReturnToOrigin = (boolean) t;
            super.onSuccess(t);

            List<Stop> stops = activity.stops;
            if (stops != null && stops.size() > 0) {
                long completedStopsCnt;
                if (stops.size() > 0) {
                    try {
                        ArrayList<String> stopIds = new ArrayList<>();
                        for (Stop stop : stops) {
                            stopIds.add(stop.getStopId());
                        }
                        // Completed count is taken from the database over the ids of all of the
                        // activity's stops, not only the filtered ones; any failure falls back to
                        // zero.
                        completedStopsCnt = activity.getDatabaseHelper().getStopDao().completedStopsCnt(stopIds, activity.loadId);
                    } catch (Exception ex) {
                        UIStopGroupConsolidationActivity.logger.logger.error(StringHelpers.concatException("Exception while fetching getCompletedStops.", ex));
                        completedStopsCnt = 0L;
                    }
                } else {
                    completedStopsCnt = 0L;
                }
                // The count text starts with completedStopsCnt and a slash, appendListSize adds to
                // it for the stops list, and the result fills the localized template; with a null
                // or empty list the label keeps its previous text.
                totalStopsText.setText(String.format(activity.getLocalizedString(R.string.total_stops_completed), StringHelpers.appendListSize(stops, new StringBuilder().append(completedStopsCnt).append("/"))));
            }

            // Grouped view is used only when consolidation is allowed, groups exist, and grouping
            // changes something: either the group count differs from the stop count or some group
            // has a consolidation number. For example, five stops in five groups with no
            // consolidation number fall through to the flat branches.
            if (activity.getAppSettings().isStopConsolidationAllowed() && activity.stopGroups != null && activity.stopGroups.size() > 0 && (activity.stopGroups.size() != activity.stops.size() || activity.hasGroupsWithConsNumber(activity.stopGroups))) {
                // Search results exist: keep only groups that hold at least one matched stop.
                if (searchStops != null && searchStops.size() > 0) {
                    // get all stops in selected group which match with search string
                    UIStopGroupConsolidationActivity.logger.logger.info("findSearchListStopsINGroupModel : method invoked");
                    // Keyed by group.sequence, so groups come out in sequence order and two groups
                    // with the same sequence would leave only the later one.
                    TreeMap<Integer, StopGroup> matchingGroups = new TreeMap<>();
                    for (StopGroup group : activity.stopGroups.values()) {
                        // Cleared first so matches from an earlier search do not carry over.
                        group.matchedStops.clear();
                        for (Stop stop : searchStops) {
                            if (group.getStopIds().contains(stop.getStopId())) {
                                for (Stop groupStop : group.getStops()) {
                                    // Stop ids match ignoring case, and the group's own Stop
                                    // instance is added rather than the search result's.
                                    if (groupStop.getStopId().equalsIgnoreCase(stop.getStopId()))
                                        group.matchedStops.add(groupStop);
                                }
                            }
                        }
                        if (group.matchedStops.size() > 0)
                            matchingGroups.put(group.sequence, group);
                    }
                    stopGroups = matchingGroups;
                    addReturnToOriginStop(showReturnToOrigin);
                    // Passes true here and false in the unsearched branches, alongside the
                    // filtered group map.
                    adapter = new StopConsolidationAdapter(activity, activity.getDatabaseHelper(), stopGroups,
                            activity.currentLoad.getLoadNbr(), true, StopConsolidationListFragment.this);
                    stopList.setLayoutManager(new LinearLayoutManager(activity));
                    stopList.setAdapter(adapter);
                    stopList.setVisibility(View.VISIBLE);
                    noResultText.setVisibility(View.GONE);
                } else if (searchText == null || searchText.trim().length() == 0) {
                    // filterGroups always builds a TreeMap, so this cast holds.
                    stopGroups = (TreeMap<Integer, StopGroup>) filterGroups(activity.stopGroups, StopConsolidationListFragment.this.showCompleted);
                    addReturnToOriginStop(showReturnToOrigin);
                    adapter = new StopConsolidationAdapter(activity, activity.getDatabaseHelper(), stopGroups,
                            activity.currentLoad.getLoadNbr(), false, StopConsolidationListFragment.this);
                    stopList.setLayoutManager(new LinearLayoutManager(activity));
                    stopList.setAdapter(adapter);
                    stopList.setVisibility(View.VISIBLE);
                    noResultText.setVisibility(View.GONE);
                } else {
                    noResultText.setVisibility(View.VISIBLE);
                    stopList.setVisibility(View.GONE);
                }
            } else if (searchText != null && (searchText.trim().length() != 0 || activity.stopGroups == null)) {
                if (searchStops != null && searchStops.size() > 0) {
                    // addReturnToOriginStop appends to searchStops only while the fragment's
                    // stopGroups field is null; this branch leaves that field as an earlier run
                    // set it.
                    addReturnToOriginStop(showReturnToOrigin);
                    adapter = new StopConsolidationAdapter(activity, activity.getDatabaseHelper(), searchStops,
                            StopConsolidationListFragment.this);
                    stopList.setLayoutManager(new LinearLayoutManager(activity));
                    stopList.setAdapter(adapter);
                    noResultText.setVisibility(View.GONE);
                    stopList.setVisibility(View.VISIBLE);
                } else {
                    noResultText.setVisibility(View.VISIBLE);
                    stopList.setVisibility(View.GONE);
                }
            } else {
                // Default path, e.g. consolidation disabled with no search: groups are still
                // rebuilt from activity.stopGroups, and a null map there yields an empty list.
                stopGroups = (TreeMap<Integer, StopGroup>) filterGroups(activity.stopGroups, StopConsolidationListFragment.this.showCompleted);
                addReturnToOriginStop(showReturnToOrigin);
                adapter = new StopConsolidationAdapter(activity, activity.getDatabaseHelper(), stopGroups,
                        activity.currentLoad.getLoadNbr(), false, StopConsolidationListFragment.this);
                stopList.setLayoutManager(new LinearLayoutManager(activity));
                stopList.setAdapter(adapter);
                stopList.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
            }
            // Removing the animator means each adapter swap redraws at once, with no item
            // animations.
            stopList.setItemAnimator(null);
        }
    }

    /**
     * Fills the fragment's searchStops, stopsByLocation, stopsByDispeq, nextStopSeq and load, and
     * returns whether a return-to-origin stop should be shown. The result is true when the load's
     * return setting is ALWAYS; otherwise it is true only if some bucketed stop makes
     * updateRTOOptionalForLoad return true.
     */
    public static boolean prepareData(StopConsolidationListFragment stopConsolidationListFragment, String searchText, boolean showCompleted) throws SQLException {
        stopConsolidationListFragment.searchStops = new ArrayList();
        boolean showReturnToOrigin = true;
        if (searchText == null || searchText.trim().length() == 0) {
            if (stopConsolidationListFragment.activity.getAppSettings().isStopConsolidationAllowed()) {
                // With consolidation allowed and no search, the flat list is filled only when
                // every stop is its own group and no group has a consolidation number, which is
                // the case onSuccess treats as not grouped.
                if (stopConsolidationListFragment.activity.stopGroups.size() == stopConsolidationListFragment.activity.stops.size()) {
                    if (!stopConsolidationListFragment.activity.hasGroupsWithConsNumber(stopConsolidationListFragment.activity.stopGroups))
                        stopConsolidationListFragment.searchStops.addAll(stopConsolidationListFragment.filterStops(stopConsolidationListFragment.activity.stops, showCompleted));
                }
            } else
                stopConsolidationListFragment.searchStops.addAll(stopConsolidationListFragment.filterStops(stopConsolidationListFragment.activity.stops, showCompleted));
        } else {
            try {
                DIDatabaseFilter filter = stopConsolidationListFragment.activity.getStopFilter();
                // Search text is wrapped in percent signs on both sides, e.g. "12" becomes "%12%".
                filter.setSearchString("%" + searchText + "%");
                List<Stop> stopsList = filter.filter(true);
                stopConsolidationListFragment.searchStops.addAll(stopConsolidationListFragment.filterStops(stopsList, showCompleted));
            } catch (Exception ex) {
                // On failure, searchStops stays empty, so onSuccess shows the no-result message
                // for a non-blank search.
                logger.logger.warn(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception when search filter string from database")));
            }
        }

        if (stopConsolidationListFragment.searchStops == null)
            stopConsolidationListFragment.searchStops = new ArrayList<Stop>();
        // Buckets and nextStopSeq come from all of the activity's stops after completion
        // filtering, not from the search results.
        List<Stop> stopList = stopConsolidationListFragment.filterStops(stopConsolidationListFragment.activity.stops, showCompleted);
        logger.logger.info("StopGroupConsolidationListFragment: stop size: " + stopList.size());
        stopConsolidationListFragment.stopsByLocation = new LinkedHashMap<LatLng, List<Stop>>();
        stopConsolidationListFragment.stopsByDispeq = new TreeMap<Integer, List<Stop>>();
        if (stopList.size() > 0) {
            // Seeded with the count, so when every stopSeq is below the count the count itself is
            // kept.
            stopConsolidationListFragment.nextStopSeq = stopList.size();
            for (int i = 0; i < stopList.size(); i++) {
                Stop stop = stopList.get(i);
                // The default type "02" is written into the Stop object itself, which is the same
                // object held in the activity's list.
                if (!AndroidUtility.isNotBlank(stop.getStopType()))
                    stop.setStopType("02");
                // A dispeq takes precedence, so such stops go only into stopsByDispeq.
                if (stop.getDispeq() != null) {
                    Integer dispeq = stop.getDispeq();
                    if (stopConsolidationListFragment.stopsByDispeq.containsKey(dispeq)) {
                        stopConsolidationListFragment.stopsByDispeq.get(dispeq).add(stop);
                    } else {
                        List<Stop> stops = new ArrayList<Stop>();
                        stops.add(stop);
                        stopConsolidationListFragment.stopsByDispeq.put(dispeq, stops);
                    }
                } else if (stop.getLatitude() != null && stop.getLatitude() != 0.0 && stop.getLongitude() != null && stop.getLongitude() != 0.0) {
                    LatLng latLng = new LatLng(stop.getLatitude(), stop.getLongitude());
                    if (stopConsolidationListFragment.stopsByLocation.containsKey(latLng)) {
                        stopConsolidationListFragment.stopsByLocation.get(latLng).add(stop);
                    } else {
                        List<Stop> stops = new ArrayList<Stop>();
                        stops.add(stop);
                        stopConsolidationListFragment.stopsByLocation.put(latLng, stops);
                    }
                }
                // For stops without a dispeq, nextStopSeq becomes one past any stopSeq that
                // reaches or exceeds the running value. For example, three stops with seqs 1, 2 and 5 give 3,
                // then 6. A null stopSeq resets it to 1, so the result depends on list order.
                if (stop.getDispeq() == null) {
                    if (stop.getStopSeq() != null) {
                        if (stopConsolidationListFragment.nextStopSeq <= stop.getStopSeq())
                            stopConsolidationListFragment.nextStopSeq = stop.getStopSeq() + 1;
                    } else
                        stopConsolidationListFragment.nextStopSeq = 1;
                }
            }
        }
        // Any dispeq overrides the loop result: dispeqs 2 and 4 give nextStopSeq 5.
        if (stopConsolidationListFragment.stopsByDispeq != null && stopConsolidationListFragment.stopsByDispeq.size() > 0)
            stopConsolidationListFragment.nextStopSeq = stopConsolidationListFragment.stopsByDispeq.lastKey() + 1;

        // The load is re-read here so the return decision and addReturnToOriginStop use its stored
        // values.
        stopConsolidationListFragment.load = stopConsolidationListFragment.activity.getDatabaseHelper().getLoadDao().queryForId(stopConsolidationListFragment.activity.currentLoad.getLoadId());
        // unless the load always returns to the depot, offer the return only when a stop asks for it
        if (stopConsolidationListFragment.load == null || !AndroidUtility.isNotBlank(stopConsolidationListFragment.load.getReturnToDepot()) || !"ALWAYS".equalsIgnoreCase(stopConsolidationListFragment.load.getReturnToDepot())) {
            // Dispeq buckets are checked when there are any, otherwise location buckets. The break
            // leaves only the inner loop, so updateRTOOptionalForLoad is still called for the
            // first stop of each later bucket.
            if (stopConsolidationListFragment.stopsByDispeq.size() > 0) {
                showReturnToOrigin = false;
                for (Map.Entry<Integer, List<Stop>> entry : stopConsolidationListFragment.stopsByDispeq.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        for (Stop stop : entry.getValue()) {
                            if (stopConsolidationListFragment.activity.updateRTOOptionalForLoad(stopConsolidationListFragment.load, stop, false)) {
                                showReturnToOrigin = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                // With no buckets at all, the result stays false.
                showReturnToOrigin = false;
                for (Map.Entry<LatLng, List<Stop>> entry : stopConsolidationListFragment.stopsByLocation.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        for (Stop stop : entry.getValue()) {
                            if (stopConsolidationListFragment.activity.updateRTOOptionalForLoad(stopConsolidationListFragment.load, stop, false)) {
                                showReturnToOrigin = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The if above is skipped only for a non-null load whose return setting is ALWAYS, which
        // keeps the initial true.
        return showReturnToOrigin;
    }

    @Override
    public void onStopDataChanged() {

    }

    /**
     * Adds the return stop when returnToDepot is ALWAYS, or OPTIONAL with showReturnToOrigin true.
     * It goes in as a single-stop group at key nextStopSeq, after the stops' groups, or
     * onto searchStops while stopGroups is null. A null load or consolidation mode ends in the
     * logged catch.
     */
    public final void addReturnToOriginStop(boolean showReturnToOrigin) {
        try {
            if (!"ALWAYS".equalsIgnoreCase(load.getReturnToDepot())) {
                if (showReturnToOrigin && "OPTIONAL".equalsIgnoreCase(load.getReturnToDepot())) {
                    Stop retStop = buildReturnStop(load);
                    if (stopGroups != null) {
                        StopGroup group = new StopGroup();
                        group.stops.add(retStop);
                        stopGroups.put(nextStopSeq, group);
                        // The singleton's current stop is set to the return stop only when it goes
                        // into a group, not when it is appended to searchStops.
                        StopManager2.getInstance().currentStop = retStop;
                    } else {
                        searchStops.add(retStop);
                    }
                } else {
                    // No return stop is added: nextStopSeq drops by one and the current stop is
                    // cleared; prepareData resets nextStopSeq before the next run.
                    nextStopSeq--;
                    StopManager2.getInstance().currentStop = null;
                }
            } else {
                Stop retStop = buildReturnStop(load);
                if (stopGroups != null) {
                    StopGroup group = new StopGroup();
                    group.stops.add(retStop);
                    stopGroups.put(nextStopSeq, group);
                    StopManager2.getInstance().currentStop = retStop;
                } else {
                    searchStops.add(retStop);
                }

            }
            // Runs whether or not a return stop was added; a null completion mode throws here and
            // lands in the catch.
            if (activity.getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01"))
                activity.handleRtoConsolidation(load);
        } catch (Exception ex) {
            // Logged at info level, and the list is still shown without the return stop.
            logger.logger.info(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error occured in getting loadId: ")));
        }
    }

    /**
     * Builds an unsaved Stop for the trip back from the load's return-origin fields, using
     * nextStopSeq for its sequence and the load id as its stop id. It also writes the load's
     * execution RTO status as "00" when that is blank. Call it only after prepareData has set
     * nextStopSeq and stopsByDispeq.
     */
    public final Stop buildReturnStop(DILoad load) {
        Stop retStop = new Stop();
        retStop.setArrived(true);
        retStop.setCompletionStatus("50");
        retStop.setEarliestStartDttm(load.getEarliestStartDttm());
        retStop.setImageRequired(false);
        retStop.setIsDepart(false);

        retStop.setFromETADTTM(load.getRtoETADateFrom());
        retStop.setToETADTTM(load.getRtoETADateTo());

        retStop.setLatestStartDttm(load.getLatestStartDttm());
        retStop.setLoadId(load);
        retStop.setLoadStatus(load.getStatus());
        retStop.setPhoneNumber(load.getOriginPhoneNumber());
        retStop.setShipToAddr1(load.getReturnOriginAddr1());
        retStop.setShipToAddr2(load.getReturnOriginAddr2());
        retStop.setShipToCity(load.getReturnOriginCity());
        retStop.setShipToCountry(load.getReturnOriginCountry());
        retStop.setShipToName(load.getReturnOriginName());
        retStop.setShipToState(load.getReturnOriginState());
        retStop.setShipToZip(load.getReturnOriginZip());
        // Each coordinate falls back to the origin on its own, so a return latitude with a null
        // return longitude is paired with the origin longitude.
        retStop.setLatitude(load.getReturnOriginLatitude() != null ? load.getReturnOriginLatitude() : load.getOriginLatitude());
        retStop.setLongitude(load.getReturnOriginLongitude() != null ? load.getReturnOriginLongitude() : load.getOriginLongitude());
        retStop.setShipmentNbr(load.getReturnOrigin());
        retStop.setSignatureRequired(true);
        retStop.setStatus("40");
        retStop.setStopExecutionSequence(nextStopSeq);
        retStop.setStopId(load.getLoadId());
        // The stop number shows the localized title, so this stop displays as the return entry.
        retStop.setStopNbr(getResources().getString(R.string.return_to_origin_title));
        retStop.setStopSeq(nextStopSeq);
        // Given a dispeq only when stops are bucketed by dispeq, so it sorts after them: dispeqs 2
        // and 4 give it 5.
        if(stopsByDispeq != null && stopsByDispeq.size() > 0 ){
            retStop.setDispeq(nextStopSeq);
        }
        retStop.setTotalCartons(20);
        retStop.setTotalPallets(10);
        retStop.setUserName(load.getUserName());
        retStop.setStopType("03");

        try {
            // Refreshed first, so the blank check sees the stored status; any failure is logged
            // and the stop is still returned.
            activity.getDatabaseHelper().getLoadDao().refresh(load);
            if (!AndroidUtility.isNotBlank(load.getExecutionRTOStatus())) {
                load.setExecutionRTOStatus("00");
                activity.getDatabaseHelper().getLoadDao().update(load);
            }
        } catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while saving PendingRTOExecution TRUE.")));
        }
        return retStop;
    }

    /**
     * Reacts only to a to_screen extra equal to "stop_list" (case ignored): it redraws the current
     * adapter and then unregisters itself, so it handles one such broadcast. A null adapter throws
     * and is caught.
     */
    public BroadcastReceiver quickConfirmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String toScreen = intent.getStringExtra("to_screen");
            if (AndroidUtility.isNotBlank(toScreen) && toScreen.equalsIgnoreCase("stop_list")) {
                try {
                    activity.dismissLoadingDialog();
                    activity.showSyncProgress();
                    adapter.notifyDataSetChanged();
                    unregisterQuickReceiver();
                } catch (Exception ex) {
                    logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while Quick Confirm List : ")));
                }
            }

        }
    };

    public final void unregisterQuickReceiver() {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so a second call, as from onDestroyView after onReceive, ends in the
            // logged catch.
            if (quickConfirmReceiver != null)
                activity.unregisterReceiver(quickConfirmReceiver);
        } catch (Exception ex) {
            logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error stopping QkReciever : ")));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes away, so the receiver does not touch a destroyed list.
        unregisterQuickReceiver();
    }

    /**
     * Returns a new list holding the stops whose completion state equals showCompleted, e.g. with
     * false only stops not yet complete; a null or empty input gives an empty list. Paired status
     * is looked up for each stop because the completion check depends on it.
     */
    public List<Stop> filterStops(List<Stop> stopList, boolean showCompleted) {
        boolean pairedStop = false;
        List<Stop> filteredStops = new ArrayList<>();
        if (stopList != null && stopList.size() > 0) {
            for (Stop stop : stopList) {
                pairedStop = StopManager2.getInstance().isPairedStop(stop, activity.getDatabaseHelper());
                if (showCompleted && StopManager2.getInstance().isStopComplete(stop, pairedStop))
                    filteredStops.add(stop);
                else if (!showCompleted && !StopManager2.getInstance().isStopComplete(stop, pairedStop))
                    filteredStops.add(stop);
            }
        }
        return filteredStops;
    }

    /**
     * Filters each group's stops, regroups them through activity.groupStops and merges the results
     * into one TreeMap. A later group's entry replaces an earlier one with the same key, and a
     * null input gives an empty map.
     */
    public Map<Integer, StopGroup> filterGroups(Map<Integer, StopGroup> stopGroups, boolean showCompleted) {

        Map<Integer, StopGroup> filteredGroup = new TreeMap<>();
        if (stopGroups != null) {
            for (StopGroup group : stopGroups.values()) {
                List<Stop> stopList = filterStops(group.getStops(), showCompleted);
                filteredGroup.putAll(activity.groupStops(stopList));
            }
        }
        return filteredGroup;
    }
}
