package com.priralor.android.libs.appdatasync.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.android.libs.microapp.handlers.MicroAppSyncObjectHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.DispatchServer;
import unnamed.DeliveryDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDataSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DeliveryDatabaseHelper helper = new DeliveryDatabaseHelper(app);
    private DispatchServer server;

    @After
    public void tearDown() {
        helper.close();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void appDataRowsAreWrittenAndTheMicroAppIsUnpacked() throws Exception {
        server = new DispatchServer(0, new File("stubs/server/data"));
        server.sessions.put("session-1", new DispatchServer.Driver());
        UserSession session = new UserSession();
        session.setRegistrationURL(server.registrationUrl());
        session.setSessionToken("session-1");
        session.setCompanyCode("ACME");
        session.setDeviceUUID("device-1");
        session.setUserGroupIds("0");

        List<SyncObjectHandler> handlers = new ArrayList<>();
        handlers.add(new MicroAppSyncObjectHandler(app, null, helper.getMicroAppDao(), server.baseUrl(),
                app.getFilesDir() + "/microapps/%s/%s"));
        final List<SyncCompleteData> completed = new ArrayList<>();
        new SyncServiceImpl(handlers, (data, user) -> completed.add(data))
                .doAppSync(app, session, "com.priralor.di.android", app.getFilesDir() + "/appdata/%s");

        assertEquals(1, completed.size());
        MicroApp microApp = helper.getMicroAppDao().queryForId("trailer-check");
        assertNotNull(microApp);
        assertEquals("/microapps/trailer-check/trailer-check.zip", microApp.getAppArchiveURL());
        assertEquals("ACME", microApp.getCompanyCode());

        // the handler then fetches the app's archive from <root>+AppArchiveURL and unpacks it
        File page = new File(app.getFilesDir(), "microapps/ACME/trailer-check/html/index.html");
        for (long end = System.currentTimeMillis() + 10000; !page.exists() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.exists());
    }
}
