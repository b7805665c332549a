/*
 * Shows one load's stops either as a map or as a list fragment. The stops are read from the local
 * database and folded into stop groups, keyed by display sequence or, when a stop has none, by the
 * lowest execution sequence among stops at the same coordinate. onCreate wires the toolbar, the
 * bottom sheet of extra options and the ETA task, and loadStopList then fills stops and stopGroups
 * and swaps in the chosen fragment, passing it the launching intent's extras. onResume and
 * onLoadListUpdated either request fresh ETA data, show a status dialog or rerun loadStopList.
 * populateMoreOptions builds the sheet, whose items lead to the route summary, the load completion
 * checks or a micro app's HTML form.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.priralor.android.lib.dicoredb.db.DIDatabaseFilter;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DIBaseActivity;
import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.EtaWindowTask;
import unnamed.StringHelpers;
import unnamed.NavItemsAdapter;
import unnamed.DialogUtils;
import unnamed.StopConsolidationListFragment;
import unnamed.PermissionCallback;
import unnamed.StopGroupConsolidationMapFragment;
import unnamed.AndroidUtility;
import unnamed.ActivityListener;
import unnamed.StopDataObserver;
import unnamed.BottomSheetToggleListener;
import unnamed.BottomSheetStateListener;
import unnamed.StopGroup;
import unnamed.CompanySettings;
import unnamed.LoadSyncManager;
import unnamed.MoreOptionItem;
import unnamed.MicroAppManager;

public class UIStopGroupConsolidationActivity extends AbstractDiStopActivity implements StopDataObserver, ActivityListener {

    public static AppLogger logger = new AppLogger(UIStopGroupConsolidationActivity.class);
    public Toolbar toolbar;
    public Bundle extras;
    public Fragment currentFragment;
    /**
     * Read from the "loadId" extra in onCreate and used as the key for every database query, ETA
     * request and outgoing intent on this screen.
     */
    public String loadId;
    /**
     * Stays null until loadStopList finds the load; getStopFilter and the complete-load option
     * both check it before using it.
     */
    public DILoad currentLoad = null;
    /**
     * Replaced, not appended to, on each loadStopList run; the previous list is cleared first.
     */
    public List<Stop> stops;
    public DIDatabaseFilter<Stop,String> stopFilter;
    /**
     * A TreeMap, so iterating the groups walks their integer keys in ascending order; groupStops
     * builds a new map and this field is reassigned with it.
     */
    public Map<Integer, StopGroup> stopGroups = new TreeMap<>();
    public ListView moreOptionsList ;
    public RelativeLayout microAppBackground;
    /**
     * Bound to moreOptionsList in onCreate and started hidden; the options menu item and every
     * list tap change its state.
     */
    public BottomSheetBehavior bottomSheet;
    public Animation fadeInAnimation, fadeOutAnimation;
    /**
     * Created at the end of onCreate, so it must not be used by anything that runs earlier in that
     * method.
     */
    public EtaWindowTask loadPresenter;
    /**
     * Overwritten in onCreate from the "listView" extra with a default of false. When that extra
     * is true the map fragment is shown; when it is false or absent the list fragment is shown.
     */
    public boolean showMapView = true;
    public LoadSyncManager completionHelper;
    public MicroAppManager microAppManager;
    /**
     * Records hasMicroApps once at creation; onCreateOptionsMenu calls hasMicroApps again each
     * time the menu is built.
     */
    public boolean microAppsAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uiload_overview);
        // Resets the "DI_PICKUP_BOOLEAN" preference to false every time this screen is created.
        AndroidUtility.setBooleanPref(this, "DI_PICKUP_BOOLEAN", false);
        microAppManager = MicroAppManager.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        moreOptionsList = (ListView) findViewById(R.id.lv_more_option);
        microAppBackground =  (RelativeLayout)findViewById(R.id.layout_microapp_background);
        // BottomSheetBehavior.from requires moreOptionsList to sit in a CoordinatorLayout with a
        // bottom sheet behavior in the layout; otherwise it throws.
        bottomSheet = BottomSheetBehavior.from(moreOptionsList);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        // Taps on the dimmed background and bottom sheet state changes are handed to listener
        // objects that receive this activity.
        microAppBackground.setOnClickListener(new BottomSheetToggleListener(this));
        bottomSheet.setBottomSheetCallback(new BottomSheetStateListener(this));
        // Without a toolbar in the layout the support action bar is hidden instead of being
        // configured.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            getSupportActionBar().hide();
        }

        // The intent must carry extras. The same Bundle is later passed as arguments to whichever
        // fragment is shown.
        extras = getIntent().getExtras();
        loadId = extras.getString("loadId");

        /**
         * This flag will be used to decide that user is prefering the which screen either map
         * or list view.
         */
        showMapView = extras.getBoolean("listView", false);

        // loadStopList runs before loadPresenter and completionHelper are assigned below, so
        // nothing it calls may depend on those two fields.
        loadStopList();
        microAppsAvailable = hasMicroApps();
        if(microAppsAvailable){
            populateMoreOptions();
        }
        // The ETA task is given this activity twice, once as its context and once as its second
        // argument.
        loadPresenter = new EtaWindowTask(UIStopGroupConsolidationActivity.this, this);
        completionHelper = LoadSyncManager.getInstance(this);
    }

    /**
     * Rebuilds stops and stopGroups for loadId, sets the title and replaces the visible fragment;
     * onCreate, quick-confirm and real-time load updates all call it. Any failure is logged and
     * leaves the current fragment in place.
     */
    public final void loadStopList() {
        try {
            if (stops != null) {
                stops.clear();
            }
            isMultipleActiveAssignment().booleanValue();
            // getLoad may return null. In that case the stop query and title steps are skipped,
            // and grouping runs on whatever stops currently holds.
            currentLoad = getLoad(loadId);

            if (currentLoad != null) {

                // A load with status "90" gets the completion dialog, built for a one-element list
                // holding just this loadId. Loading still continues behind the dialog, and its
                // positive button goes through positiveClickListener.
                if ("90".equalsIgnoreCase(currentLoad.getStatus())) {
                    ArrayList<String> loadlist =new ArrayList<>();
                    loadlist.add(loadId);
                    showLoadCompletionDialog(loadlist,positiveClickListener);
                    logger.log.info("UIStopGroupConsolidationActivity: Showing load complete dialog  : "+loadId);
                }
                try {
                    // loadHasDispSeq picks the query: stops ordered by display sequence when the
                    // load has one, otherwise stops ordered by execution sequence. Both queries
                    // get the same "99" argument.
                    if (getDatabaseHelper().getStopDao().loadHasDispSeq(currentLoad.getLoadId())) {
                        stops  = getDatabaseHelper().getStopDao().findStopsForLoadByStopDisSeqWOSkip(currentLoad, "99");
                        logger.log.info("UIStopGroupConsolidationActivity: Stop is shown based on display sequence : "+currentLoad.getLoadId()+" "+stops.size());
                    } else {
                        stops  = getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(currentLoad, "99");
                        logger.log.info("UIStopGroupConsolidationActivity: Stop is shown based on latlong : "+currentLoad.getLoadId()+" "+stops.size());
                    }

                    // Grouping always works on the list returned by validateNonPickupProcessStops, not on the
                    // raw query result.
                    stops = validateNonPickupProcessStops(stops);

                } catch (Exception e) {
                    // This inner catch only logs, so stops keeps whatever value it had before the
                    // failure and grouping still runs on it.
                    logger.log.error("Exception retrieving consolidation stops!! "+e.toString());
                }
                // The title comes from the loadoverview_title_fmt format filled with the load
                // number and passed through parseResourceString.
                getSupportActionBar().setTitle(parseResourceString(String.format(getText(R.string.loadoverview_title_fmt).toString(), currentLoad.getLoadNbr())));
            }
            /**Group stop based on the Display Sequence*/

            stopGroups = groupStops(stops);

            // The fragment is chosen from showMapView, the value read at creation; the menu toggle
            // changes the fragment but not this flag, so a later reload returns to the original
            // view.
            if(showMapView){
                logger.log.info("UIStopGroupConsolidationActivity: User is opening map screen : "+stopGroups.size()+" & "+stops.size());
                showMapFragment(extras);
            }else{
                logger.log.info("UIStopGroupConsolidationActivity: User is opening list screen : "+stopGroups.size()+" & "+stops.size());
                showListFragment(extras);
            }

        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception retrieving stop list!! ")));
        }
    }

    /**
     * More options are offered when micro apps exist or when load completion or the route summary
     * is available.
     */
    public boolean hasMicroApps() {
        boolean completionModeOne = getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01");
        // A null list is treated the same as an empty one by the check below.
        List<MicroApp> microAppList = microAppManager.getMicroAppList();
        // This returns true whenever at least one micro app exists. With none, it returns true
        // unless the completion mode is "01" and the route summary setting is "02". For example,
        // no apps and mode "03" gives true, so the menu still offers load completion.
        return microAppList == null || microAppList.size() <= 0
                ? !completionModeOne || !CompanySettings.getInstance(this).getRouteSummaryScreen().equalsIgnoreCase("02") : true;
    }


    /**
     * Inflates the menu and sets the view toggle and more options items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The toggle item's title and icon always name the view that is not currently shown, so
        // tapping it switches to that view.
        getMenuInflater().inflate(R.menu.menu_load_over_view, menu);
        MenuItem toggleViewItem = menu.findItem(R.id.right_menu_toggle);
        MenuItem moreOptionItem = menu.findItem(R.id.menu_microapps);
        if (currentFragment != null) {
            if (currentFragment instanceof StopConsolidationListFragment) {
                toggleViewItem.setTitle(getString(R.string.menuitem_overviewstopmap));
                toggleViewItem.setIcon(R.drawable.ic_map_light);
            } else if (currentFragment instanceof StopGroupConsolidationMapFragment) {
                toggleViewItem.setTitle(getString(R.string.menuitem_overviewstoplist));
                toggleViewItem.setIcon(R.drawable.ic_list_light);
            }
        }
        // Recomputed on every menu build, so invalidateOptionsMenu is enough to show or hide the
        // item after micro apps change.
        if(hasMicroApps()){
            moreOptionItem.setVisible(true);
        }else{
            moreOptionItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.menu_microapps:

                // Both hidden and collapsed open the sheet fully. Any other state, including
                // expanded, dragging or settling, hides it, so the item toggles the sheet.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN || bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {

                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                return true;

            case R.id.right_menu_toggle: {
                // With no fragment shown yet, neither branch runs, but the tap is still reported
                // as handled.
                if (currentFragment instanceof StopConsolidationListFragment) {
                    showMapFragment(extras);
                } else if (currentFragment instanceof StopGroupConsolidationMapFragment) {
                    showListFragment(extras);
                }
                return true;
            }
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        logger.log.info("onResume");
        // Registers this activity with the session manager as a StopDataObserver on every resume.
        sessionManager.registerObserver(this);
        try {
            List<Stop> pendingStopsEta = getDatabaseHelper().getStopDao().pendingStopEtaData(loadId);
            // A server ETA reload runs when the query returns null or at least one pending stop.
            // For example, an empty list skips the reload, while a list of two pending stops
            // triggers it.
            if (pendingStopsEta == null || pendingStopsEta.size()>0){
                reloadStopsFromServer();
            }
        } catch (SQLException e) {
            logger.log.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception while getting pendingStopEtaData.")));
        }
    }

    @Override
    public void onStopDataChanged() {
        // Data change notifications are only logged here; the list is reloaded through
        // onLoadListUpdated and onQuickConfirmCompleted instead.
        logger.log.info("updateFromObservable");
    }
    public void reloadStopsFromServer() {
        // The loading dialog is shown before the ETA request for loadId, which is passed with a
        // null second argument.
        showLoadingDialog();
        loadPresenter.requestEtaWindow(loadId,null);


    }


    /**
     * Shared by the completion dialog in loadStopList and by all four status alerts in
     * onLoadListUpdated. Only the positive button acts: it dismisses the dialog, when one is
     * given, and then opens the base container.
     */
    public DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                openBaseContainer();
            }
        }


    };

    public void onRefresh() {
        // The finishing check stops a refresh from showing dialogs or replacing fragments on an
        // activity that is closing.
        if (!isFinishing()) {
            // Refresh Load list
            onLoadListUpdated();
        }
    }

    public void onStopStatusChange(Stop stop, boolean b) {
        // Opens the next screen for the changed stop, passing the flag through and false as the
        // last argument, then closes this screen so it is not left under the new one.
        showNextScreenForStopDetails(stop.getLoadId().getLoadId(), stop.getStopId(), b, false);
        finish();
    }

    /**
     * Reloads the stop list after a quick confirm action by the user.
     */
    public void onQuickConfirmCompleted() {
        logger.log.info("UIStopGroupConsolidationActivity: Updating list based on quick confirm acton by user  : "+loadId);
        loadStopList();
    }
    @Override
    public void onLoadListUpdated() {

        // The checks run in a fixed order. A load missing from the database shows the deleted
        // alert; status "99" shows the cancelled alert, "90" the completed alert and "25" the
        // suspended alert. Any other status reloads the stops, and every alert uses
        // positiveClickListener.
        super.onLoadListUpdated();
        logger.log.info("UIStopGroupConsolidationActivity: Updating stop list on real time  : "+loadId);
        try {
            DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            if (load == null) {
                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                        getLocalizedString(R.string.alert_load_complete).toString(),
                        getLocalizedString(R.string.alert_load_deleted),
                        false, positiveClickListener, null);
            } else if (load.getStatus().equalsIgnoreCase("99")) {
                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                        getLocalizedString(R.string.alert_load_complete).toString(),
                        getLocalizedString(R.string.alert_load_cancelled),
                        false, positiveClickListener, null);
            } else if (load.getStatus().equalsIgnoreCase("90")) {
                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                        getLocalizedString(R.string.alert_load_complete).toString(),
                        getLocalizedString(R.string.alert_load_completed),
                        false, positiveClickListener, null);
        }  else if (load.getStatus().equalsIgnoreCase("25")) {
                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                        getLocalizedString(R.string.alert_load_complete).toString(),
                        getLocalizedString(R.string.load_suspended_alert_message),
                        false, positiveClickListener, null);
            }else {
                loadStopList();
            }
        } catch (SQLException e) {
            // On a database error nothing is reloaded and no dialog is shown; the screen keeps its
            // current data.
            logger.log.error("Error while getting load object from loadId");
        }
    }



    @Override
    public void onBackPressed() {
        // The default back handling runs first. The load summary is then opened only when
        // areRequiredDocsProcessed reports true for this load, and the screen always finishes.
        super.onBackPressed();
        if(areRequiredDocsProcessed(null,loadId.toString())==true) {
            openLoadSummary(loadId, "loadOverview", false, true, null);
        }

        finish();
    }

    /**
     * currentFragment is set before the commit, so menu and toggle logic see the new fragment at
     * once. commitAllowingStateLoss lets the swap run even after the activity state has been
     * saved, at the cost of that change being lost on restore.
     */
    public void showListFragment(Bundle arguments) {
        Fragment list = new StopConsolidationListFragment();
        list.setArguments(arguments);
        currentFragment = list;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * This method is showing consolidation map fragment.
     */
    public void showMapFragment(Bundle arguments) {
        // Mirrors showListFragment; the map fragment gets the same extras Bundle as its arguments.
        Fragment map = new StopGroupConsolidationMapFragment();
        map.setArguments(arguments);
        currentFragment = map;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * This method is iterate stop list and group stop into the map and department base on the latitude and longitude and display sequence.
     *
     * @return Stop group map
     */
    public Map<Integer, StopGroup> groupStops(List<Stop> mStops) {
        // Builds the groups in two passes. Stops with a display sequence are grouped directly
        // under that number. Stops without one but with non-zero coordinates are first collected
        // per exact coordinate and then filed under the lowest execution sequence found there.
        // Stops with neither are left out of every group.
        Map<Integer, StopGroup> mStopGroups = new TreeMap<>();
        // Both session caches are cleared on every call, including when the stop list is null or
        // empty, in which case an empty map is returned.
        this.sessionManager.stopsByLocation = null;
        this.sessionManager.stopsByDipSeq = null;
        if (mStops != null && mStops.size() > 0) {
            // A LinkedHashMap keeps coordinates in first-seen order. Stops share a bucket only
            // when their latitude and longitude are exactly equal.
            Map<LatLng, List<Stop>> locationGroups = new LinkedHashMap<>();
            for (Stop stop : mStops) {
                // A blank stop type is rewritten to "02" on the Stop object itself, so the change
                // outlives this method. Stops of type "02" are filed in pickupStops, and every
                // other type in deliverStops.
                if (!AndroidUtility.isNotBlank(stop.getStopType())) {
                    stop.setStopType("02");
                }
                int groupingNumber;
                if (stop.getDispeq() != null) {
                    groupingNumber = stop.getDispeq();
                    StopGroup group;
                    if (mStopGroups.containsKey(groupingNumber)) {
                        group = mStopGroups.get(groupingNumber);
                        if ("02".equalsIgnoreCase(stop.getStopType())) {
                            group.pickupStops.add(stop);

                        } else {
                            group.deliverStops.add(stop);

                        }
                        mStopGroups.put(groupingNumber, group);
                    } else {
                        // The first stop with a given display sequence sets the group's loadId,
                        // consNumber, location, dispSeq and sequence; later stops with that number
                        // only join its stop lists.
                        group = new StopGroup();
                        if ("02".equalsIgnoreCase(stop.getStopType())) {
                            group.pickupStops.add(stop);
                        } else {
                            group.deliverStops.add(stop);

                        }

                        group.loadId = stop.getLoadId().getLoadId();
                        group.consNumber = stop.getStopFinalGrpConsNumber();
                        // A location is recorded only when both coordinates are non-null and
                        // non-zero, so a stop at latitude 0.0 gives a group with no location.
                        if (stop.getLatitude() != null && stop.getLatitude() != 0.0 &&
                                stop.getLongitude() != null && stop.getLongitude() != 0.0) {
                            group.location = new LatLng(stop.getLatitude(), stop.getLongitude());
                        }
                        group.dispSeq = stop.getDispeq();
                        group.sequence = stop.getDispeq();
                        mStopGroups.put(groupingNumber, group);
                    }
                } else if (stop.getLatitude() != null && stop.getLatitude() != 0.0
                        && stop.getLongitude() != null && stop.getLongitude() != 0.0) {
                    // Create a lat lng grouping
                    LatLng latLng = new LatLng(stop.getLatitude(), stop.getLongitude());
                    if (locationGroups.containsKey(latLng)) {
                        // add to list at location
                        locationGroups.get(latLng).add(stop);
                    } else {
                        // create a new list & add
                        List<Stop> tmpStops = new ArrayList<>();
                        tmpStops.add(stop);
                        locationGroups.put(latLng, tmpStops);
                    }
                }
            }
            // Keys from this pass can match keys from the display-sequence pass. For example, a
            // display-sequence group 3 and a location whose lowest execution sequence is 3 end up
            // merged into one group 3.
            if (locationGroups.size() > 0) {
                for (Map.Entry<LatLng, List<Stop>> latLngListEntry : locationGroups.entrySet()) {
                    // Key pair is of loc : stop list
                    List<Stop> locationStops = latLngListEntry.getValue();
                    // use the lowest execution sequence
                    int sequence = -1;
                    // sequence is first set to the lowest execution sequence among the stops at
                    // this location, and every stop there is filed under that one key. For
                    // example, execution sequences 7 then 3 at one spot put both stops under key 3.
                    for (Stop stopAtLocation : locationStops) {
                        if (-1 == sequence || stopAtLocation.getStopExecutionSequence() < sequence) {
                            sequence = stopAtLocation.getStopExecutionSequence();
                        }
                    }
                    for (Stop stop2 : locationStops) {
                        if (stop2.getStopExecutionSequence() < sequence) {
                            sequence = stop2.getStopExecutionSequence();
                        }
                        if (-1 == sequence) {
                            sequence = stop2.getStopExecutionSequence();
                        }
                        StopGroup group;
                        if (mStopGroups.containsKey(sequence)) {
                            group = mStopGroups.get(sequence);
                            if ("02".equalsIgnoreCase(stop2.getStopType())) {
                                group.pickupStops.add(stop2);
                            } else {
                                group.deliverStops.add(stop2);

                            }
                            mStopGroups.put(sequence, group);
                        } else {
                            // Groups created in this pass get sequence but never dispSeq, unlike
                            // groups keyed by display sequence.
                            group = new StopGroup();
                            if ("02".equalsIgnoreCase(stop2.getStopType())) {
                                group.pickupStops.add(stop2);

                            } else {
                                group.deliverStops.add(stop2);

                            }
                            group.loadId = stop2.getLoadId().getLoadId();
                            group.consNumber = stop2.getStopFinalGrpConsNumber();
                            if (stop2.getLatitude() != null && stop2.getLatitude() != 0.0 &&
                                    stop2.getLongitude() != null && stop2.getLongitude() != 0.0) {
                                group.location = new LatLng(stop2.getLatitude(), stop2.getLongitude());
                            }
                            group.sequence = sequence;
                            mStopGroups.put(sequence, group);
                        }
                    }

                }
            }
        }
        logger.log.info("UIStopGroupConsolidationActivity: stop are getting consolidated based on: "+mStopGroups.keySet());

        return mStopGroups;
    }

    /**
     * Built lazily on first call and then reused. It matches on the listed stop and ship-to
     * columns and always restricts results to the current user name.
     */
    public DIDatabaseFilter<Stop, String> getStopFilter() {
        if (stopFilter == null) {
            stopFilter = new DIDatabaseFilter<>(Stop.class, getDatabaseHelper());
            stopFilter.setFilterColumns(Arrays.asList("StopNbr", "ShipToName", "ShipToAddr1", "ShipToAddr2",
                    "ShipToCity", "ShipToState", "ShipToZip", "stopDeliverTo"));
            HashMap<String, Object> baseMatch = new HashMap<>();
            baseMatch.put("UserName", getUserSession().getUserName());
            // Because the filter is cached, the LoadId restriction is present only if currentLoad
            // was already set on the first call; a filter built before the load was found never
            // gains it.
            if (currentLoad != null) {
                baseMatch.put("LoadId", currentLoad);
            }
            stopFilter.setBaseColumnValueMatchMap(baseMatch);
        }
        return stopFilter;
    }



    /**
     * Checks any stop group having consolidation number
     * @param mStopGroups
     * @return boolean value
     */
    /** Logs the group that opens next by its load and first stop numbers, as the group screen titles it. */
    public void setStopGroupNumbers(StopGroup group, String loadNbr) {
        // The group must hold at least one stop, since get(0) on an empty list throws.
        logger.log.info("Opening stop group " + loadNbr + "-" + group.getStops().get(0).getStopNbr());
    }

    /**
     * Returns true as soon as any group has a non-null consNumber, which is copied from the first
     * stop that created the group. A null or empty map returns false.
     */
    public boolean hasGroupsWithConsNumber(Map<Integer, StopGroup> mStopGroups){

        logger.log.info("checkGroupsHavingFCSN method : invoked");

        if (mStopGroups != null && mStopGroups.size() > 0) {
            for (StopGroup group : mStopGroups.values()) {
                if (group.consNumber != null) {

                    return true;
                }
            }
        }

        return false;
    }

    public final void populateMoreOptions(){

        // Items are added in a fixed order: route summary unless the route summary setting is
        // "02", then complete load unless the completion mode is "01", then one item per micro
        // app.
        ArrayList<MoreOptionItem> navMenuItems = new ArrayList<MoreOptionItem>();

        if (!CompanySettings.getInstance(this).getRouteSummaryScreen().equalsIgnoreCase("02")) {
            MoreOptionItem moreOptionItem = new MoreOptionItem();
            moreOptionItem.title = getLocalizedString(R.string.route_summary_text);
            navMenuItems.add(moreOptionItem);
        }

        if (!getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01")) {
            MoreOptionItem moreOptionItem = new MoreOptionItem();
            moreOptionItem.title = getLocalizedString(R.string.complete_load_amr);
            moreOptionItem.directoryPath = null;
            moreOptionItem.appUuid = null;
            navMenuItems.add(moreOptionItem);
        }

        List<MicroApp> microAppList = microAppManager.getMicroAppList();

        if(microAppList!=null && microAppList.size()>0){

            //downloads/{companyCode}/microapps/{appUUID}/
            for(MicroApp microApp : microAppList){
                MoreOptionItem moreOptionItem = new MoreOptionItem();
                moreOptionItem.title = microApp.getAppTitle();
                // Each micro app's folder is downloads/<company code>/microapps/<app UUID>, turned
                // into a full path by resolveAppFilePath.
                String appDirectoryName = String.format("downloads/%s/microapps/%s", getUserSession().getCompanyCode(), microApp.getAppUUID());
                moreOptionItem.directoryPath = DIBaseActivity.resolveAppFilePath(appDirectoryName);
                moreOptionItem.appUuid = microApp.getAppUUID();
                moreOptionItem.archiveUrl = microApp.getAppArchiveURL();
                navMenuItems.add(moreOptionItem);
            }

        }


        // Runs again on every micro app update, replacing both the adapter and the click listener
        // rather than adding to them.
        final NavItemsAdapter navAdapter = new NavItemsAdapter(this, navMenuItems, getUserSession().getCompanyCode());
        moreOptionsList.setAdapter(navAdapter);

        moreOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every tap hides the sheet before the chosen action runs.
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

                MoreOptionItem selectedItem = navAdapter.getNavItem(position);

                // The built-in items are recognised by comparing their titles with the same
                // localized strings used to create them.
                if (selectedItem.title.equalsIgnoreCase(getLocalizedString(R.string.route_summary_text))) {
                    Intent intent = new Intent(UIStopGroupConsolidationActivity.this, RouteSummaryActivity.class);
                    intent.putExtra("loadId", loadId);
                    startActivity(intent);
                }

                if(selectedItem.directoryPath==null){
                    if (selectedItem.title.equalsIgnoreCase(getLocalizedString(R.string.complete_load_amr))) {

                        if (currentLoad != null) {
                            //If completion mode 2 is there, then in that case different validation is checking.
                            if (getAppSettings().getLoadCompletionMode().equalsIgnoreCase("02") || CompanySettings.getInstance(UIStopGroupConsolidationActivity.this).isConfirmPickupEnabled()) {
                                boolean isComplete = false;
                                try {
                                    isComplete = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode(currentLoad, "95", "80");
                                    if(isComplete){
                                        isComplete = completionHelper.isRtoCompleted(currentLoad, true);
                                    }
                                } catch (Exception re) {
                                    logger.log.error(StringHelpers.appendException(re, StringHelpers.newBuilderOf("Exception while checking stops are completed or not.")));
                                }
                                if (isComplete) {
                                    confirmLoadCompletion(currentLoad);
                                } else {
                                    DialogUtils.showCloseDialog(UIStopGroupConsolidationActivity.this, getSupportFragmentManager(), getString(R.string.deliver_depart_close_all_stops), true);
                                }
                            } else {
                                //If completion mode 3 is there , then in that case different validation is checking.
                                if (getAppSettings().getLoadCompletionMode().equalsIgnoreCase("03")) {
                                    boolean isComplete = false;
                                    try {
                                        isComplete = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode3(currentLoad, "95");
                                        if(isComplete){
                                            isComplete = completionHelper.isRtoCompleted(currentLoad, true);
                                        } else {
                                            if(validateDOSkipStops(currentLoad)) {
                                                isComplete = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode3(currentLoad, "95");
                                                if(isComplete){
                                                    isComplete = completionHelper.isRtoCompleted(currentLoad, true);
                                                }
                                            }
                                        }
                                    } catch (Exception re) {
                                        logger.log.error(StringHelpers.appendException(re, StringHelpers.newBuilderOf("Exception while checking stops are completed or not.")));
                                    }
                                    if (isComplete) {
                                        confirmLoadCompletion(currentLoad);
                                    } else {
                                        DialogUtils.showCloseDialog(UIStopGroupConsolidationActivity.this, getSupportFragmentManager(), getString(R.string.arrived_stop_close_depart), true);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    String zipFileUrl = selectedItem.archiveUrl;
                    // The file name keeps its leading separator. For example, an archive URL
                    // ending in "x/app.zip" gives "/app.zip", so completeArchivePath is
                    // directoryPath followed by "/app.zip".
                    int index = zipFileUrl.lastIndexOf(File.separator);
                    String fileName = zipFileUrl.substring(index, zipFileUrl.length());

                    StringBuilder appZipPathBuilder = new StringBuilder();
                    String completeArchivePath = appZipPathBuilder.append(selectedItem.directoryPath).append(fileName).toString();

                    // The form is loaded from html/index.html inside the app's folder and passed
                    // on as a file URI.
                    String templatePath = String.format("%s/html/index.html", selectedItem.directoryPath);
                    File indexHtml = new File(templatePath);
                    Uri uri = Uri.fromFile(indexHtml);
                    // When the permissions are already held the form opens at once; otherwise the
                    // same intent is built in onPermissionGranted, so the two sets of extras must
                    // be kept identical.
                    if (DialogUtils.hasPermissions(UIStopGroupConsolidationActivity.this, DialogUtils.requiredPermissions())) {

                        Intent i = new Intent(UIStopGroupConsolidationActivity.this, CommonFormHtmlActivity.class);
                        i.putExtra("FormType", 1);
                        i.putExtra("TargetId", loadId);
                        i.putExtra("formAppDirectoryPath", selectedItem.directoryPath);
                        i.putExtra("formAppZipPaath", completeArchivePath);
                        i.putExtra("FormGuid", selectedItem.appUuid);
                        i.putExtra("FormUrl", uri.toString());
                        startActivity(i);
                    } else {
                        DialogUtils.requestPermissions(UIStopGroupConsolidationActivity.this, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted(String... permissionNames) {
                                Intent i = new Intent(UIStopGroupConsolidationActivity.this, CommonFormHtmlActivity.class);
                                i.putExtra("FormType", 1);
                                i.putExtra("TargetId", loadId);
                                i.putExtra("formAppDirectoryPath", selectedItem.directoryPath);
                                i.putExtra("formAppZipPaath", completeArchivePath);
                                i.putExtra("FormGuid", selectedItem.appUuid);
                                i.putExtra("FormUrl", uri.toString());
                                startActivity(i);
                            }

                            @Override
                            public void onPermissionDeniedPermanently() {
                                // A permanent denial shows a dialog offering the app settings or
                                // cancel; the form is not opened.
                                DialogUtils.showPermissionDeniedDialog(UIStopGroupConsolidationActivity.this, UIStopGroupConsolidationActivity.this.getString(R.string.req_permission_title),
                                        UIStopGroupConsolidationActivity.this.getString(R.string.microapp_permission_request_denied_message),
                                        UIStopGroupConsolidationActivity.this.getString(R.string.go_app_settings),
                                        UIStopGroupConsolidationActivity.this.getString(R.string.cancel_cap));
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermimssions) {
                                // A normal denial is only logged, and the form is not opened.
                                logger.log.info("Permission denied for Profile Image captured.");
                            }
                        }, DialogUtils.requiredPermissions());
                    }
                }
            }
        });

    }

    @Override
    public void onMicroAppUpdated(MicroApp microApp) {
        // The sheet's items and the menu item's visibility are both rebuilt, whatever
        // microAppsAvailable recorded at creation.
        super.onMicroAppUpdated(microApp);
        populateMoreOptions();
        invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the "RTO" entry is removed from the private "DI_PREFS" preferences; commit
        // writes the change synchronously.
        SharedPreferences.Editor editor = getSharedPreferences("DI_PREFS", MODE_PRIVATE).edit();
        editor.remove("RTO");
        editor.commit();
    }
}
