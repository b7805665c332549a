package bg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.priralor.android.businessmodule.logging.DIReportSenderFactory;
import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommand;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StopManager;

/** Job 34: ACRA hands a crash to the app's sender; the report goes into the app log, which reaches the server with GetAppLog. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void aCrashReportReachesTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        CrashReportData crash = new CrashReportData();
        crash.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: crash-4711");
        new DIReportSenderFactory().create(app, null).send(app, crash);
        shadowOf(Looper.getMainLooper()).idle();

        AppManagementCommand command = new AppManagementCommand();
        command.setUuid("cmd-2");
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

        boolean reported = false;
        for (byte[] document : BackgroundHost.server.documents.values()) {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(document));
            while (zip.getNextEntry() != null) {
                reported |= new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("crash-4711");
            }
        }
        assertTrue(reported);
    }
}
