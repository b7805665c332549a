package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.RouteSummaryActivity;
import com.priralor.di.android.activities.UILoadOverviewActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import bg.BackgroundHost;
import unnamed.BaseDialogHandler;
import unnamed.CompanySettings;
import unnamed.LoadSyncManager;
import unnamed.StopManager;

/**
 * The load screens: the device's check-in brings the driver's loads; a load's
 * summary, overview and route summary show it; checking in to a load is held by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadJobsTest.OfflineGeocoder.class)
public class LoadJobsTest {

    /** A device whose geocoder finds no address at once (the host's own waits 15 s for each). */
    @Implements(Geocoder.class)
    public static class OfflineGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return new ArrayList<>();
        }
    }

    @After
    public void tearDown() {
        BackgroundHost.server.stop();
    }

    /** Lets the request threads and the main looper run until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A signed-in driver whose device has checked in, so that the loads are stored. */
    public static DICoreDBHelper signInWithLoads(Context app) throws Exception {
        LoadSyncManager.instance = null;
        BackgroundHost.signIn(app);
        // signIn replaced the StopManager on which the application's onCreate set the app's name.
        StopManager.getInstance(app).loginName = ((DeliverItApplication) app).feedbackReporter.loginName;
        // The driver allowed the location that the screens ask for, and the device binds its service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DIReportLocationService.class),
                Robolectric.setupService(DIReportLocationService.class).onBind(null));
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        new BaseDialogHandler(app, null).sendCheckInRequest();
        // New assignments are held in the uncompleted-load map; the database takes a load when it is checked in.
        await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        return db;
    }

    /** The visible texts of a screen opened with the load L100. */
    static String screen(Class<? extends Activity> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("loadId", "L100");
        intent.putExtra("toLoadSummary", "assignment_list");
        return texts(Robolectric.buildActivity(type, intent).setup().get());
    }

    static String texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theCheckInBringsTheDriversLoads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signInWithLoads(app);

        assertTrue(LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        assertFalse(LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L200"));
    }

    /** The driver checks in to the load, which the database then holds with its stops. */
    public static DICoreDBHelper checkInToLoad(Context app, String loadId) throws Exception {
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        LoadSyncManager store = LoadSyncManager.getInstance(app);
        PickUpMapModel load = new PickUpMapModel(store.getUncompletedLoadMap().get(loadId), app, store.loadCache);
        new BaseDialogHandler(app, null).showStopMarkers(Collections.singletonList(load), true, false, false, store.loadCache, true);
        await(() -> db.getLoadDao().queryForId(loadId) != null && "40".equals(db.getLoadDao().queryForId(loadId).getStatus()));
        return db;
    }

    @Test
    public void aLoadsSummaryShowsTheLoadAndItsStops() throws Exception {
        signInWithLoads(RuntimeEnvironment.getApplication());
        String shown = screen(LoadSummaryActivity.class);
        assertTrue(shown, shown.contains("100"));
        assertTrue(shown, shown.contains("Corner Grocery"));
    }
    /**
     * The load summary's Check In checks the driver in to the load, goes on to the load's
     * overview, and departs the origin (event 7008), which the event sync hands to the server.
     */
    @Test
    public void checkingInFromTheLoadSummaryGoesOnToTheLoad() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = signInWithLoads(app);
        Intent intent = new Intent(app, LoadSummaryActivity.class).putExtra("loadId", "L100").putExtra("toLoadSummary", "load_list");
        LoadSummaryActivity summary = Robolectric.buildActivity(LoadSummaryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = summary.stopActionItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Check In", action.getText().toString());

        action.performClick();
        await(() -> shadowOf(summary).peekNextStartedActivity() != null);
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        await(() -> !BackgroundHost.server.events.isEmpty());

        assertEquals("40", db.getLoadDao().queryForId("L100").getStatus());
        assertNotNull(db.getStopDao().queryForId("S1002"));
        assertNotNull(db.getStopDetailDao().queryForId("D1"));
        assertNull(db.getLoadDao().queryForId("L200"));
        assertEquals("L100", BackgroundHost.server.checkedInLoads.get(0).getLoadHeader().getLoadId());
        assertEquals(1, BackgroundHost.server.checkedInLoads.size());
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(UILoadOverviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L100", next.getStringExtra("loadId"));
        assertNull(shadowOf(summary).getNextStartedActivity());
        assertEquals("7008", BackgroundHost.server.events.get(0).getEventCode());
        assertEquals("L100", BackgroundHost.server.events.get(0).getLoadId());
    }
    /**
     * The overview of a checked-in load lists its stops, and its more options open the route
     * summary; with stop consolidation the stop-group overview opens instead and lists them too.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theOverviewListsTheStopsAndOpensTheRouteSummary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = signInWithLoads(app);
        Map<String, String> settings = new HashMap<>();
        settings.put("ENABLE_ROUTE_SUMMARY_SCREEN", "01");
        settings.put("LOAD_COMPLETION_MODE", "02");
        db.getCompanySettingDao().createMissingDefaultSettings("ACME", settings);
        checkInToLoad(app, "L100");
        Intent intent = new Intent(app, UILoadOverviewActivity.class).putExtra("loadId", "L100").putExtra("listView", false);
        UILoadOverviewActivity overview = Robolectric.buildActivity(UILoadOverviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(overview);
        assertTrue(shown, shown.contains("Stops completed: 0/3") && shown.contains("To: Corner Grocery") && shown.contains("To: Hilltop Cafe"));

        overview.moreOptionsList.performItemClick(null, 0, 0);
        RouteSummaryActivity route = Robolectric.buildActivity(RouteSummaryActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        await(() -> route.progressBar.getVisibility() != View.VISIBLE);
        shown = texts(route);
        // Nothing delivered yet of the 23 cases and pieces on the 3 stops.
        assertTrue(shown, shown.contains("[0/23] [0/3]"));

        CompanySettings.instance = null;
        db.getCompanySettingDao().createMissingDefaultSettings("ACME", Collections.singletonMap("ALLOW_STOP_CONSOLIDATION", "true"));
        overview.openLoadOverview("L100");
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(UIStopGroupConsolidationActivity.class.getName(), next.getComponent().getClassName());
        UIStopGroupConsolidationActivity groups = Robolectric.buildActivity(UIStopGroupConsolidationActivity.class, next).setup().get();
        // The driver's default stop view is the map, which needs Google Play services: the list is a tap away.
        shadowOf(groups).clickMenuItem(R.id.right_menu_toggle);
        // The list groups the stops in the background.
        await(() -> texts(groups).contains("Hilltop Cafe"));
        shown = texts(groups);
        assertTrue(shown, shown.contains("Stops completed: 0/3") && shown.contains("To: Corner Grocery") && shown.contains("To: Hilltop Cafe"));
    }
    /** Under the default completion mode (01) the overview's more options hold the route summary alone, and its menu shows. */
    @Test
    public void theOverviewOffersTheRouteSummaryUnderTheDefaultCompletionMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = signInWithLoads(app);
        db.getCompanySettingDao().createMissingDefaultSettings("ACME", Collections.singletonMap("ENABLE_ROUTE_SUMMARY_SCREEN", "01"));
        checkInToLoad(app, "L100");
        Intent intent = new Intent(app, UILoadOverviewActivity.class).putExtra("loadId", "L100").putExtra("listView", false);
        UILoadOverviewActivity overview = Robolectric.buildActivity(UILoadOverviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overview.toolbar.getMenu().findItem(R.id.menu_microapps).isVisible());
    }
    /** The overview asks the server for the ETA windows of the stops still to do, and shows them. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theOverviewFetchesTheStopsEtaWindows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = signInWithLoads(app);
        checkInToLoad(app, "L100");
        Intent intent = new Intent(app, UILoadOverviewActivity.class).putExtra("loadId", "L100").putExtra("listView", false);
        UILoadOverviewActivity overview = Robolectric.buildActivity(UILoadOverviewActivity.class, intent).setup().get();
        await(() -> db.getStopDao().pendingStopEtaData("L100").isEmpty());
        String shown = texts(overview);
        // Half an hour for each stop, one after the other: "12:12 to 12:42", "12:42 to 13:12".
        assertTrue(shown, shown.matches("(?s).*Corner Grocery.*\\[\\d\\d:\\d\\d to \\d\\d:\\d\\d].*Hilltop Cafe.*\\[\\d\\d:\\d\\d to \\d\\d:\\d\\d].*"));
    }
    /**
     * The load summary calls the origin (tel:) and shows it on a maps app (geo:); with no
     * maps app the directions open in the browser.
     */
    @Test
    public void theLoadSummaryCallsAndNavigatesToTheOrigin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signInWithLoads(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(app, LoadSummaryActivity.class).putExtra("loadId", "L100").putExtra("toLoadSummary", "load_list");
        LoadSummaryActivity summary = Robolectric.buildActivity(LoadSummaryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        summary.phoneCallerView.performClick();
        Intent call = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:2175550100", call.getDataString());

        summary.directionsButton.performClick();
        assertEquals("geo:0.0,0.0?q=39.77,-89.68", shadowOf(summary).getNextStartedActivity().getDataString());

        // A device without a maps app: only the browser opens links.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        summary.directionsButton.performClick();
        assertEquals("https://maps.google.com/maps?daddr=39.770000,-89.680000", shadowOf(summary).getNextStartedActivity().getDataString());
    }
    /**
     * Where the company tracks arrival, the summary's Arrive tells the server (LoadArrival)
     * and turns into Check In; after the check-in the load waits for the driver to depart.
     */
    @Test
    public void withArrivalTrackingTheDriverArrivesBeforeCheckingIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = signInWithLoads(app);
        db.getCompanySettingDao().createMissingDefaultSettings("ACME", Collections.singletonMap("TRACK_LOAD_ARRIVAL_DEPARTURE", "true"));
        CompanySettings.instance = null;
        Intent intent = new Intent(app, LoadSummaryActivity.class).putExtra("loadId", "L100").putExtra("toLoadSummary", "load_list");
        LoadSummaryActivity summary = Robolectric.buildActivity(LoadSummaryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = summary.stopActionItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Arrive", action.getText().toString());

        action.performClick();
        await(() -> !BackgroundHost.server.arrivedLoads.isEmpty());
        action = summary.stopActionItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Check In", action.getText().toString());

        action.performClick();
        await(() -> shadowOf(summary).peekNextStartedActivity() != null);
        assertTrue(db.getLoadDao().queryForId("L100").getArrived());
        assertTrue(db.getEventDao().queryForAll().isEmpty());
        // The summary opens again for the departure.
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals("load_depart", next.getStringExtra("toLoadSummary"));
        LoadSummaryActivity depart = Robolectric.buildActivity(LoadSummaryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        action = depart.stopActionItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Depart", action.getText().toString());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getLoadDao().queryForId("L100").getDeparted());
        assertEquals("7008", db.getEventDao().queryForAll().get(0).getEventCode());
    }
}
