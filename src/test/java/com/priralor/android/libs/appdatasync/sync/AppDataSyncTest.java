package com.priralor.android.libs.appdatasync.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.DeliverItApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import docs.SignedInDriver;
import home.LoadJobsTest;
import server.DispatchServer;
import start.PlayServicesPresent;
import unnamed.AppSession;
import unnamed.DeliveryDatabaseHelper;

/**
 * The app-data sync that the login starts (AppSession.syncAppData) fetches the server's
 * app.zip, writes its rows into the local database and fetches the micro apps it lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class AppDataSyncTest {

    private DispatchServer server;

    @After
    public void tearDown() {
        SignedInDriver.processEnds(server);
    }

    @Test
    public void theLoginWritesTheServersRowsAndFetchesItsMicroApp() throws Exception {
        server = SignedInDriver.signIn();
        DeliveryDatabaseHelper db = ((DeliverItApplication) RuntimeEnvironment.getApplication()).getAppSupportHelper();

        // the CodeDetail rows (the company's settings), and the micro app of the driver's group
        assertEquals("8", db.getCodeDetailDao().queryRaw("SELECT CodeValue FROM CodeDetail WHERE CodeId = ? AND CompanyCode = ?",
                "MinPassLength", "ACME").getFirstResult()[0]);
        MicroApp microApp = db.getMicroAppDao().queryForId("trailer-check");
        assertEquals("/microapps/trailer-check/trailer-check.zip", microApp.getAppArchiveURL());
        assertEquals("ACME", microApp.getCompanyCode());
        LoadJobsTest.await(() -> Integer.valueOf(103).equals(db.getMicroAppDao().queryForId("trailer-check").getDownloadStatus()));
        assertEquals(Integer.valueOf(103), db.getMicroAppDao().queryForId("trailer-check").getDownloadStatus());

        // a row whose value holds a colon (an address) is read whole, by both readers of the file
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "colon.appdata");
        Files.write(file.toPath(), ("SyncDate:2026-12-01\nObjectType:CodeDetail:CodeId,CompanyCode,CodeValue,CodeSeq\n"
                + "Data:CodeDetail:['TUTORIAL_URL','ACME','https://acme.example/tutorial','9']\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(new SyncServiceImpl(new ArrayList<>(), null).processAppData(RuntimeEnvironment.getApplication(), file)
                .getSyncObjects().get(0).getSyncSqlQuery().toString().contains("'https://acme.example/tutorial'"));
        AppSession.getInstance(RuntimeEnvironment.getApplication()).processAppData(RuntimeEnvironment.getApplication(), file, "ACME", "0");
        assertEquals("https://acme.example/tutorial", db.getCodeDetailDao().queryRaw("SELECT CodeValue FROM CodeDetail WHERE CodeId = ? AND CompanyCode = ?",
                "TUTORIAL_URL", "ACME").getFirstResult()[0]);
    }
}
