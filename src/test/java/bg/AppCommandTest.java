package bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A GetAppLog command in a CheckIn reply makes the device upload its logs, database and prefs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class AppCommandTest {

    @Test
    public void getAppLogUploadsALogZipAsEvent6004() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);

        BackgroundHost.checkInWithCommand(app, "cmd-1", "GetAppLog");

        assertTrue(BackgroundHost.server.events.stream().anyMatch(event -> "6004".equals(event.getEventCode())));
        boolean databaseInZip = false;
        for (byte[] document : BackgroundHost.server.documents.values()) {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(document));
            for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                databaseInZip |= entry.getName().startsWith("databases/");
            }
        }
        assertTrue(databaseInZip);
    }

    @Test
    public void clearAppDataLogsOutAndWipesTheDeviceOnceItsEventsAreSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        DICoreDBHelper db = EventSyncTest.deliverStop(app);

        BackgroundHost.checkInWithCommand(app, "cmd-3", "ClearAppData");
        BackgroundHost.runWork(app, DIAppCommandIntentService.class.getName());

        assertEquals("7009", BackgroundHost.server.events.get(0).getEventCode());
        assertEquals(1, BackgroundHost.server.events.stream().filter(event -> "7012".equals(event.getEventCode())).count());
        assertNull(db.getUserSessionDao().getValidActiveSession());
        assertEquals(0, db.getStopDao().countOf());
    }
}
