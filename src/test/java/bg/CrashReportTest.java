package bg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.priralor.android.businessmodule.logging.DIReportSenderFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ACRA hands a crash to the app's sender; the report goes into the app log, which reaches the server with GetAppLog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class CrashReportTest {

    @Test
    public void aCrashReportReachesTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        CrashReportData crash = new CrashReportData();
        crash.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: crash-4711");
        new DIReportSenderFactory().create(app, null).send(app, crash);
        shadowOf(Looper.getMainLooper()).idle();

        BackgroundHost.checkInWithCommand(app, "cmd-2", "GetAppLog");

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
