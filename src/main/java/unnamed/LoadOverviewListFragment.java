/*
 * Shows the stops of the host activity's current load in a RecyclerView, with a search box, a
 * completed/pending filter and a completed/total counter. onAttach captures the host, and
 * onCreateView wires the widgets, copies the current load and calls loadStops. loadStops fetches
 * stops by search or in full, filters them by completion, may append a return-to-origin stop and
 * installs a new adapter. QuickConfirmClickListener registers quickConfirmReceiver, which is
 * removed when its matching reply arrives or when the view is destroyed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.db.DIDatabaseFilter;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.UILoadOverviewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadOverviewListFragment extends Fragment implements StopListAdapter.StopActionListener {

    public static AppLogger LOG = new AppLogger(LoadOverviewListFragment.class);

    public DILoad load;
    public UILoadOverviewActivity activity;
    public RecyclerView stopList;
    public TextView noResultView;
    public TextView totalStopsText;
    public TextView completedToggle;
    public EditText searchEdit;
    public StopListAdapter adapter;
    public List<Stop> stops;
    /**
     * Sequence value passed to createReturnToOriginStop. loadStops sets it from the last listed
     * stop, and addReturnStop lowers it by one after each return stop it adds. It lives on the
     * fragment, so it carries over between loadStops calls.
     */
    public int returnCounter = 0;
    /**
     * Passed to loadStops from onCreateView; false keeps only stops that are not complete.
     */
    public boolean showCompleted = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a UILoadOverviewActivity or this cast throws ClassCastException; later
        // uses of activity in this class rely on it.
        this.activity = (UILoadOverviewActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_load_overview_list, container, false);
        this.noResultView = (TextView) view.findViewById(R.id.noResult);

        this.totalStopsText = (TextView) view.findViewById(R.id.txt_total_stops);
        this.totalStopsText.setText(String.format(this.activity.getLocalizedString(R.string.total_stops_completed), "0/0"));

        this.completedToggle = (TextView) view.findViewById(R.id.txt_show_hide_complete);

        this.completedToggle.setText(this.activity.getString(R.string.hide_completed));

        this.searchEdit = (EditText) view.findViewById(R.id.et_search_stop);
        this.stopList = (RecyclerView) view.findViewById(R.id.rv_stop_list);
        this.searchEdit.setHint(this.activity.parseResourceString(getString(R.string.loadoverview_search_stop_hint)));

        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        this.searchEdit.setOnEditorActionListener(new SearchActionListener(this));

        this.searchEdit.setOnTouchListener(new ClearTextTouchListener(this));

        //Toggle completed button
        this.completedToggle.setOnClickListener(new ToggleCompletedListener(this));

        this.activity.invalidateOptionsMenu();
        // Must be copied before loadStops runs, because loadStops reads this.load to decide on a
        // return stop; a null load adds none.
        this.load = this.activity.currentLoad;
        // A null search takes the full-list branch, which also replaces the "0/0" counter
        // placeholder.
        loadStops(null, this.showCompleted);
        return view;
    }

    /**
     * Builds a {@code return stop} for the current load and
     * adds it at the end of the given stop list.
     *
     * @param stops list that receives the return stop
     */
    public final void addReturnStop(List<Stop> stops) {

        try {
            // The return stop is built from the load reloaded from the database by id, with
            // returnCounter as its sequence, and also becomes StopManager2's current stop.
            DILoad dbLoad = activity.getDatabaseHelper().getLoadDao().queryForId(load.getLoadId());
            Stop retStop = this.activity.createReturnToOriginStop(dbLoad, this.returnCounter);
            StopManager2.getInstance().currentStop = retStop;
            stops.add(retStop);
            returnCounter--;
            // Consolidation runs only when the load completion mode equals "01", ignoring case.
            if (activity.getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01")) {
                activity.handleRtoConsolidation(dbLoad);
            }
        } catch (Exception e) {
            // Failures are only logged; one raised after stops.add, e.g. in
            // handleRtoConsolidation, leaves the return stop in the list with returnCounter
            // already lowered.
            LOG.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occured in getting loadId: ")));
        }
    }

    /**
     * Returns a new list in input order, holding only completed stops when showComplete is true
     * and only unfinished ones when it is false. A null or empty input gives an empty list. Each
     * stop costs one database paired-stop check, which feeds the completion test.
     */
    public List<Stop> filterStops(List<Stop> stops, boolean showComplete) {
        List<Stop> filteredStops = new ArrayList<Stop>();
        if (stops != null && stops.size() > 0) {
            for (Stop stop : stops) {
                boolean isPairedStop = StopManager2.getInstance().isPairedStop(stop, activity.getDatabaseHelper());
                boolean isStopCompleted = StopManager2.getInstance().isStopComplete(stop, isPairedStop);
                if (showComplete && isStopCompleted) {
                    filteredStops.add(stop);
                } else if (!showComplete && !isStopCompleted) {
                    filteredStops.add(stop);
                }
            }
        }
        return filteredStops;
    }

    public void hideKeyboard() {
        this.searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
    }

    public final void loadStops(String searchString, boolean showComplete) {
        // Starting empty means a failed search still ends in the no-result view.
        this.stops = new ArrayList<>();

        if (searchString != null && searchString.trim().length() != 0) {
            try {
                DIDatabaseFilter stopFilter = this.activity.getStopFilter();
                // The term is wrapped in % on both sides, so "12" becomes "%12%". The counter is
                // not updated on this branch and keeps the figures from the last full load.
                stopFilter.setSearchString("%" + searchString + "%");
                this.stops = filterStops(stopFilter.filter(true), showComplete);
            } catch (Exception e) {
                LOG.logger.warn(StringHelpers.concatException("LoadOverViewList Fragment : Exception when search filter string from database", e));
            }
        } else {
            // The completed count comes from a database count over all stop ids of this load, not
            // from filterStops; a failed count or an absent stop list gives 0.
            List<Stop> allStops = this.activity.loadStops();
            long completedStops;
            if (allStops != null && allStops.size() > 0) {
                try {
                    ArrayList<String> stopIds = new ArrayList<>();
                    for (Stop stop : allStops) {
                        stopIds.add(stop.getStopId());
                    }
                    completedStops = this.activity.getDatabaseHelper().getStopDao().completedStopsCnt(stopIds, this.activity.loadId);
                } catch (Exception e) {
                    UILoadOverviewActivity.logger.logger.error(StringHelpers.concatException("Exception while fetching getCompletedStops.", e));
                    completedStops = 0L;
                }
            } else {
                completedStops = 0L;
            }
            this.totalStopsText.setText(String.format(this.activity.getLocalizedString(R.string.total_stops_completed), StringHelpers.appendListSize(allStops, new StringBuilder().append(completedStops).append("/"))));
            this.stops = filterStops(allStops, showComplete);
        }
        if (this.stops == null) {
            this.stops = new ArrayList<>();
        }
        if (this.load != null && (this.stops != null && this.stops.size() > 0)) {
            // A blank or "NEVER" setting adds no return stop. "ALWAYS" adds one unconditionally,
            // and any other value adds one only if some listed stop needs it.
            if (AndroidUtility.isNotBlank(this.load.getReturnToDepot()) && !"NEVER".equalsIgnoreCase(this.load.getReturnToDepot())) {
                if (returnCounter == 0) {
                    returnCounter = this.stops.size();
                }
                // The loop leaves returnCounter set by the last stop only: its dispeq plus one,
                // else its stopSeq plus one, else 1. For example, a last stop with dispeq 4 gives
                // 5.
                for (Stop stop : this.stops) {

                    if (stop.getDispeq() != null) {
                        returnCounter = stop.getDispeq() + 1;
                    } else if (stop.getStopSeq() != null) {
                        returnCounter = stop.getStopSeq() + 1;
                    } else {
                        returnCounter = 1;
                    }
                }
                if ("ALWAYS".equalsIgnoreCase(this.load.getReturnToDepot())) {
                    addReturnStop(this.stops);
                } else if (this.stops.size() > 0) {
                    boolean returnPending = false;
                    // The search ends at the first stop for which updateRTOOptionalForLoad returns
                    // true; an exception is logged and adds no return stop.
                    try {
                        Iterator<Stop> it = this.stops.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (this.activity.updateRTOOptionalForLoad(this.load, it.next(), false)) {
                                returnPending = true;
                                break;
                            }
                        }
                        if (returnPending) {
                            addReturnStop(this.stops);
                        }
                    } catch (Exception e) {
                        LOG.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while showreturnCard")));
                    }
                }
            }
        }
        // A fresh adapter and layout manager are set on each call that has stops.
        if (this.stops.size() > 0) {
            this.stopList.setVisibility(View.VISIBLE);
            this.adapter = new StopListAdapter(this.activity, this.activity.getDatabaseHelper(), this.stops, this);
            this.stopList.setAdapter(this.adapter);
            this.stopList.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.noResultView.setVisibility(View.GONE);
        } else {
            this.noResultView.setVisibility(View.VISIBLE);
            this.stopList.setVisibility(View.GONE);
        }
        this.stopList.setItemAnimator(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a quick-confirm receiver still waiting for a reply, so it cannot fire once the
        // view is gone.
        unregisterQuickConfirmReceiver();
    }

    public final void unregisterQuickConfirmReceiver() {
        try {
            // Unregistering a receiver that is not registered, such as one that already removed
            // itself, throws IllegalArgumentException, which is caught and logged.
            if (this.quickConfirmReceiver != null) {
                getActivity().unregisterReceiver(this.quickConfirmReceiver);
            }
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error stopping QkReciever : ")));
        }
    }

    /**
     * Created with the fragment, before onAttach. It reads the fragment's activity and adapter, so
     * both must be set before a reply arrives.
     */
    public BroadcastReceiver quickConfirmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String screenName = intent.getStringExtra("to_screen");
            // Only a reply whose "to_screen" is "stop_list", ignoring case, is handled; any other
            // reply leaves the dialog showing and the receiver registered.
            if (AndroidUtility.isNotBlank(screenName) && screenName.equalsIgnoreCase("stop_list")) {
                LoadOverviewListFragment.this.activity.dismissLoadingDialog();
                ((DIBaseActivity) getActivity()).showSyncProgress();
                LoadOverviewListFragment.this.adapter.notifyDataSetChanged();
                // Unregistering after one reply lets the next quick-confirm click register the
                // receiver again.
                unregisterQuickConfirmReceiver();
            }
        }
    };
}
