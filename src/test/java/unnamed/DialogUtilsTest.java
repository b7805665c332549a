package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.priralor.di.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    private AppCompatActivity activity;
    private final List<String> answers = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onPermissionGranted(String... permissions) {
            answers.add("granted");
        }

        @Override
        public void onPermissionDenied(List<String> permissions) {
            answers.add("denied " + permissions);
        }

        @Override
        public void onPermissionDeniedPermanently() {
            answers.add("permanently");
        }
    };

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @Test
    public void leadingAtMarksStagingAndIsNotSent() {
        assertEquals("ACME", DialogUtils.encodeValue("@ACME"));
        assertEquals("driver1", SqlErrors.encodeValue("driver1"));
        assertNull(DialogUtils.encodeValue(null));
    }

    @Test
    public void negativeButtonOnlyWithAListener() {
        DialogUtils.showSimpleDialog(activity, activity.getSupportFragmentManager(), "Required", "Enter your user name.", true);
        shadowOf(activity.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) DialogUtils.activeDialog.getDialog();
        assertEquals("Enter your user name.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        DialogUtils.showConfirmDialog(activity, activity.getSupportFragmentManager(), "Accept?", true, (d, w) -> { }, (d, w) -> { });
        shadowOf(activity.getMainLooper()).idle();
        dialog = (AlertDialog) DialogUtils.activeDialog.getDialog();
        assertEquals(android.view.View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void permissionAnswers() {
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.CALL_PHONE);
        DialogUtils.requestPermissions(activity, callback, DialogUtils.getCallPermissions());
        assertEquals("granted", answers.remove(0));

        DialogUtils.requestPermissions(activity, callback, DialogUtils.getCameraPermissions());
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("permanently", answers.remove(0));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        DialogUtils.requestPermissions(activity, callback, DialogUtils.getCameraPermissions());
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("denied [" + Manifest.permission.CAMERA + "]", answers.remove(0));
        assertTrue(answers.isEmpty());
    }

    /** The screen is recreated (e.g. rotated) while the prompt shows: the new screen, which asked, gets the answer. */
    @Test
    public void aRecreatedScreenStillGetsItsAnswer() {
        ActivityController<AskingActivity> controller = Robolectric.buildActivity(AskingActivity.class).setup();
        DialogUtils.requestPermissions(controller.get(), controller.get(), DialogUtils.getCameraPermissions());
        shadowOf(controller.get().getMainLooper()).idle();
        int requestCode = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        controller.recreate();
        shadowOf((Application) controller.get().getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        controller.get().onRequestPermissionsResult(requestCode, DialogUtils.getCameraPermissions(), new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals("[granted]", controller.get().answers.toString());
    }

    /** A screen that is its own permission callback, as the location screens are. */
    public static class AskingActivity extends AppCompatActivity implements PermissionCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPermissionGranted(String... permissions) {
            answers.add("granted");
        }
    }

    private void answer(int result) {
        shadowOf(activity.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        shadowOf(activity.getMainLooper()).idle();
    }
}
