package bg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.priralor.android.businessmodule.mqtt.MQTTModel;
import com.priralor.android.businessmodule.wsmodule.services.AbstractDIIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommand;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;

import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.activities.LoginActivity;

import server.DispatchServer;
import unnamed.AppContext;
import unnamed.AppSession;
import unnamed.CompanySettings;
import unnamed.DatabaseManager;
import unnamed.DeliveryDatabaseHelper;
import unnamed.LoadSyncManager;
import unnamed.LocationTracker;
import unnamed.NotificationHelper;
import unnamed.StopManager;

/**
 * What a device gives the background jobs, for the tests: a signed-in driver of the dispatch
 * stand-in (as a login leaves it), WorkManager as the system runs it, and a fresh process (the
 * app's singletons cleared).
 */
public class BackgroundHost {

    public static DispatchServer server;

    public static UserSession signIn(Context app) throws Exception {
        StopManager.instance = null;
        AppContext.instance = null;
        AppSession.instance = null;
        CompanySettings.instance = null;
        DatabaseManager.instance = null;
        LoadSyncManager.instance = null;
        LocationTracker.instance = null;
        NotificationHelper.instance = null;
        AbstractDIIntentService.workManager = null;
        Field mqtt = MQTTModel.class.getDeclaredField("mqttModel");
        mqtt.setAccessible(true);
        mqtt.set(null, null);
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        server = new DispatchServer(0, new File("stubs/server/data"));
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper = new DeliveryDatabaseHelper(app);
        // The application's onCreate named the app on the StopManager it made.
        StopManager.getInstance(app).loginName = ((DeliverItApplication) app).feedbackReporter.loginName;
        UserSession session = new UserSession();
        session.setCompanyCode("ACME");
        session.setUserName("driver1");
        session.setUserId(101);
        session.setSessionToken("token-1");
        session.setSessionStatus("10");
        session.setRegistrationURL(server.registrationUrl());
        db.getUserSessionDao().create(session);
        server.sessions.put("token-1", server.seed.drivers.get(0));
        // The screen the driver signed in on, the app's callback for what background work reports.
        Robolectric.buildActivity(LoginActivity.class).create();
        return session;
    }

    /** The network is up: every queued request of the given work runs on WorkManager's own threads, until none is left. */
    public static void runWork(Context app, String tag) throws Exception {
        for (int i = 0; i < 300; i++) {
            boolean pending = false;
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
                pending |= !info.getState().isFinished();
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(info.getId());
                }
            }
            if (!pending) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        throw new AssertionError("work " + tag + " did not finish");
    }

    /** The next check-in's reply carries an app command: the device checks in, then runs the command's work and the event syncs queued. */
    public static void checkInWithCommand(Context app, String uuid, String name) throws Exception {
        AppManagementCommand command = new AppManagementCommand();
        command.setUuid(uuid);
        command.setName(name);
        command.setStatus("10");
        server.appCommands.add(command);
        StopManager.getInstance(app).getTaskHelper().sendCheckInRequest();
        // The reply is handled on the main looper: the command is stored, then started or (ClearAppData) the driver logged out.
        for (int i = 0; i < 100 && StopManager.getInstance(app).dbHelper.getAppCommandDao().queryForId(uuid) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        runWork(app, DIAppCommandIntentService.class.getName());
        runWork(app, DIEventSyncIntentService.TAG);
    }
}
