package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bg.BackgroundHost;
import unnamed.BaseDialogHandler;
import unnamed.LoadSyncManager;
import unnamed.StopManager;

/** Jobs 8 and 10: the device's check-in brings the driver's loads; checking in to a load is held by the server. */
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

    @Test
    public void theCheckInBringsTheDriversLoads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;

        new BaseDialogHandler(app, null).sendCheckInRequest();
        await(() -> db.getLoadDao().queryForId("L100") != null);

        assertNotNull(db.getLoadDao().queryForId("L100"));
        assertEquals(null, db.getLoadDao().queryForId("L200"));
    }

    @Test
    public void checkingInToALoadIsStoredAndHeldByTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        new BaseDialogHandler(app, null).sendCheckInRequest();
        await(() -> db.getLoadDao().queryForId("L100") != null);

        LoadSyncManager store = LoadSyncManager.getInstance(app);
        PickUpMapModel load = new PickUpMapModel(store.getUncompletedLoadMap().get("L100"), app, store.loadCache);
        new BaseDialogHandler(app, null).showStopMarkers(Collections.singletonList(load), false, false, false, store.loadCache, false);
        await(() -> "40".equals(db.getLoadDao().queryForId("L100").getStatus()));

        assertEquals("40", db.getLoadDao().queryForId("L100").getStatus());
        assertEquals("L100", BackgroundHost.server.checkedInLoads.get(0).getLoadHeader().getLoadId());
    }
}
