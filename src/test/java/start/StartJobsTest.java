package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoginActivity;
import com.priralor.di.android.activities.PasswordResetActivity;
import com.priralor.di.android.activities.SplashActivity;
import com.priralor.di.android.activities.TermsOfUseMainActivity;
import com.priralor.di.android.receivers.TouBroadCastReceiver;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.DispatchServer;
import unnamed.AndroidUtility;
import unnamed.SessionUtils;

/** The start's jobs, run as the start command runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class StartJobsTest {

    private DispatchServer server;
    private final StartCommand start = new StartCommand();

    @Before
    public void setUp() throws Exception {
        server = new DispatchServer(0, new File("stubs/server/data"));
        System.setProperty("registrationServiceUrl", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean shown(String text) {
        return start.shown.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    public void splashOpensLoginAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInAcceptsTermsAndReachesHome() throws Exception {
        start.run("ACME", "driver1", "Secret123", 30);
        assertTrue(shown("screen TermsOfUseMainActivity"));
        assertTrue(shown("screen BaseContainerActivity"));
        DeliverItApplication app = (DeliverItApplication) RuntimeEnvironment.getApplication();
        assertEquals("driver1", SessionUtils.getSession(app.getAppSupportHelper()).getUserName());
        AppTou tou = app.getAppSupportHelper().getAppTouDao().queryForAll().get(0);
        assertNotNull(tou.getAcceptedDTTM());
        assertEquals(1, app.getAppSupportHelper().getEventDao().queryForEq("EventCode", "7034").size());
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
    public void touGracePeriodOpensTheTerms() throws Exception {
        start.run("ACME", "driver1", "Secret123", 10);
        Application app = RuntimeEnvironment.getApplication();
        new TouBroadCastReceiver().onReceive(app, new Intent());
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !TermsOfUseMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue(next.getBooleanExtra("fromReceiver", false));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)));
    }

    private static void assertDialog(android.app.Activity activity, int message) {
        android.app.Dialog dialog = unnamed.DialogUtils.activeDialog.getDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
