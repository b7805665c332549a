package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.activities.LoadSummaryActivity;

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
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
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
        // The device binds the location service that the screens ask for.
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
        Context app = RuntimeEnvironment.getApplication();
        signInWithLoads(app);

        assertTrue(LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        assertFalse(LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L200"));
    }

    /** Job 10: the driver checks in to the load, which the database then holds with its stops. */
    public static DICoreDBHelper checkInToLoad(Context app, String loadId) throws Exception {
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        LoadSyncManager store = LoadSyncManager.getInstance(app);
        PickUpMapModel load = new PickUpMapModel(store.getUncompletedLoadMap().get(loadId), app, store.loadCache);
        new BaseDialogHandler(app, null).showStopMarkers(Collections.singletonList(load), true, false, false, store.loadCache, true);
        await(() -> db.getLoadDao().queryForId(loadId) != null && "40".equals(db.getLoadDao().queryForId(loadId).getStatus()));
        return db;
    }

    @Test
    public void checkingInToALoadStoresItWithItsStopsAndTheServerHoldsIt() throws Exception {
        signInWithLoads(RuntimeEnvironment.getApplication());
        DICoreDBHelper db = checkInToLoad(RuntimeEnvironment.getApplication(), "L100");

        assertEquals("40", db.getLoadDao().queryForId("L100").getStatus());
        assertNotNull(db.getStopDao().queryForId("S1001"));
        assertNotNull(db.getStopDetailDao().queryForId("D1"));
        assertNull(db.getLoadDao().queryForId("L200"));
        assertEquals("L100", BackgroundHost.server.checkedInLoads.get(0).getLoadHeader().getLoadId());
    }

    @Test
    public void aLoadsSummaryShowsTheLoadAndItsStops() throws Exception {
        signInWithLoads(RuntimeEnvironment.getApplication());
        String shown = screen(LoadSummaryActivity.class);
        assertTrue(shown, shown.contains("100"));
        assertTrue(shown, shown.contains("Corner Grocery"));
    }
}
