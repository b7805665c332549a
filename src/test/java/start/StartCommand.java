package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.di.android.R;
import com.priralor.di.android.testing.ShadowMapsRenderer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.DispatchServer;
import unnamed.AppContext;
import unnamed.ServerConfig;

/**
 * The start command: runs the app in its host, Robolectric. It starts the stand-in server, lets
 * Robolectric create the application from the manifest, does what a device's system does
 * (WorkManager and Firebase initialisation, Google Play services present, with its maps renderer
 * in the ShadowMapsRenderer stand-in), fires the launcher
 * intent, runs the main looper and prints each screen it reaches with its visible texts. With
 * -Dstart.company, -Dstart.user and -Dstart.password it signs in on the login screen, and it
 * accepts the terms of use when they show. The app's own checks stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, ShadowMapsRenderer.class},
        instrumentedPackages = {"com.google.android.gms.common.GooglePlayServicesUtil", "com.google.android.gms.maps.internal.zzcc"})
public class StartCommand {

    /** Screens and dialogs in the order they showed, each as its name and visible texts. */
    public final List<String> shown = new ArrayList<>();
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        DispatchServer server = new DispatchServer(0, new File("stubs/server/data"));
        System.setProperty("registrationServiceUrl", server.baseUrl());
        try {
            run(System.getProperty("start.company"), System.getProperty("start.user"), System.getProperty("start.password"),
                    Integer.getInteger("start.seconds", 60));
        } finally {
            server.stop();
        }
    }

    /** Runs the app from its launcher until it has run for the given seconds of app time. */
    public void run(String company, String user, String password, int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        boolean signedIn = false;
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            printDialog();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            } else if (step % 10 == 0) {
                printIfChanged(activity);
            }
            if (!signedIn && user != null && activity.findViewById(R.id.btnSignIn) != null) {
                ((EditText) activity.findViewById(R.id.txtCompanyCode)).setText(company);
                ((EditText) activity.findViewById(R.id.txtEmail)).setText(user);
                ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
                print("sign in as " + user + " at " + company);
                activity.findViewById(R.id.btnSignIn).performClick();
                signedIn = true;
            }
            View accept = find(activity.getWindow().getDecorView(), activity.getString(R.string.start_accept));
            if (accept != null && activity.getClass().getSimpleName().startsWith("TermsOfUse")) {
                print("accept the terms of use");
                accept.performClick();
            }
        }
    }

    /** What a device's system does for the app: WorkManager's and Firebase's initialisation. */
    public static void host(Application app) {
        // the app's configuration outlives one test in Robolectric's sandbox: point it at this run's server
        AppContext.getInstance(app).getServerConfig().registrationServiceUrl = new ServerConfig(app).registrationServiceUrl;
        // a device whose user has allowed location access all the time
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // binding the location service hands out the service's own binder, as the system does
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DIReportLocationService.class),
                Robolectric.setupService(DIReportLocationService.class).onBind(null));
        try {
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
            // the manifest's initialisation provider ran already
        }
        if (FirebaseApp.getApps(app).isEmpty()) {
            // a key of the form Firebase checks; nothing is sent to Firebase
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                    .setProjectId("start").setApiKey("AIza" + "0".repeat(35)).build());
        }
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        lastScreen = null;
        printIfChanged(activity);
        return activity;
    }

    private String lastScreen;

    /** Prints the screen with its visible texts when they differ from what was printed last. */
    private void printIfChanged(Activity activity) {
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        String screen = "screen " + activity.getClass().getSimpleName() + ":" + texts;
        if (!screen.equals(lastScreen)) {
            print(screen);
            lastScreen = screen;
        }
    }

    private void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing() && dialog.getWindow() != null) {
            lastDialog = dialog;
            StringBuilder texts = new StringBuilder();
            texts(dialog.getWindow().getDecorView(), texts);
            print("dialog:" + texts);
        }
    }

    private void print(String line) {
        shown.add(line);
        System.out.println(line);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(" [").append(text).append(']');
            } else if (hint != null) {
                out.append(" [").append(hint).append("…]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
