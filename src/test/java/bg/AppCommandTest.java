package bg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommand;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StopManager;

/** Job 27: a GetAppLog command in a CheckIn reply makes the device upload its logs, database and prefs. */
@RunWith(RobolectricTestRunner.class)
public class AppCommandTest {

    @Test
    public void getAppLogUploadsALogZipAsEvent6004() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        AppManagementCommand command = new AppManagementCommand();
        command.setUuid("cmd-1");
        command.setName("GetAppLog");
        command.setStatus("10");
        BackgroundHost.server.appCommands.add(command);

        StopManager.getInstance(app).getTaskHelper().sendCheckInRequest();
        for (int i = 0; i < 50 && BackgroundHost.server.appCommands.size() > 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        BackgroundHost.runWork(app, DIAppCommandIntentService.class.getName());
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);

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
}
