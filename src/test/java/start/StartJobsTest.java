package start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.priralor.android.businessmodule.gcm.DIGcmListenerService;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoginActivity;
import com.priralor.di.android.activities.PasswordChangeActivity;
import com.priralor.di.android.activities.PasswordResetActivity;
import com.priralor.di.android.activities.PasswordResetHTMLActivity;
import com.priralor.di.android.activities.SplashActivity;
import com.priralor.di.android.activities.TermsOfUseContentActivity;
import com.priralor.di.android.activities.TermsOfUseMainActivity;
import com.priralor.di.android.activities.UserAppRegistrationActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import com.priralor.mdm.iosagent.xml.AppTermsOfUse;
import com.priralor.mdm.iosagent.xml.DIAppExpiry;

import server.DispatchServer;
import unnamed.AndroidUtility;
import unnamed.AppContext;
import unnamed.SessionUtils;
import unnamed.StopManager;

/** The start's jobs, run as the start command runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class StartJobsTest {

    private DispatchServer server;
    private final StartCommand start = new StartCommand();

    @Before
    public void setUp() throws Exception {
        server = new DispatchServer(0, new File("stubs/server/data"));
        System.setProperty("registrationServiceUrl", server.baseUrl());
        StartCommand.host(RuntimeEnvironment.getApplication());
        unnamed.DialogUtils.activeDialog = null;
        // a new process: its docs folder is this app's, not the one an earlier test's app left in the static
        unnamed.SyncConstants.rootDocsPath = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // the app's process ends: the next test starts without this one's singletons
        unnamed.StopManager.instance = null;
        unnamed.AppContext.instance = null;
        unnamed.AppSession.instance = null;
        unnamed.CompanySettings.instance = null;
        unnamed.TermsOfUseManager.instance = null;
        unnamed.DatabaseManager.instance = null;
    }

    private boolean shown(String text) {
        return start.shown.stream().anyMatch(line -> line.contains(text));
    }

    /** The splash opens the login, whose link opens the product's page in the browser. */
    @Test
    public void splashOpensLoginAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // the root check runs on a thread of its own: it is given real time to answer
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.product_page_link).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://product.example/", page.getDataString());
    }

    @Test
    public void signInAcceptsTermsAndReachesHome() throws Exception {
        DeliverItApplication app = (DeliverItApplication) RuntimeEnvironment.getApplication();
        AndroidUtility.setLongPref(app, "GracePeriodPref", System.currentTimeMillis());
        app.scheduleTouAlarm();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new androidx.work.Configuration.Builder().setExecutor(new androidx.work.testing.SynchronousExecutor()).build());
        com.priralor.android.businessmodule.wsmodule.services.AbstractDIIntentService.workManager = null;
        start.run("ACME", "driver1", "Secret123", 30);
        assertTrue(shown("screen TermsOfUseMainActivity"));
        assertTrue(shown("screen BaseContainerActivity"));
        assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(0L, AndroidUtility.getLongPref(app, "GracePeriodPref"));
        assertEquals("driver1", SessionUtils.getSession(app.getAppSupportHelper()).getUserName());
        AppTou tou = app.getAppSupportHelper().getAppTouDao().queryForAll().get(0);
        assertNotNull(tou.getAcceptedDTTM());
        assertEquals(1, app.getAppSupportHelper().getEventDao().queryForEq("EventCode", "7034").size());
        // the acceptance reaches the server with the event sync; the next check-in keeps the terms accepted
        bg.BackgroundHost.runWork(app, com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService.TAG);
        idleUntil(() -> server.events.stream().anyMatch(event -> "7034".equals(event.getEventCode())));
        new unnamed.BaseDialogHandler(app, null).sendCheckInRequest();
        idleUntil(() -> unnamed.LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(app.getAppSupportHelper().getAppTouDao().queryForAll().get(0).getAcceptedDTTM());
    }

    @Test
    public void loginRefusals() throws Exception {
        start.run("ACME", "driver1", "wrong", 15);
        assertTrue(shown("dialog:"));
        assertTrue(!shown("screen TermsOfUseMainActivity"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSignIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertDialog(login, R.string.login_requiredField);

        AndroidUtility.setStringPref(login, "clearingAppData", "clearing");
        ((EditText) login.findViewById(R.id.txtEmail)).setText("driver1");
        login.findViewById(R.id.btnSignIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertDialog(login, R.string.alert_login_clearingappdata);
    }

    @Test
    public void passwordResetByEmail() throws Exception {
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.company_field)).setText("ACME");
        ((EditText) reset.findViewById(R.id.username_field)).setText("driver1");
        reset.findViewById(R.id.by_email).performClick();
        reset.resetPassword();
        for (int i = 0; i < 50 && unnamed.DialogUtils.activeDialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertDialog(reset, R.string.dialog_password_reset_message);
    }


    @Test
    public void appExpiryOnLoginAsksForTheUpdate() throws Exception {
        server.seed.appExpiry = new DIAppExpiry(server.baseUrl() + "/update", "2026-01-01T00-00-00Z");
        start.run("ACME", "driver1", "Secret123", 15);
        assertTrue(shown(RuntimeEnvironment.getApplication().getString(R.string.upgrade_app_now)));
        assertTrue(!shown("screen TermsOfUseMainActivity"));
    }

    /**
     * A tapped invite link goes, as the system hands it on, to the login screen, which checks
     * the invite with the server; a second link reaches the open login screen.
     */
    @Test
    public void appInviteLinkSignsInAndAsksForAPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "/appinvite/invite-0001"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(LoginActivity.class.getName(), target.name);
        assertTrue(target.exported);
        assertEquals(null, app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://acme.example/news")).addCategory(Intent.CATEGORY_BROWSABLE), 0));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(link).setClassName(app, target.name)).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PasswordChangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("driver2", next.getStringExtra("SessionUsername"));
        assertTrue(AndroidUtility.getBooleanPref(app, "SecurityQuestions"));

        // the login is a single task: the next link comes to the same screen, and the server refuses an unknown invite
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        login.newIntent(new Intent(link).setData(Uri.parse(server.baseUrl() + "/appinvite/invite-9999")).setClassName(app, target.name));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_invite_error_mess) != null);
        assertEquals("Invalid invite", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_invite_error_mess)).getText().toString());
    }

    /** Another driver signed in by an invite link on the same device gets none of the first driver's loads. */
    @Test
    public void anotherDriverSignedInByInviteGetsNoneOfTheFirstDriversLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start.run("ACME", "driver1", "Secret123", 10);
        new unnamed.BaseDialogHandler(app, null).sendCheckInRequest();
        idleUntil(() -> unnamed.LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(server.baseUrl() + "/appinvite/invite-0001")).setClass(app, LoginActivity.class)).setup();
        // the invite is driver2's: driver1 logs out to let driver2 on board
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idleUntil(() -> "driver2".equals(AndroidUtility.getStringPref(app, "userName")));
        assertTrue(!unnamed.LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
    }

    @Test
    public void passwordChangeFollowsTheSecurityPolicy() throws Exception {
        start.run("ACME", "driver1", "Secret123", 10);
        Application app = RuntimeEnvironment.getApplication();
        UserSession session = SessionUtils.getSession(((DeliverItApplication) app).getAppSupportHelper());
        Intent intent = new Intent(app, PasswordChangeActivity.class).putExtra("SessionUsername", "driver1")
                .putExtra("SessionCompCode", "ACME").putExtra("SessionToken", session.getSessionToken());
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class, intent).setup().get();
        idleUntil(() -> change.minLength == 8);
        change.newPasswordField.setText("short1");
        change.confirmPasswordField.setText("short1");
        change.submitNewPassword();
        assertEquals("", change.confirmPasswordField.getText().toString());
        change.newPasswordField.setText("Newer789x");
        change.confirmPasswordField.setText("Newer789x");
        change.submitNewPassword();
        idleUntil(() -> unnamed.DialogUtils.activeDialog != null);
        assertDialog(change, R.string.dialog_pass_changed_message);
    }

    @Test
    public void passwordResetByWebPage() throws Exception {
        server.securityAnswers.put("driver1", new String[] {"First pet?", "Rex"});
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance(app).getServerConfig().setServiceUrl(server.registrationUrl());
        Intent intent = new Intent(app, PasswordResetHTMLActivity.class).putExtra("SessionCompCode", "ACME")
                .putExtra("SessionUsername", "driver1");
        PasswordResetHTMLActivity page = Robolectric.buildActivity(PasswordResetHTMLActivity.class, intent).setup().get();
        // the host's part: the page's form is posted as a WebView would, and its redirect goes to the page's client
        String reset = server.baseUrl() + "/pwdsecurity/resetbysecurityques";
        String redirect = post(reset, "companyCode=ACME&userName=driver1&answer=Rex&newPassword=Reset321");
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, server.baseUrl() + redirect));
        shadowOf(Looper.getMainLooper()).idle();
        assertDialog(page, R.string.dialog_pass_changed_message);
    }

    @Test
    public void newTermsInACheckInOpenWhenTheirGracePeriodEndsWithTheServersFileAndLogo() throws Exception {
        start.run("ACME", "driver1", "Secret123", 10);
        DeliverItApplication app = (DeliverItApplication) RuntimeEnvironment.getApplication();
        AppTermsOfUse newTerms = new AppTermsOfUse();
        newTerms.setTouId(2);
        newTerms.setVersion("2.0");
        newTerms.setCompanyCode("ACME");
        server.seed.termsOfUse = newTerms;
        StopManager.getInstance(app).getTaskHelper().sendCheckInRequest();
        idleUntil(() -> AndroidUtility.getLongPref(app, "GracePeriodPref") != 0L);
        app.scheduleTouAlarm(); // as the app does on its next start or app-data sync
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AndroidUtility.getLongPref(app, "GracePeriodPref") + Duration.ofDays(3).toMillis(), alarm.getTriggerAtMs());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TermsOfUseMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("touId", 0));
        TermsOfUseMainActivity terms = Robolectric.buildActivity(TermsOfUseMainActivity.class, next).setup().get();
        idleUntil(() -> terms.touFilePath != null);
        assertEquals(48, terms.companyIcon.getDrawable().getIntrinsicWidth());
        terms.termsOfUse(null);
        Intent content = shadowOf(terms).getNextStartedActivity();
        Robolectric.buildActivity(TermsOfUseContentActivity.class, content).setup();
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/tou.html").toPath()),
                Files.readAllBytes(new File(content.getStringExtra("touFilePath")).toPath()));
    }

    @Test
    public void instanceSwitchPushRegistersAgainAndTheRegistrationPageClosesWhenDone() throws Exception {
        start.run("ACME", "driver1", "Secret123", 10);
        Application app = RuntimeEnvironment.getApplication();
        DeliverItApplication driverApp = (DeliverItApplication) app;
        UserSession session = SessionUtils.getSession(driverApp.getAppSupportHelper());
        session.setRegistrationURL("http://127.0.0.1:1/old");
        driverApp.getAppSupportHelper().getUserSessionDao().update(session);
        // the push arrives while the task dispatcher is busy (a check-in under way): its tasks run after it is handled
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        AppContext.getInstance(app).taskDispatcher.handler.post(() -> {
            try { busy.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        });
        Robolectric.setupService(DIGcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("dispatch@fcm")
                .addData("messageId", "41").addData("message", "Instance switch").addData("custom", "{\"eventCode\":\"6005\"}").build());
        busy.countDown();
        idleUntil(() -> server.registrationUrl().equals(SessionUtils.getSession(driverApp.getAppSupportHelper()).getRegistrationURL()));

        String complete = "https://appreg.registration.example/appregister/x/userappregister/complete";
        UserAppRegistrationActivity page = Robolectric.buildActivity(UserAppRegistrationActivity.class,
                new Intent(app, UserAppRegistrationActivity.class).putExtra("UserAppRegURL", server.baseUrl() + "/register")).setup().get();
        assertEquals(server.baseUrl() + "/register", shadowOf(page.registrationWebView).getLastLoadedUrl());
        shadowOf(page.registrationWebView).getWebViewClient().shouldOverrideUrlLoading(page.registrationWebView, complete);
        assertTrue(page.isFinishing());
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Posts a form as a WebView does and gives the redirect's address. */
    private static String post(String url, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private static void assertDialog(android.app.Activity activity, int message) {
        android.app.Dialog dialog = unnamed.DialogUtils.activeDialog.getDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
