package bg;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.priralor.android.businessmodule.mqtt.MQTTModel;
import com.priralor.android.businessmodule.wsmodule.services.AbstractDIIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;

import java.io.File;
import java.lang.reflect.Field;

import server.DispatchServer;
import unnamed.AppContext;
import unnamed.AppSession;
import unnamed.CompanySettings;
import unnamed.DeliveryDatabaseHelper;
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
        LocationTracker.instance = null;
        NotificationHelper.instance = null;
        AbstractDIIntentService.workManager = null;
        Field mqtt = MQTTModel.class.getDeclaredField("mqttModel");
        mqtt.setAccessible(true);
        mqtt.set(null, null);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = new DispatchServer(0, new File("stubs/server/data"));
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper = new DeliveryDatabaseHelper(app);
        UserSession session = new UserSession();
        session.setCompanyCode("ACME");
        session.setUserName("driver1");
        session.setUserId(101);
        session.setSessionToken("token-1");
        session.setSessionStatus("10");
        session.setRegistrationURL(server.registrationUrl());
        db.getUserSessionDao().create(session);
        server.sessions.put("token-1", server.seed.drivers.get(0));
        return session;
    }

    /** The network is up: every queued request of the given work runs. */
    public static void runWork(Context app, String tag) throws Exception {
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
            WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(info.getId());
        }
    }
}
