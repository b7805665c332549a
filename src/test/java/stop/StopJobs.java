package stop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.priralor.android.businessmodule.wsmodule.services.AbstractDIIntentService;

import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.CaptureScanActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import docs.SignedInDriver;
import server.DispatchServer;
import unnamed.DeliveryDatabaseHelper;
import unnamed.DialogUtils;

/**
 * What the stop job tests start from: driver1 signed in on the login screen against the
 * stand-in server, with load L100 (stops S1001 and S1002) checked in and stored. Screens are
 * opened from the intents that the app itself starts.
 */
public abstract class StopJobs {

    protected DispatchServer server;
    protected Application app;
    protected DeliveryDatabaseHelper db;

    @Before
    public void signInAndCheckInToL100() throws Exception {
        server = SignedInDriver.signIn();
        app = RuntimeEnvironment.getApplication();
        // WorkManager as the tests drive it: queued work runs when BackgroundHost.runWork says the network is up
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        AbstractDIIntentService.workManager = null;
        db = ((DeliverItApplication) app).getAppSupportHelper();
        SignedInDriver.checkInTo("L100");
        // a device with a camera that the driver lets the app use
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // The device plays the screens' beeps (res/raw); the host's media player needs to be told they exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() throws Exception {
        SignedInDriver.processEnds(server);
        // FileProvider keeps its roots per authority for the process: the next test's app has other folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        unnamed.ScanModule.instance = null;
    }

    /** Creates, starts and resumes the screen that the intent names, then lets its work run. */
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen that the app started last, opened. */
    protected <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Intent later;
        while ((later = shadowOf(app).getNextStartedActivity()) != null) {
            intent = later;
        }
        return open(intent);
    }

    /** Taps the button (R.id.action_done or R.id.action_depart) of the screen's stop action in its toolbar. */
    protected static void action(Activity activity, int button) {
        action(activity, R.id.stop_action, button);
    }

    protected static void action(Activity activity, int item, int button) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(item).getActionView()
                .findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The camera app takes the picture that the screen asked for: a picture file stands in for the
     * capture, written where the screen's intent said, and the camera answers RESULT_OK.
     */
    protected void takePicture(Activity activity, File target) throws Exception {
        Intent camera = shadowOf(app).getNextStartedActivity();
        Files.copy(new File("stubs/server/data/dock-photo.png").toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The external scanner types the barcode, each time ending with its newline. */
    protected static void scan(CaptureScanActivity activity, String barcode, int times) {
        for (int i = 0; i < times; i++) {
            activity.externalScannedValue.setText(barcode + "\n");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers the dialog shown last with its button (DialogInterface.BUTTON_POSITIVE...). */
    protected static void answer(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) DialogUtils.activeDialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void ok() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
