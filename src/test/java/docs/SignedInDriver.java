package docs;

import android.content.Context;

import androidx.work.testing.TestWorkerBuilder;

import com.priralor.android.businessmodule.wsmodule.services.AbstractDIIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.di.android.DeliverItApplication;

import java.io.File;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

import home.LoadJobsTest;
import server.DispatchServer;
import start.StartCommand;
import unnamed.AppContext;
import unnamed.AppSession;
import unnamed.BaseDialogHandler;
import unnamed.CompanySettings;
import unnamed.DatabaseManager;
import unnamed.LoadSyncManager;
import unnamed.LocationTracker;
import unnamed.MicroAppManager;
import unnamed.NotificationHelper;
import unnamed.StopManager;
import unnamed.SyncConstants;
import unnamed.TermsOfUseManager;
import unnamed.WorkTypeFormManager;

/**
 * The app's process for a job test: driver1 signs in on the login screen, as the start command
 * does it, against a new stand-in server; when the test ends the process ends with it.
 */
public class SignedInDriver {

    public static DispatchServer signIn() throws Exception {
        // a new process: an earlier test's singletons go, the application makes its own StopManager as its onCreate does
        clearSingletons();
        DeliverItApplication app = (DeliverItApplication) RuntimeEnvironment.getApplication();
        app.feedbackReporter = null;
        app.getFeedbackReporter();
        DispatchServer server = new DispatchServer(0, new File("stubs/server/data"));
        System.setProperty("registrationServiceUrl", server.baseUrl());
        new StartCommand().run("ACME", "driver1", "Secret123", 30);
        return server;
    }

    /** The device's check-in brings the driver's loads; then the driver checks in to the load, which the database then holds. */
    public static void checkInTo(String loadId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey(loadId));
        LoadJobsTest.checkInToLoad(app, loadId);
    }

    /** The event-sync worker runs as WorkManager runs it on a network, once for each event queued. */
    public static void syncEvents(DICoreDBHelper db) throws Exception {
        for (int i = 0; i < 10 && db.getEventDao().countOf() > 0; i++) {
            TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), DIEventSyncIntentService.class, Executors.newSingleThreadExecutor())
                    .build().doWork();
        }
    }

    /** The next test starts without this one's singletons, as a new process would. */
    public static void processEnds(DispatchServer server) {
        server.stop();
        clearSingletons();
        SyncConstants.rootDocsPath = null;
    }

    static void clearSingletons() {
        StopManager.instance = null;
        AppContext.instance = null;
        AppSession.instance = null;
        CompanySettings.instance = null;
        TermsOfUseManager.instance = null;
        DatabaseManager.instance = null;
        LoadSyncManager.instance = null;
        MicroAppManager.instance = null;
        WorkTypeFormManager.instance = null;
        AbstractDIIntentService.workManager = null;
        LocationTracker.instance = null;
        NotificationHelper.instance = null;
    }
}
