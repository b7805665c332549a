package bg;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventConverter;
import unnamed.StopManager;

/** Job 24: events recorded at a stop go to the server as EventSync, and leave the device once accepted. */
@RunWith(RobolectricTestRunner.class)
public class EventSyncTest {

    @Test
    public void aDeliveryEventReachesTheServerAndIsPurged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserSession session = BackgroundHost.signIn(app);
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        db.getEventDao().createOrUpdate(EventConverter.getInstance().createEvent("7009", session, null, null));

        DIEventSyncIntentService.startSync(app);
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);

        assertEquals("7009", BackgroundHost.server.events.get(0).getEventCode());
        assertEquals(0, db.getEventDao().countOf());
    }

    @Test
    public void anInvalidSessionKeepsTheEventsAndLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserSession session = BackgroundHost.signIn(app);
        BackgroundHost.server.sessions.clear();
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        db.getEventDao().createOrUpdate(EventConverter.getInstance().createEvent("7009", session, null, null));

        DIEventSyncIntentService.startSync(app);
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);

        assertEquals(0, BackgroundHost.server.events.size());
        assertEquals(null, db.getUserSessionDao().getValidActiveSession());
    }
}
