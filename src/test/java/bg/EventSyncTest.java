package bg;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocationTracker;
import unnamed.StopManager;

/** A stop's delivery event goes to the server as EventSync, and leaves the device once accepted. */
@RunWith(RobolectricTestRunner.class)
public class EventSyncTest {

    /** The stop is delivered as the app's geofence handling records it (stop saved, event 7009 written, sync queued). */
    static DICoreDBHelper deliverStop(Context app) throws Exception {
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        DILoad load = new DILoad();
        load.setLoadId("L9");
        db.getLoadDao().create(load);
        Stop stop = new Stop();
        stop.setStopId("S9");
        stop.setLoadId(load);
        db.getStopDao().create(stop);
        LocationTracker.getInstance(app).sendAutoStopArrivalDeparterEvent(app, stop, "90", "7009", load, db);
        return db;
    }

    @Test
    public void aDeliveryEventReachesTheServerAndIsPurged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        DICoreDBHelper db = deliverStop(app);
        assertEquals(1, db.getEventDao().countOf());

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);

        assertEquals("7009", BackgroundHost.server.events.get(0).getEventCode());
        assertEquals("S9", BackgroundHost.server.events.get(0).getStopId());
        assertEquals(0, db.getEventDao().countOf());
    }

    @Test
    public void anInvalidSessionLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        BackgroundHost.server.sessions.clear();
        DICoreDBHelper db = deliverStop(app);

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);

        // The server took the delivery and then the logout's own event (7012), sent under the logged-off session.
        assertEquals("7009", BackgroundHost.server.events.get(0).getEventCode());
        assertEquals("7012", BackgroundHost.server.events.get(1).getEventCode());
        assertEquals(0, db.getEventDao().countOf());
        assertEquals(null, db.getUserSessionDao().getValidActiveSession());
    }
}
