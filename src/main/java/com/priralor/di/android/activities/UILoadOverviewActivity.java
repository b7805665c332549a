/*
 * Shows the stops of one load as a list or a map, with a bottom sheet of extra options for the
 * load: route summary, manual load completion and installed micro apps. onCreate reads the load id
 * and view choice from the intent extras and wires the toolbar and bottom sheet. initListOrMap
 * then queries the load and its stops and shows or refreshes a fragment. Load-list updates,
 * restarts and the menu toggle all go back through initListOrMap or the fragment swap methods. The
 * fields loadId, currentLoad, stops and currentFragment are shared state that those methods read
 * and overwrite in turn.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.List;
import java.util.Objects;

import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.BackgroundClickListener;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.EtaWindowTask;
import unnamed.LoadOverviewListFragment;
import unnamed.LoadOverviewMapFragment;
import unnamed.LoadOverviewSheetCallback;
import unnamed.LoadSyncManager;
import unnamed.MicroAppManager;
import unnamed.MoreOptionItem;
import unnamed.NavItemsAdapter;
import unnamed.PermissionCallback;
import unnamed.StopGeofenceHandler;
import unnamed.StringHelpers;
import unnamed.AndroidUtility;
import unnamed.ActivityListener;
import unnamed.CompanySettings;

public class UILoadOverviewActivity extends AbstractDiStopActivity implements ActivityListener {

    /**
     * Shared by every instance of the activity.
     */
    public static AppLogger logger = new AppLogger(UILoadOverviewActivity.class);
    public String loadId;
    public List<Stop> stops;

    /**
     * Overwritten in onCreate from the "listView" extra, which defaults to false there, so the
     * true set here does not decide the first fragment.
     */
    public boolean showListView = true;
    public Bundle fragmentArguments;
    public Fragment currentFragment;
    public Toolbar toolbar;
    public boolean hasMicroApps;
    public MicroAppManager microAppManager;
    public EtaWindowTask etaUpdater;
    public ListView moreOptionsList;
    public LoadSyncManager loadCompletionHelper;
    public DILoad currentLoad = null;
    public BottomSheetBehavior bottomSheetBehavior;
    public RelativeLayout microAppBackground;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    public DIDatabaseFilter<Stop, String> stopFilter;
    /**
     * Only the positive button acts: it dismisses the dialog and calls openBaseContainer. Any
     * other button leaves the dialog as it is, because nothing else handles it here.
     */
    public DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                openBaseContainer();
            }
        }
    };

    /**
     * No load has been completed, so the stop data is rebuilt as it stands.
     */
    @Override
    public void onNoLoadCompleted() {
        initListOrMap();
    }

    /**
     * Reloads the load by id and decides whether this screen can still show it. If the load is
     * gone, or its status is "99", "90" or "25", an alert with the matching message (deleted,
     * cancelled, completed, suspended) offers a way out through confirmListener. Any other status
     * refreshes the stops. A failed query is only logged, so the screen keeps its old data.
     */
    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();

        try {
            DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            if (load == null) {
                DialogUtils.showAlertDialog(UILoadOverviewActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.alert_load_complete).toString(), getLocalizedString(R.string.alert_load_deleted), false, confirmListener, null);
            } else if (load.getStatus().equalsIgnoreCase("99")) {
                DialogUtils.showAlertDialog(UILoadOverviewActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.alert_load_complete).toString(), getLocalizedString(R.string.alert_load_cancelled), false, confirmListener, null);
            } else if (load.getStatus().equalsIgnoreCase("90")) {
                DialogUtils.showAlertDialog(UILoadOverviewActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.alert_load_complete).toString(), getLocalizedString(R.string.alert_load_completed), false, confirmListener, null);
            } else if (load.getStatus().equalsIgnoreCase("25")) {
                DialogUtils.showAlertDialog(UILoadOverviewActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.alert_load_complete).toString(), getLocalizedString(R.string.load_suspended_alert_message), false, confirmListener, null);
            } else {
                initListOrMap();
            }
        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while getting load object from loadId:")));
        }
    }

    /**
     * Stops are ordered by display sequence when the load has one and by execution sequence
     * otherwise. Both queries take the same "99" argument, and the result then passes through
     * validateNonPickupProcessStops. With no current load, or after an exception (which is only
     * logged), the method returns whatever the stops field already holds.
     */
    public List<Stop> loadStops() {
        try {
            if (this.currentLoad != null) {
                boolean loadHasDispSeq = getDatabaseHelper().getStopDao().loadHasDispSeq(this.currentLoad.getLoadId());
                if (loadHasDispSeq) {
                    this.stops = getDatabaseHelper().getStopDao().findStopsForLoadByStopDisSeqWOSkip(this.currentLoad, "99");
                } else {
                    this.stops = getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(this.currentLoad, "99");
                }
                this.stops = validateNonPickupProcessStops(this.stops);
            }
        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception retrieving NON consolidation stops!! ")));
        }
        return this.stops;
    }

    /**
     * Reloads the current load from loadId and its stops, sets the toolbar title, then shows or
     * refreshes the fragment.
     */
    public final void initListOrMap() {
        try {
            // The list is emptied in place, so any holder of the same list object sees it empty
            // until loadStops assigns a new one.
            if (this.stops != null)
                this.stops.clear();

            this.isMultipleActiveAssignment().booleanValue();
            DILoad activeAssignmentLoad = this.getLoad(this.loadId);
            this.currentLoad = activeAssignmentLoad;

            // Status "90" shows the completion dialog, but the stops and title are still filled in
            // after it.
            if (this.currentLoad != null) {
                if ("90".equalsIgnoreCase(currentLoad.getStatus())) {
                    ArrayList<String> loadIdsList = new ArrayList<>();
                    loadIdsList.add(this.loadId);
                    showLoadCompletionDialog(loadIdsList, confirmListener);
                }
                this.stops = loadStops();
                // The load number is formatted into the localized title pattern, and the result
                // then goes through parseResourceString.
                this.getSupportActionBar().setTitle(this.parseResourceString(String.format(this.getText(R.string.loadoverview_title_fmt).toString(), this.currentLoad.getLoadNbr())));
            } else {
                logger.log.info("initListOrMap currentActiveLoad == NULL RETURN ***");
                // onBackPressed finishes the activity, but control returns here and the fragment
                // code below still runs.
                onBackPressed();
            }

        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception retrieving stop list!!")));
        }

        // On first display a new fragment is created. Otherwise a map fragment is replaced with a
        // fresh one, and a list fragment is refreshed in place.
        // The "listView" extra is true for the map: the settings' Map choice saves it as true.
        if (this.currentFragment == null) {
            if (this.showListView)
                this.showMapFragment(this.fragmentArguments);
            else
                this.showListFragment(this.fragmentArguments);
        } else {
            if (this.currentFragment instanceof LoadOverviewMapFragment) {
                this.showMapFragment(this.fragmentArguments);
            } else if (this.currentFragment instanceof LoadOverviewListFragment) {
                // A list fragment keeps its instance: its search text is cleared and its stops are
                // reloaded with its own showCompleted flag.
                LoadOverviewListFragment overviewListFragment = (LoadOverviewListFragment) this.currentFragment;
                overviewListFragment.searchEdit.setText("");
                overviewListFragment.loadStops(null, overviewListFragment.showCompleted);
            }
        }
    }

    /**
     * Says whether the more-options sheet would have at least one entry, following the same
     * conditions buildMoreOptions uses to add entries. The menu item is shown only when this
     * returns true.
     */
    public boolean hasMicroApps() {
        boolean hasApps = false;
        // With completion mode 01, no micro apps and route summary set to 02, the more-options
        // sheet has no entries, so the menu item is hidden.
        boolean isAMREnabled = this.getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01");

        List<MicroApp> microAppList = microAppManager.getMicroAppList();

        // With no micro apps listed, the menu is shown only when the load completion option or the
        // route summary is offered.
        if (microAppList != null && microAppList.size() > 0) {
            // Micro apps alone always give the sheet entries.
            hasApps = true;
        } else if (isAMREnabled) {
            hasApps = !CompanySettings.getInstance(this).getRouteSummaryScreen().equalsIgnoreCase("02");
        } else {
            // Any completion mode other than "01" adds the manual completion entry, so the sheet
            // is never empty.
            hasApps = true;
        }
        return hasApps;
    }

    /**
     * Fills the bottom sheet list in order: route summary unless the route summary screen setting
     * is "02", manual completion unless the completion mode is "01", then one entry per micro app.
     * A new adapter and click listener replace the old ones on each call.
     */
    public final void buildMoreOptions() {
        List<MoreOptionItem> moreOptionItems = new ArrayList<>();
        if (!CompanySettings.getInstance(this).getRouteSummaryScreen().equalsIgnoreCase("02")) {
            MoreOptionItem routeSummaryOption = new MoreOptionItem();
            routeSummaryOption.title = getLocalizedString(R.string.route_summary_text);
            moreOptionItems.add(routeSummaryOption);
        }
        boolean autoLoadCompletion = getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01");
        if (!autoLoadCompletion) {
            MoreOptionItem amrComplete = new MoreOptionItem();
            amrComplete.title = getLocalizedString(R.string.complete_load_amr);
            amrComplete.directoryPath = null;
            amrComplete.appUuid = null;
            moreOptionItems.add(amrComplete);
        }

        List<MicroApp> microAppList = microAppManager.getMicroAppList();
        if (microAppList != null && microAppList.size() > 0) {
            for (MicroApp microApp : microAppList) {
                MoreOptionItem option = new MoreOptionItem();
                option.title = microApp.getAppTitle();
                // Each micro app gets its own folder under the company code and app id. For
                // company "ABC" and id "u1" the relative path is "downloads/ABC/microapps/u1"
                // before resolveAppFilePath is applied.
                option.directoryPath = DIBaseActivity.resolveAppFilePath(String.format("downloads/%s/microapps/%s", getUserSession().getCompanyCode(), microApp.getAppUUID()));
                option.appUuid = microApp.getAppUUID();
                option.archiveUrl = microApp.getAppArchiveURL();
                moreOptionItems.add(option);
            }
        }
        NavItemsAdapter adapter = new NavItemsAdapter(this, moreOptionItems, getUserSession().getCompanyCode());
        moreOptionsList.setAdapter(adapter);

        moreOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is hidden before any option acts.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                MoreOptionItem item = adapter.getNavItem(position);

                // Options are told apart by their localized title text, not by position in the
                // list.
                if (item.title.equalsIgnoreCase(getLocalizedString(R.string.route_summary_text))) {
                    Intent intent = new Intent(UILoadOverviewActivity.this, RouteSummaryActivity.class);
                    intent.putExtra("loadId", loadId);
                    startActivity(intent);
                }
                // Only micro app entries are given a directory path here; the manual completion
                // entry has it set to null explicitly.
                if (item.directoryPath == null) {
                    // AMR Completion mode
                    if (item.title.equalsIgnoreCase(getLocalizedString(R.string.complete_load_amr))) {
                        boolean isCompletable = false;
                        // With no current load, or a completion mode other than "02" or "03", the
                        // tap does nothing more.
                        if (currentLoad != null) {
                            // Mode "02" needs the stop check for "95" and "80" and then
                            // isRtoCompleted to pass. If the first stop check fails and
                            // validateDOSkipStops returns true, the same checks are run once more.
                            // An exception leaves isCompletable false, which leads to the info
                            // dialog.
                            if (getAppSettings().getLoadCompletionMode().equalsIgnoreCase("02")) {
                                try {
                                    isCompletable = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode(currentLoad, "95", "80");
                                    if (isCompletable) {
                                        isCompletable = loadCompletionHelper.isRtoCompleted(currentLoad, true);
                                    } else if (validateDOSkipStops(currentLoad)) {
                                        isCompletable = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode(currentLoad, "95", "80");
                                        if (isCompletable) {
                                            isCompletable = loadCompletionHelper.isRtoCompleted(currentLoad, true);
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while checking stops are completed or not.")));
                                }

                                if (isCompletable) {
                                    confirmLoadCompletion(currentLoad);
                                } else {
                                    DialogUtils.showInfoDialog(UILoadOverviewActivity.this, UILoadOverviewActivity.this.getSupportFragmentManager(), getString(R.string.deliver_depart_close_all_stops), true);
                                }
                            } else if (getAppSettings().getLoadCompletionMode().equalsIgnoreCase("03")) {
                                // Mode "03" uses its own stop check with "95" only, followed by
                                // the same isRtoCompleted check.
                                try {
                                    isCompletable = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode3(currentLoad, "95");
                                    if (isCompletable) {
                                        isCompletable = loadCompletionHelper.isRtoCompleted(currentLoad, true);
                                    }
                                } catch (Exception e) {
                                    logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while checking stops are completed or not.")));
                                }
                                if (isCompletable) {
                                    confirmLoadCompletion(currentLoad);
                                } else {
                                    DialogUtils.showInfoDialog(UILoadOverviewActivity.this, UILoadOverviewActivity.this.getSupportFragmentManager(), getString(R.string.arrived_stop_close_depart), true);
                                }
                            }
                        }
                    }
                } else {
                    // Microapp Preparations
                    String fileZipName = item.archiveUrl.substring(item.archiveUrl.lastIndexOf(File.separator), item.archiveUrl.length());
                    String fileZipPath = StringHelpers.builderAppendTwo(new StringBuilder(), item.directoryPath, fileZipName);

                    // The form screen is pointed at the app's html/index.html inside its
                    // directory, given as a file URI.
                    String htmlIndexFilePath = String.format("%s/html/index.html", item.directoryPath);
                    Uri uri = Uri.fromFile(new File(htmlIndexFilePath));

                    // With the permissions already held the form opens at once. Otherwise it opens
                    // from onPermissionGranted with the same extras, so the two intent builds must
                    // stay alike.
                    if (DialogUtils.hasPermissions(UILoadOverviewActivity.this, DialogUtils.getMicroAppPermissions())) {
                        // MicroApp Start ---------------------------------
                        Intent formIntent = new Intent(UILoadOverviewActivity.this, CommonFormHtmlActivity.class);
                        formIntent.putExtra("FormType", 1);
                        formIntent.putExtra("TargetId", loadId);
                        formIntent.putExtra("formAppDirectoryPath", item.directoryPath);
                        formIntent.putExtra("formAppZipPaath", fileZipPath);
                        formIntent.putExtra("FormGuid", item.appUuid);
                        formIntent.putExtra("FormUrl", uri.toString());
                        startActivity(formIntent);
                    } else {
                        DialogUtils.requestPermissions(UILoadOverviewActivity.this, new PermissionCallback() {
                            @Override
                            public void onPermissionDeniedPermanently() {
                                DialogUtils.showPermissionSettingsDialog(UILoadOverviewActivity.this, getString(R.string.req_permission_title), getString(R.string.microapp_permission_request_denied_message), getString(R.string.go_app_settings), getString(R.string.cancel_cap));
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                // A plain denial only logs, and the form is not opened.
                                logger.log.info("Permission denied for Profile Image captured.");
                            }

                            @Override
                            public void onPermissionGranted(String... permissions) {
                                // MicroApp Start ---------------------------------
                                Intent formIntent = new Intent(UILoadOverviewActivity.this, CommonFormHtmlActivity.class);
                                formIntent.putExtra("FormType", 1);
                                formIntent.putExtra("TargetId", loadId);
                                formIntent.putExtra("formAppDirectoryPath", item.directoryPath);
                                formIntent.putExtra("formAppZipPaath", fileZipPath);
                                formIntent.putExtra("FormGuid", item.appUuid);
                                formIntent.putExtra("FormUrl", uri.toString());
                                startActivity(formIntent);
                            }
                        }, DialogUtils.getMicroAppPermissions());
                    }
                }
            }
        });
    }

    @Override
    public void openStopDetailForStop(Stop stop, boolean loadCompleted) {
        openStopDetailActivity(stop.getStopId(), true, loadCompleted, false);
        finish();
    }

    /**
     * Both show methods replace whatever fragment is in layout_container and record it in
     * currentFragment, which the menu and initListOrMap read to tell the two views apart.
     * commitAllowingStateLoss allows the commit even after the state has been saved, at the cost
     * of the change being lost if the activity is restored.
     */
    public void showListFragment(Bundle args) {
        currentFragment = new LoadOverviewListFragment();
        currentFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.layout_container, currentFragment, "LoadOverviewListFragment")
            .commitAllowingStateLoss();
    }

    public void showMapFragment(Bundle args) {
        currentFragment = new LoadOverviewMapFragment();
        currentFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.layout_container, currentFragment, "LoadOverviewMapFragment")
            .commitAllowingStateLoss();
    }

    /**
     * The filter is built on first use and reused after that. Text search covers the stop number
     * and the ship-to name and address columns, and every result is limited to the session user
     * and, if a load was current at creation, to that load. A load set later is not added.
     */
    public DIDatabaseFilter<Stop, String> getStopFilter() {
        if (this.stopFilter == null) {
            this.stopFilter = new DIDatabaseFilter<>(Stop.class, getDatabaseHelper());
            this.stopFilter.setFilterColumns(Arrays.asList(new String[]{"StopNbr", "ShipToName", "ShipToAddr1", "ShipToAddr2", "ShipToCity", "ShipToState", "ShipToZip"}));

            HashMap<String, Object> columnValueMatchMap = new HashMap<String, Object>();
            columnValueMatchMap.put("UserName", this.getUserSession().getUserName());
            if (this.currentLoad != null) {
                columnValueMatchMap.put("LoadId", this.currentLoad);
            }
            this.stopFilter.setBaseColumnValueMatchMap(columnValueMatchMap);
        }
        return this.stopFilter;
    }

    @Override
    public void onMicroAppUpdated(MicroApp updatedApp) {
        super.onMicroAppUpdated(updatedApp);
        buildMoreOptions();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Objects.requireNonNull(this.getAppSettings());
        if(areRequiredDocsProcessed(null, this.loadId.toString()))
           openLoadSummary(this.loadId, "loadOverview", false, true, null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uiload_overview);
        // The pickup flag preference is reset to false each time this screen is created.
        AndroidUtility.setBooleanPref(this, "DI_PICKUP_BOOLEAN", false);
        microAppManager = MicroAppManager.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        moreOptionsList = (ListView) findViewById(R.id.lv_more_option);
        microAppBackground = (RelativeLayout) findViewById(R.id.layout_microapp_background);
        bottomSheetBehavior = BottomSheetBehavior.from(moreOptionsList);
        // The sheet starts hidden and is opened only from the menu item.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        fadeInAnimation = AnimationUtils.loadAnimation(UILoadOverviewActivity.this, R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(UILoadOverviewActivity.this, R.anim.fadeout);

        microAppBackground.setOnClickListener(new BackgroundClickListener(this));
        bottomSheetBehavior.setBottomSheetCallback(new LoadOverviewSheetCallback(this));

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            getSupportActionBar().hide();
        }


        this.fragmentArguments = this.getIntent().getExtras();
        this.loadId = this.fragmentArguments.getString("loadId");
        this.showListView = this.fragmentArguments.getBoolean("listView", false);

        initListOrMap();
        // The result is stored in the field, but later menu builds call the method again.
        hasMicroApps = hasMicroApps();

        if (hasMicroApps)
            buildMoreOptions();

        // Created after the first stop load; onResume relies on this object being set.
        etaUpdater = new EtaWindowTask(this, this);

        loadCompletionHelper = LoadSyncManager.getInstance(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_load_over_view, menu);

        // The toggle item shows the view that is not current: the map label and icon while the
        // list is shown, and the list ones while the map is shown.
        MenuItem toggleMenuItem = menu.findItem(R.id.right_menu_toggle);
        MenuItem microApps = menu.findItem(R.id.menu_microapps);
        if (this.currentFragment != null) {
            if (this.currentFragment instanceof LoadOverviewListFragment) {
                toggleMenuItem.setTitle(getString(R.string.menuitem_overviewstopmap));
                toggleMenuItem.setIcon(R.drawable.ic_map_light);
            } else if (this.currentFragment instanceof LoadOverviewMapFragment) {
                toggleMenuItem.setTitle(getString(R.string.menuitem_overviewstoplist));
                toggleMenuItem.setIcon(R.drawable.ic_list_light);
            }
        }

        if (hasMicroApps()) {
            microApps.setVisible(true);
        } else {
            microApps.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_microapps) {
            // The sheet closes from any open state. When hidden or collapsed it expands.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            return true;
        } else if (itemId == R.id.right_menu_toggle) {
            // Swaps to the other view, using the same intent extras as arguments.
            if (this.currentFragment instanceof LoadOverviewListFragment) {
                this.showMapFragment(this.fragmentArguments);
            } else if (this.currentFragment instanceof LoadOverviewMapFragment) {
                this.showListFragment(this.fragmentArguments);
            }
            return true;
        } else if (itemId == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Stop data is reloaded after a restart only when automatic arrival and departure is on.
        if (this.getAppSettings().isAutoArrivalDepartureEnabled()) {
            this.initListOrMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // An ETA window is requested when the pending query returns null or at least one stop.
            // An empty list skips the request, and an SQL error is only logged.
            List<Stop> pendingStops = getDatabaseHelper().getStopDao().pendingStopEtaData(this.loadId);
            if (pendingStops == null || pendingStops.size() > 0) {
                etaUpdater.requestEtaWindow(loadId, null);
            }
        } catch (SQLException e) {
            logger.log.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception while getting pendingStopEtaData.")));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public StopGeofenceHandler getLocationReporter() {
        return super.getLocationReporter();
    }

    /**
     * Skips the reload once the activity is finishing, so no dialog or fragment work starts on a
     * closing screen.
     */
    public void onLoadUpdated() {
        if (!isFinishing())
            onLoadListUpdated();
    }
}
