package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.android.activities.CommonFormHtmlActivity;
import com.priralor.di.android.activities.DIMicroAppScanActivity;
import com.priralor.di.android.activities.MarkableImageCaptureActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;
import com.priralor.di.app.xml.DIEvent;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import home.LoadJobsTest;
import server.DispatchServer;
import start.PlayServicesPresent;
import unnamed.AbstractDiStopActivity;
import unnamed.DeliveryDatabaseHelper;
import unnamed.DialogUtils;
import unnamed.MicroAppManager;
import unnamed.MicroAppsAdapter;
import unnamed.WebAppBridge;
import unnamed.WorkTypeFormWebPage;

/**
 * A signed-in driver who checked in to load L100 opens the company's micro app and the
 * work-type form of stop S1001 (both fetched from the server by the app), submits them through
 * the pages' bridge, and the event sync hands what they sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, FormJobsTest.PageWebView.class}, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class FormJobsTest {

    private DispatchServer server;
    private DeliveryDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = SignedInDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        db = ((DeliverItApplication) app).getAppSupportHelper();
        SignedInDriver.checkInTo("L100");
    }

    @After
    public void tearDown() {
        SignedInDriver.processEnds(server);
    }

    @Test
    public void theDriverOpensTheMicroAppAndItsEventReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the login's app-data sync listed the micro app for the driver's group and fetched its archive
        LoadJobsTest.await(() -> Integer.valueOf(103).equals(db.getMicroAppDao().queryForId("trailer-check").getDownloadStatus()));
        shadowOf(app).grantPermissions(DialogUtils.getFormPermissions());
        BaseContainerActivity home = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        MicroAppsAdapter apps = new MicroAppsAdapter(home, MicroAppManager.getInstance(app).getMicroAppList(), "ACME", server.baseUrl(), -1);
        MicroAppsAdapter.MicroAppViewHolder item = (MicroAppsAdapter.MicroAppViewHolder) apps.onCreateViewHolder(new FrameLayout(home), 0);
        apps.onBindViewHolder(item, 0);
        item.icon.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        CommonFormHtmlActivity form = Robolectric.buildActivity(CommonFormHtmlActivity.class, open).setup().get();

        // the archive is unpacked and its page loaded with the micro-app bridge
        String page = open.getStringExtra("FormUrl");
        assertEquals(page, shadowOf(form.webView).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(Paths.get(URI.create(page))), StandardCharsets.UTF_8).contains("Trailer check"));
        // the page's Scan seal: the scan screen's result goes back to the page's callback
        WebAppBridge bridge = (WebAppBridge) shadowOf(form.webView).getJavascriptInterface("MicroAppJSHandler");
        bridge.startMicroAppScan("onSealScanned");
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(DIMicroAppScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        DIMicroAppScanActivity scanner = Robolectric.buildActivity(DIMicroAppScanActivity.class, scan.intent).setup().get();
        // its radios pick the camera or an external scanner, which this device has none of until one is plugged in
        scanner.findViewById(R.id.scan_on).performClick();
        assertEquals(app.getString(R.string.external_scanner_not_connected), ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.scanOffButton.isChecked());
        RuntimeEnvironment.setQualifiers("+qwerty");
        scanner.findViewById(R.id.scan_on).performClick();
        assertEquals(View.VISIBLE, scanner.externalInput.getVisibility());
        scanner.findViewById(R.id.scan_off).performClick();
        assertEquals(View.GONE, scanner.externalInput.getVisibility());
        assertEquals(app.getString(R.string.stopdelivery_scan_startscanning), scanner.messageView.getText().toString());
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scanResultData", "SEAL-42"));
        assertEquals("javascript:onSealScanned('SEAL-42')", shadowOf(form.webView).getLastLoadedUrl());
        // the page's Check seal: a custom command whose server reply goes to the page's callback
        bridge.sendCustomCmd("SealCheck", "SEAL-42", "onSealChecked");
        LoadJobsTest.await(() -> shadowOf(form.webView).getLastLoadedUrl().startsWith("javascript:onSealChecked"));
        assertEquals("javascript:onSealChecked('SealCheck:SEAL-42')", shadowOf(form.webView).getLastLoadedUrl());
        // the page's Photo: the capture screen opens with no stop, and the photo goes back to the page
        bridge.startCameraForDocCapture("TrailerPhoto", false, "onPhoto");
        ShadowActivity.IntentForResult photo = shadowOf(form).getNextStartedActivityForResult();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MarkableImageCaptureActivity capture = Robolectric.buildActivity(MarkableImageCaptureActivity.class, photo.intent).setup().get();
        assertTrue(capture.inCameraPreview);
        // the camera's picture (Robolectric's camera hands an empty one)
        capture.pictureCallback.onPictureTaken(Files.readAllBytes(Paths.get("stubs/server/data/dock-photo.png")), capture.camera);
        shadowOf(capture).clickMenuItem(com.priralor.di.android.R.id.menu_next);
        capture.descriptionEdit.setText("Trailer doors");
        shadowOf(capture).clickMenuItem(com.priralor.di.android.R.id.menu_save);
        LoadJobsTest.await(capture::isFinishing);
        shadowOf(form).receiveResult(photo.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        String onPhoto = shadowOf(form.webView).getLastLoadedUrl();
        assertTrue(onPhoto, onPhoto.startsWith("javascript:onPhoto(") && onPhoto.contains("success") && onPhoto.contains("Trailer doors"));
        assertTrue(new java.io.File(shadowOf(capture).getResultIntent().getStringExtra("DocPath")).length() > 0);
        // the page saves a trailer record with two pictures of the app's temp folder: both go to the server with its event
        CustomObjectMaster trailer = new CustomObjectMaster();
        trailer.setCustomObjectMasterId(1);
        trailer.setCompanyCode("ACME");
        trailer.setTableName("Trailer");
        db.getCustomObjectMasterDao().create(trailer);
        Path temp = Files.createDirectories(app.getFilesDir().toPath().resolve("temp"));
        Path doors = Files.copy(Paths.get("stubs/server/data/dock-photo.png"), temp.resolve("doors.jpeg"));
        Path seal = Files.copy(Paths.get("stubs/server/data/dock-photo.png"), temp.resolve("seal.jpeg"));
        String document = "{\"function\":\"A\",\"fileGUID\":\"%1$s\",\"documentExtType\":\"jpeg\",\"name\":\"%1$s\","
                + "\"documentType\":\"02\",\"reference\":\"%1$s\",\"documentDispositionType\":\"11\",\"docURL\":\"%2$s\"}";
        String saved = bridge.submitCustomObjectUpdate("{\"customObject\":{\"objName\":\"Trailer\",\"function\":\"A\",\"keyValue\":\"T-7\","
                + "\"objectData\":{\"documents\":[" + String.format(document, "doors-photo", doors) + "," + String.format(document, "seal-photo", seal) + "]}}}");
        assertTrue(saved, saved.contains("success"));
        // the page adds a stop with a line to a load of the driver: both rows are stored, the line on the stop
        DILoad adHocLoad = new DILoad();
        adHocLoad.setLoadId("200");
        db.getLoadDao().create(adHocLoad);
        LocationData here = new LocationData();
        here.setLatitude(32.78);
        here.setLongitude(-96.8);
        Stop added = bridge.createStop(here, "{\"stop\":{\"stopId\":\"-1\",\"loadId\":\"200\",\"stopNbr\":\"AH-1\","
                + "\"stopdetail\":{\"stopDetailId\":\"AH-1-1\",\"product\":\"CRATE-1\",\"quantity\":\"2\"}}}", false);
        assertEquals(added.getStopId(), db.getStopDetailDao().queryForId("AH-1-1").getStopId().getStopId());
        // the page's Submit
        String check = "{\"app\":\"trailer-check\",\"seal\":\"SEAL-42\",\"clean\":true}";
        bridge.sendCustomEvent("7050", check);
        assertTrue(form.isFinishing());

        SignedInDriver.syncEvents(db);
        assertEquals(check, sent("7050").getCustomEventData());
        assertTrue(server.documents.keySet().toString(), server.documents.containsKey("doors-photo") && server.documents.containsKey("seal-photo"));
    }

    @Test
    public void theDriverFillsInTheStopsFormAndTheServerHoldsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the check-in fetched the stop's work-type form
        LoadJobsTest.await(() -> Integer.valueOf(103).equals(db.getWorkTypeFormDao().queryForAll().get(0).getFormStatus()));
        AbstractDiStopActivity stopScreen = Robolectric.buildActivity(StopDetailActivity.class,
                new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1001")).setup().get();
        stopScreen.startStopWorkTypeFlow(db.getStopDao().queryForId("S1001"));
        // the form page's check before it opens, on the page's bridge thread: it asks no delay question
        WebView check = PageWebView.last;
        Thread bridgeThread = new Thread(() -> ((WorkTypeFormWebPage) shadowOf(check).getJavascriptInterface("WorkTypeFormJSHandler")).hasDriverDelayed(null));
        // what the method throws goes back to the page's script
        bridgeThread.setUncaughtExceptionHandler((thread, error) -> { });
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(check).getJavascriptInterface("WorkTypeFormJSHandler"));
        Intent open = shadowOf(stopScreen).getNextStartedActivity();
        CommonFormHtmlActivity form = Robolectric.buildActivity(CommonFormHtmlActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("FormUrl"), shadowOf(form.webView).getLastLoadedUrl());

        // the page's Photo opens the capture screen for the stop
        WebAppBridge page = (WebAppBridge) shadowOf(form.webView).getJavascriptInterface("WorkTypeFormJSHandler");
        // the page reads the stop: its volume unit goes out as the unit, not the volume
        Stop stop = db.getStopDao().queryForId("S1001");
        stop.setVolume(12.5);
        stop.setVolumeUOM("CF");
        db.getStopDao().update(stop);
        assertTrue(page.getCurrentStopJson().contains("\"volumeUom\":\"CF\""));
        assertTrue(page.getAppCurrentStop().contains("\"volumeUom\":\"CF\""));
        page.startCameraForDocCapture("DeliveryPhoto", false, "onPhoto");
        Intent photo = shadowOf(form).getNextStartedActivityForResult().intent;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<MarkableImageCaptureActivity> screen = Robolectric.buildActivity(MarkableImageCaptureActivity.class, photo).setup();
        MarkableImageCaptureActivity capture = screen.get();
        assertEquals("S1001", capture.stopId);
        assertTrue(capture.inCameraPreview);
        // the photo taken stays on screen when the screen turns
        capture.pictureCallback.onPictureTaken(Files.readAllBytes(Paths.get("stubs/server/data/dock-photo.png")), capture.camera);
        assertEquals(View.VISIBLE, screen.recreate().get().capturedImageView.getVisibility());
        // the page's Submit; the stop's delivery goes on
        String answers = "{\"workTypeStop\":{\"customAttributeMap\":{\"ReceivedBy\":\"Pat Lee\",\"BoxesCounted\":\"14\"}}}";
        page.submitWorkTypeFormData(answers);
        assertEquals(answers, page.getFormSubmittedData());
        assertEquals(StopDetailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        SignedInDriver.syncEvents(db);
        assertEquals(answers, sent("7009").getDeliveryFormJsonData());
    }

    @Test
    public void theLoadsFormKeepsItsPhotoAndTheServerGetsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoadJobsTest.await(() -> Integer.valueOf(103).equals(db.getWorkTypeFormDao().queryForAll().get(0).getFormStatus()));
        // the load's own form (no stop), as the load summary opens it
        BaseContainerActivity home = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        home.openWorkTypeForm(null, db.getWorkTypeFormDao().queryForAll().get(0), "L100", null, false);
        Intent open = shadowOf(home).getNextStartedActivity().putExtra("workFormType", "pre");
        CommonFormHtmlActivity form = Robolectric.buildActivity(CommonFormHtmlActivity.class, open).setup().get();
        WebAppBridge page = (WebAppBridge) shadowOf(form.webView).getJavascriptInterface("WorkTypeFormJSHandler");
        Path photo = Files.copy(Paths.get("stubs/server/data/dock-photo.png"),
                Files.createDirectories(app.getFilesDir().toPath().resolve("temp")).resolve("load-photo.png"));
        page.submitWorkTypeFormData("{\"stop\":{\"documents\":[{\"documentName\":\"Trailer\",\"documentPath\":\"" + photo + "\"}]}}");

        assertEquals("L100", db.getDocumentDao().findDocumentByGuid("load-photo").getLoadId().getLoadId());
        SignedInDriver.syncEvents(db);
        assertTrue(server.documents.containsKey("load-photo"));
    }

    private DIEvent sent(String code) {
        return server.events.stream().filter(event -> code.equals(event.getEventCode())).findFirst()
                .orElseThrow(() -> new AssertionError(code + " not among the events the server holds: " + server.events.size()));
    }

    /**
     * Keeps the last WebView that loaded a page, so that the test can call the page's bridge as its script would,
     * and refuses, as a device does, a bridge removed off the main thread.
     */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static WebView last;
        @RealObject WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            last = real;
        }

        @Implementation
        @Override
        protected void removeJavascriptInterface(String name) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
            }
            super.removeJavascriptInterface(name);
        }
    }
}
