package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.RouteSummaryActivity;
import com.priralor.di.android.activities.UILoadOverviewActivity;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bg.BackgroundHost;
import unnamed.BaseDialogHandler;
import unnamed.LoadSyncManager;
import unnamed.StopManager;

/**
 * Jobs 8 and 10 and the load screens: the device's check-in brings the driver's loads; a load's
 * summary, overview and route summary show it; checking in to a load is held by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadJobsTest {

    @After
    public void tearDown() {
        BackgroundHost.server.stop();
    }

    /** Lets the request threads and the main looper run until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A signed-in driver whose device has checked in, so that the loads are stored. */
    static DICoreDBHelper signInWithLoads(Context app) throws Exception {
        BackgroundHost.signIn(app);
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        new BaseDialogHandler(app, null).sendCheckInRequest();
        await(() -> db.getLoadDao().queryForId("L100") != null);
        return db;
    }

    /** The visible texts of a screen opened with the load L100. */
    static String screen(Class<? extends Activity> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("loadId", "L100");
        intent.putExtra("toLoadSummary", "assignment_list");
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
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
        DICoreDBHelper db = signInWithLoads(RuntimeEnvironment.getApplication());

        assertNotNull(db.getLoadDao().queryForId("L100"));
        assertEquals(null, db.getLoadDao().queryForId("L200"));
    }

    @Test
    public void checkingInToALoadIsStoredAndHeldByTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = signInWithLoads(app);

        LoadSyncManager store = LoadSyncManager.getInstance(app);
        PickUpMapModel load = new PickUpMapModel(store.getUncompletedLoadMap().get("L100"), app, store.loadCache);
        new BaseDialogHandler(app, null).showStopMarkers(Collections.singletonList(load), false, false, false, store.loadCache, false);
        await(() -> "40".equals(db.getLoadDao().queryForId("L100").getStatus()));

        assertEquals("40", db.getLoadDao().queryForId("L100").getStatus());
        assertEquals("L100", BackgroundHost.server.checkedInLoads.get(0).getLoadHeader().getLoadId());
    }

    @Test
    public void aLoadsSummaryShowsTheLoadAndItsStops() throws Exception {
        signInWithLoads(RuntimeEnvironment.getApplication());
        String shown = screen(LoadSummaryActivity.class);
        assertTrue(shown, shown.contains("100"));
        assertTrue(shown, shown.contains("Corner Grocery"));
    }

    @Test
    public void theOverviewListsTheStops() throws Exception {
        signInWithLoads(RuntimeEnvironment.getApplication());
        String shown = screen(UILoadOverviewActivity.class);
        assertTrue(shown, shown.contains("Corner Grocery"));
        assertTrue(shown, shown.contains("Hilltop Cafe"));
    }

    @Test
    public void theRouteSummaryOpens() throws Exception {
        signInWithLoads(RuntimeEnvironment.getApplication());
        String shown = screen(RouteSummaryActivity.class);
        assertTrue(shown, shown.contains("Corner Grocery"));
    }
}
