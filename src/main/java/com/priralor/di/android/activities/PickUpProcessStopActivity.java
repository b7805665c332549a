/*
 * Lists the pickup stops of one load, with search, sort, scan-all and a confirm action once every
 * shown stop is complete. onCreate reads loadId, looks up the load and binds PickupStopAdapter to
 * filteredStops. On each resume or load-list update, a StopLoadTask refreshes the load and its
 * stops, and buildStopItems turns the stops into PickupStopItem rows with unit totals and a
 * status, filling allStops and copying them into filteredStops. filterStops narrows filteredStops
 * from allStops by search text, and sortStops reorders it in place. updateEmptyState and
 * updateScanAllState then refresh the adapter, the empty message and the choice between the
 * confirm action and the scan-all link. Because the adapter holds the same filteredStops list,
 * both lists are cleared and refilled, never replaced.
 */
package com.priralor.di.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.PickUpStopClearTextTouchListener;
import unnamed.PickUpCameraClickListener;
import unnamed.PickupStopAdapter;
import unnamed.SearchDoneActionListener;
import unnamed.SearchTextWatcher;
import unnamed.StopManager2;
import unnamed.PickupStopItem;
import unnamed.StringHelpers;

public class PickUpProcessStopActivity extends AbstractDiStopActivity implements PickupStopAdapter.PickupListener {
    public static AppLogger LOG = new AppLogger(PickUpProcessStopActivity.class);
    public EditText searchEditText;
    public TextView loadNumberText, noStopsText,
            totalStopCountText, scanAllText;
    public RecyclerView stopList;
    public Toolbar toolbar;
    public Bundle extras;
    public String loadId;
    public RelativeLayout headerLayout;
    public PickupStopAdapter adapter;
    public DILoad load = null;
    public MenuItem confirmMenuItem;
    /**
     * Toggled by the sort menu item. It also sets the query order in StopLoadTask, although
     * onSuccess then re-sorts ascending.
     */
    public boolean ascending = true;
    /**
     * allStops keeps every built row so a search can be cleared; filteredStops is the shown subset
     * and is the list the adapter reads.
     */
    public List<PickupStopItem> allStops = new ArrayList<PickupStopItem>(), filteredStops = new ArrayList<PickupStopItem>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A result for request 101 is ignored and not passed to the base class.
            case 101:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up_process_stop);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        searchEditText = (EditText) findViewById(R.id.et_search_pickup_stop);
        searchEditText.setHint(getLocalizedString(R.string.loadoverview_search_stop_hint));
        noStopsText = (TextView) findViewById(R.id.tv_no_pick_stop_list_txt);
        loadNumberText =  findViewById(R.id.txt_pickup_load_list_num);
        stopList =  findViewById(R.id.rv_stop_pickup_list);
        totalStopCountText = (TextView) findViewById(R.id.tv_total_pickup_stop_count);
        scanAllText =  findViewById(R.id.tv_pickup_scanall);

        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getLocalizedString(R.string.confirm_pickup));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));

        } else {
            getSupportActionBar().hide();
        }
        extras = getIntent().getExtras();
        // Assumes the intent always carries extras with a "loadId" entry.
        this.loadId = extras.getString("loadId");
        try {
            // On failure load stays null; StopLoadTask then tries findLoadByLoadId with the same
            // id.
            load = getDatabaseHelper().getLoadDao().queryForId(this.loadId);
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.appendException(e, new StringBuilder("Exception retrieving stop list!!")));
        }
        // The adapter keeps this list reference, so later clear/addAll/sort calls change what it
        // shows once it is notified.
        adapter = new PickupStopAdapter(this, filteredStops, this, load);
        stopList.setAdapter(adapter);

        stopList.setLayoutManager(new LinearLayoutManager(this));
        stopList.setItemAnimator(null);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchDoneActionListener(this));
        searchEditText.setOnTouchListener(new PickUpStopClearTextTouchListener(this));

        scanAllText.setOnClickListener(new PickUpCameraClickListener(this));


        hideKeyboard(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_ui_pickup, menu);
        confirmMenuItem = menu.findItem(R.id.action_confirm);
        // With an empty filtered list allStopsReady returns true (0 == 0), so confirm shows when
        // there is no search text.
        if (AndroidUtility.isNullOrEmpty(searchEditText.getText().toString()) && allStopsReady()) {
            confirmMenuItem.setVisible(true);
            scanAllText.setVisibility(View.GONE);
        } else {
            confirmMenuItem.setVisible(false);
            scanAllText.setVisibility(View.VISIBLE);
        }
        // The shared action view is reused: the done button is hidden and the depart button is
        // shown and relabelled as confirm.
        confirmMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
        confirmMenuItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
        ((TextView) confirmMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getResources().getString(R.string.confirm));
        confirmMenuItem.getActionView().findViewById(R.id.action_depart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming moves to the pickup summary for this load and removes this screen.
                Intent intent = new Intent(PickUpProcessStopActivity.this, PickupOrDeliverySummary.class);
                intent.putExtra("loadId", loadId);
                intent.putExtra("coming_from", "pickup");
                startActivity(intent);
                finish();
            }
        });
        MenuItem item = menu.findItem(R.id.menu_sort_icon);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            openLoadSummary(loadId, "load_depart", load.getLoadAvailable(), true, null);
            finish();
        } else if (id == R.id.menu_sort_icon) {
            // Flips the direction and re-sorts only the currently shown rows; allStops keeps its
            // order until the next rebuild.
            if (ascending) {
                ascending = false;
                sortStops(filteredStops, ascending);
                updateEmptyState(filteredStops);
            } else {
                ascending = true;
                sortStops(filteredStops, ascending);
                updateEmptyState(filteredStops);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        new StopLoadTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so the list reflects stop data changed while the activity was
        // paused.
        new StopLoadTask().execute();
    }

    public class StopLoadTask extends SafeAsyncTask<Boolean> {
        /**
         * Written in call() and read in onSuccess.
         */
        private List<Stop> stops;

        @Override
        public Boolean call() {
            try {
                // A known load is refreshed from the database; otherwise it is looked up by
                // loadId. If both are null the stop query receives a null load.
                if (load != null) {
                    getDatabaseHelper().getLoadDao().refresh(load);
                } else if (loadId != null) {
                    load = getDatabaseHelper().getLoadDao().findLoadByLoadId(loadId);
                    getDatabaseHelper().getLoadDao().refresh(load);
                }
                stops = getDatabaseHelper().getStopDao().findStopsForLoadOrderBySeqWOSkip(PickUpProcessStopActivity.this.load, ascending);
            } catch (Exception e) {
                LOG.logger.error(StringHelpers.appendException(e, new StringBuilder("Exception in Process Pickup Process Activity.")));
                // False makes onSuccess skip all list and header updates.
                return false;
            }
            return true;
        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        public void onSuccess(Boolean loads) throws Exception {
            super.onSuccess(loads);
            dismissLoadingDialog();
            if (!loads) {
                return;
            }
            // The server stops are filtered, converted to rows, then sorted ascending whatever the
            // current ascending flag is.
            buildStopItems(PickUpProcessStopActivity.this, filterValidStops(stops));
            sortStops(filteredStops, true);
            loadNumberText.setText(getLocalizedString(R.string.load) + ": " + load.getLoadNbr());
            // After a rebuild filteredStops holds all rows, so this is the full count, not a
            // search result count.
            totalStopCountText.setText(getLocalizedString(R.string.total_stops) + ": " + filteredStops.size());
            updateEmptyState(allStops);
            updateScanAllState();
        }

        @Override
        public void onFinally() {
            super.onFinally();
            dismissLoadingDialog();
        }
    }

    /**
     * A fully confirmed stop (confirmedQty equals totalUnits) sorts before one that is not.
     * Otherwise it orders by stopSeq. For example, with seq 2 and 5 and neither
     * confirmed, ascending puts 2 first and descending puts 5 first. A stop with 0 units and 0
     * confirmed counts as fully confirmed.
     */
    public final void sortStops(final List<PickupStopItem> stops, final boolean ascending) {
        // Sorts the caller's list in place; callers follow with updateEmptyState so the adapter is
        // notified.
        Collections.sort(stops, new Comparator<PickupStopItem>() {
            @Override
            public int compare(PickupStopItem lhs, PickupStopItem rhs) {
                if (ascending) {
                    // Completeness is an exact double comparison, so 4.0 confirmed of 4.0 units
                    // counts, while 3.0 of 4.0 does not.
                    if ((lhs.confirmedQty == lhs.totalUnits) != (rhs.confirmedQty == rhs.totalUnits)) {
                        return lhs.confirmedQty == lhs.totalUnits ? -1 : 1;
                    }
                    if (lhs.stopSeq <= rhs.stopSeq) {
                        if (lhs.stopSeq < rhs.stopSeq) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    if ((lhs.confirmedQty == lhs.totalUnits) != (rhs.confirmedQty == rhs.totalUnits)) {
                        return lhs.confirmedQty == lhs.totalUnits ? -1 : 1;
                    }
                    if (lhs.stopSeq >= rhs.stopSeq)
                        if (lhs.stopSeq > rhs.stopSeq) {
                            return -1;
                        } else {
                            return 0;
                        }
                    else {
                        return 1;
                    }
                }
            }
        });
    }

    /**
     * Opens the scan screen for the given stop ids as a pickup flow; this activity stays on the
     * back stack.
     */
    public final void openCaptureScan(String loadId, ArrayList<String> stopIds) {
        Intent captureScanIntent = new Intent(this, CaptureScanActivity.class);
        captureScanIntent.putExtra("coming_from", "pickup");
        captureScanIntent.putExtra("From_Pickup_Process", "PickupProcessScreen");
        captureScanIntent.putExtra("loadId", loadId);
        captureScanIntent.putStringArrayListExtra("stopGroupIds", stopIds);
        captureScanIntent.putExtra("show_item_list", true);
        startActivity(captureScanIntent);
    }

    /**
     * The stops StopManager2.filterStops keeps of the server's: a SKIP stop only as a drop, and no
     * pickup whose confirmation is "00".
     */
    public List<Stop> filterValidStops(List<Stop> stops) {
        List<Stop> validStops = new ArrayList<Stop>();
        if (stops != null) {
            for (Stop stop : stops) {
                // With a conf type set, only SKIP stops of a non-null type other than "02" are
                // dropped. A SKIP stop of type "01" is dropped, while one with a null type is
                // kept. With a blank conf type, a stop of type "02" is kept even with confirmation
                // "00".
                if (AndroidUtility.isNotBlank(stop.getConfType())) {
                    if (!"SKIP".equalsIgnoreCase(stop.getConfType()) || stop.getStopType() == null || "02".equalsIgnoreCase(stop.getStopType())) {
                        validStops.add(stop);
                    }
                } else if (!("00".equalsIgnoreCase(stop.getPuConfirmation()) && "01".equalsIgnoreCase(stop.getStopType()))) {
                    validStops.add(stop);
                }
            }
        }
        return validStops;
    }

    /**
     * Lowercases the text because filterStops compares it with lowercased fields.
     */
    public static void onSearchSubmit(PickUpProcessStopActivity activity) {
        activity.searchEditText.clearFocus();
        activity.filterStops(activity.searchEditText.getText().toString().toLowerCase());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
    }

    public static void buildStopItems(PickUpProcessStopActivity activity, List<Stop> stops) {
        if (activity.filteredStops != null) {
            // Both lists are cleared even when stops is empty, so an empty reload leaves an empty
            // screen.
            activity.filteredStops.clear();
        }
        activity.allStops.clear();
        if (stops != null && stops.size() > 0) {
            try {
                PickupStopItem stop2;
                // Starts from StopManager2's check for the load and turns true once a confirm stop
                // with display sequence 0 is met. Only that stop and those after it in the loop
                // are shifted; e.g. 0, 1, 2 shows as 1, 2, 3.
                boolean containsZeroDispSeq = StopManager2.getInstance().hasDispSeqStartingAtZero(activity.load, activity.getDatabaseHelper());
                for (Stop stop : stops) {
                    // Only stops passing isPuConfirmStop become rows; the rest are skipped.
                    if (activity.isPuConfirmStop(stop)) {
                        if (!containsZeroDispSeq && (null != stop.getDispeq() && stop.getDispeq() == 0)) {
                            containsZeroDispSeq = true;
                        }
                        stop2 = new PickupStopItem();
                        stop2.stopSeq = stop.getStopSeq();
                        stop2.alternateStopSeq = stop.getAlternateStopSeq();
                        // Display sequences starting at zero are shown one-based
                        if (containsZeroDispSeq && stop.getDispeq() != null) {
                            stop2.dispSeq = stop.getDispeq() + 1;
                        } else {
                            stop2.dispSeq = stop.getDispeq();
                        }
                        stop2.stopNbr = stop.getStopNbr();
                        stop2.shipToName = stop.getShipToName();
                        stop2.shipToAddr1 = stop.getShipToAddr1();
                        stop2.shipToAddr2 = stop.getShipToAddr2();
                        stop2.phoneNumber = stop.getPhoneNumber();
                        stop.getShipToLandmark();
                        stop2.stopId = stop.getStopId();
                        String loadId = stop.getLoadId().getLoadId();
                        stop2.address = StopManager2.getInstance().getAddressText(stop, activity.getString(R.string.us_country_code),
                                                                                         activity.getString(R.string.usa_country_code));
                        List<StopDetail> stopDetails = null;
                        try {
                            // A pickup stop takes its quantities from the drop-off stop with the
                            // same vizzion reference. A query failure falls back to an empty list,
                            // giving 0 units and 0 confirmed, which counts as fully confirmed in
                            // sorting.
                            if (activity.isPickupStop(stop, true)) {
                                Stop dropOffStop = activity.getDatabaseHelper().getStopDao().findDropOffStopByVizzionId(stop.getVizzonRef());
                                stopDetails = activity.getDatabaseHelper().getStopDetailDao().getStopDetailsByStop(dropOffStop);
                            } else {
                                stopDetails = activity.getDatabaseHelper().getStopDetailDao().getStopDetailsByStop(stop);
                            }
                        } catch (SQLException sqlE) {
                            LOG.logger.error("Exception while fetching getStopDetailsByStop for StopId:" + stop.getStopId());
                            stopDetails = new ArrayList<StopDetail>();
                        }

                        stopDetails.size();
                        double totalUnits = 0.0;
                        double confirmQty = 0.0;
                        boolean exceptionQty = false;

                        // Only positive confirm quantities and positive quantities are summed, and
                        // quantities are truncated to int first. For example, quantities 2.7 and 3
                        // give 5 units, and confirm quantities 2 and null give 2. Any detail with
                        // a pickup exception reason code sets the exception flag.
                        for (StopDetail stopDetail : stopDetails) {
                            if (null != stopDetail.getPickupConfirmQty() && stopDetail.getPickupConfirmQty() > 0.0) {
                                double qty = 0.0;
                                if (stopDetail.getPickupConfirmQty() != null) {
                                    qty = stopDetail.getPickupConfirmQty();
                                }
                                confirmQty += qty;
                            }
                            if (!exceptionQty && AndroidUtility.isNotBlank(stopDetail.getPickupExceptionReasonCode())) {
                                exceptionQty = true;
                            }
                            if (stopDetail.getQuantity() != null && stopDetail.getQuantity().intValue() > 0) {
                                totalUnits += stopDetail.getQuantity().intValue();
                            }
                        }
                        stop2.totalUnits = totalUnits;
                        stop2.confirmedQty = confirmQty;
                        // A status of 30 or more marks the row complete with status type 2
                        // (exception) or 3, and below 30 it gets type 1. A non-numeric status
                        // throws into the outer catch, which stops the loop before filteredStops
                        // is filled.
                        if (30 <= Integer.parseInt(stop.getStatus())) {
                            if (exceptionQty) {
                                stop2.setStatusType(2);
                            } else {
                                stop2.setStatusType(3);
                            }
                            stop2.isComplete = true;
                        } else {
                            stop2.isComplete = false;
                            stop2.setStatusType(1);
                        }
                        activity.allStops.add(stop2);
                    }
                }
                if (activity.allStops != null) {
                    activity.filteredStops.addAll(activity.allStops);
                }
            } catch (Exception e) {
                LOG.logger.error(StringHelpers.appendException(e, new StringBuilder("Exception")));
            }
        }
    }

    /**
     * Null input changes nothing and does not notify the adapter.
     */
    public final void updateEmptyState(List<PickupStopItem> items) {
        if (items != null) {
            if (items.size() == 0) {
                noStopsText.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
            } else {
                noStopsText.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateScanAllState() {
        // Does nothing until onCreateOptionsMenu has set confirmMenuItem.
        if (confirmMenuItem != null) {
            if (AndroidUtility.isNullOrEmpty(searchEditText.getText().toString()) && allStopsReady()) {
                confirmMenuItem.setVisible(true);
                scanAllText.setVisibility(View.GONE);
            } else {
                scanAllText.setVisibility(View.VISIBLE);
                confirmMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Expects lowercase text. A row matches if its name, either address line or stop number
     * contains it, and blank text restores every row.
     */
    public final void filterStops(String s) {
        filteredStops.clear();
        if (AndroidUtility.isNotBlank(s)) {
            for (PickupStopItem stop : allStops) {
                if (stop.shipToName.toLowerCase().contains(s)) {
                    filteredStops.add(stop);
                } else if (stop.shipToAddr1.toLowerCase().contains(s)) {
                    filteredStops.add(stop);

                } else if (stop.shipToAddr2.toLowerCase().contains(s)) {
                    filteredStops.add(stop);
                } else if (stop.stopNbr.toLowerCase().contains(s)) {
                    filteredStops.add(stop);
                }
            }
        } else {
            filteredStops.addAll(allStops);
        }
        updateScanAllState();
        updateEmptyState(filteredStops);
    }

    public final boolean allStopsReady() {
        int count = 0;
        for (int i = 0; i < filteredStops.size(); i++) {
            if (filteredStops.get(i).isComplete) {
                count = count + 1;
            }
        }
        // True for an empty list, which lets the confirm action show when nothing is listed.
        return count == filteredStops.size();
    }

}
