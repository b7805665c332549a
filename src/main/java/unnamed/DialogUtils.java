package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.priralor.di.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's dialogs, runtime permissions and small input helpers. The screens call the same few
 * dialogs under many names; each name hands on to one of the shapes below: an optional title, the
 * message, optional button texts, whether it can be cancelled, and the positive and negative
 * listeners. A negative button shows when it has a text or a listener.
 */
public class DialogUtils {

    /** The dialog shown last. */
    public static MessageDialogFragment activeDialog;

    public static void show(Context context, FragmentManager fm, String title, String message, String positive, String negative,
                            boolean cancelable, OnClickListener positiveListener, OnClickListener negativeListener) {
        MessageDialogFragment dialog = new MessageDialogFragment().withContext(context);
        activeDialog = dialog;
        dialog.builder.setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive != null ? positive : context.getString(android.R.string.ok), positiveListener);
        if (negative != null || negativeListener != null) {
            dialog.builder.setNegativeButton(negative != null ? negative : context.getString(android.R.string.cancel), negativeListener);
        }
        dialog.show(fm, MessageDialogFragment.TAG);
    }

    /** Tells that a permission was refused for good and offers the app's system settings. */
    public static void showSettingsDialog(final Context context, String title, String message, String settings, String cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(settings, (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton(cancel, null).show();
    }

    // message and cancelable
    public static void showMessageDialog(Context c, FragmentManager fm, String message, boolean cancelable) { show(c, fm, null, message, null, null, cancelable, null, null); }
    public static void showMessage(Context c, FragmentManager fm, String message, boolean cancelable) { showMessageDialog(c, fm, message, cancelable); }
    public static void showInfoDialog(Context c, FragmentManager fm, String message, boolean cancelable) { showMessageDialog(c, fm, message, cancelable); }
    public static void showCloseDialog(Context c, FragmentManager fm, String message, boolean cancelable) { showMessageDialog(c, fm, message, cancelable); }
    public static void showAlertDialog(Context c, FragmentManager fm, String message, boolean cancelable) { showMessageDialog(c, fm, message, cancelable); }
    public static void showConfirmationDialog(Context c, FragmentManager fm, String message, boolean cancelable) { showMessageDialog(c, fm, message, cancelable); }

    // title, message and cancelable
    public static void showSimpleDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable) { show(c, fm, title, message, null, null, cancelable, null, null); }
    public static void showMessageDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable) { showSimpleDialog(c, fm, title, message, cancelable); }
    public static void showAlertDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable) { showSimpleDialog(c, fm, title, message, cancelable); }
    public static void showAlert(Context c, FragmentManager fm, String title, String message, boolean cancelable) { showSimpleDialog(c, fm, title, message, cancelable); }
    public static void showMessage(Context c, FragmentManager fm, String title, String message, boolean cancelable) { showSimpleDialog(c, fm, title, message, cancelable); }
    public static void showErrorDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable) { showSimpleDialog(c, fm, title, message, cancelable); }

    // message, cancelable and the two listeners
    public static void showConfirmDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { show(c, fm, null, message, null, null, cancelable, positive, negative); }
    public static void showAlertDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, cancelable, positive, negative); }
    public static void showConfirmationDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, cancelable, positive, negative); }
    public static void showMessageDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, cancelable, positive, negative); }
    public static void showListenerDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, cancelable, positive, negative); }
    public static void showYesNoDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, cancelable, positive, negative); }
    public static void showDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, cancelable, positive, negative); }
    public static void showConfirmDepartDialog(Context c, FragmentManager fm, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, cancelable, positive, negative); }

    // title, message, cancelable and one listener
    public static void showOkDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener listener) { show(c, fm, title, message, null, null, cancelable, listener, null); }
    public static void showActionAlert(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener listener) { showOkDialog(c, fm, title, message, cancelable, listener); }
    public static void showAlertDialogWithListener(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener listener) { showOkDialog(c, fm, title, message, cancelable, listener); }
    public static void showMessageWithListener(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener listener) { showOkDialog(c, fm, title, message, cancelable, listener); }
    public static void showSimpleDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener listener) { showOkDialog(c, fm, title, message, cancelable, listener); }
    public static void showInfoDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener listener) { showOkDialog(c, fm, title, message, cancelable, listener); }
    public static void showLoadWorkTypeDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener listener) { showOkDialog(c, fm, title, message, cancelable, listener); }

    // title, message, cancelable and the two listeners
    public static void showAlertDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { show(c, fm, title, message, null, null, cancelable, positive, negative); }
    public static void showAlert(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showConfirmDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showConfirmationDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showErrorDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showMessageAlert(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showMessageDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showMessageWithListeners(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showTitledAlertDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showTwoButtonDialog(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }
    public static void showAlertDialogWithCallback(Context c, FragmentManager fm, String title, String message, boolean cancelable, OnClickListener positive, OnClickListener negative) { showAlertDialog(c, fm, title, message, cancelable, positive, negative); }

    // message, button texts, cancelable and the two listeners
    public static void showConfirmDialog(Context c, FragmentManager fm, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { show(c, fm, null, message, positiveText, negativeText, cancelable, positive, negative); }
    public static void showActionDialog(Context c, FragmentManager fm, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, positiveText, negativeText, cancelable, positive, negative); }
    public static void showConfirmationDialog(Context c, FragmentManager fm, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, message, positiveText, negativeText, cancelable, positive, negative); }

    // title, message, button texts, cancelable and the two listeners
    public static void showConfirmDialog(Context c, FragmentManager fm, String title, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { show(c, fm, title, message, positiveText, negativeText, cancelable, positive, negative); }
    public static void showChoiceDialog(Context c, FragmentManager fm, String title, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, title, message, positiveText, negativeText, cancelable, positive, negative); }
    public static void showConfirmationDialog(Context c, FragmentManager fm, String title, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, title, message, positiveText, negativeText, cancelable, positive, negative); }
    public static void showTitledConfirmDialog(Context c, FragmentManager fm, String title, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, title, message, positiveText, negativeText, cancelable, positive, negative); }
    public static void showTwoButtonDialog(Context c, FragmentManager fm, String title, String message, String positiveText, String negativeText, boolean cancelable, OnClickListener positive, OnClickListener negative) { showConfirmDialog(c, fm, title, message, positiveText, negativeText, cancelable, positive, negative); }

    // the permission settings dialog
    public static void showGoToSettingsDialog(Context c, String title, String message, String settings, String cancel) { showSettingsDialog(c, title, message, settings, cancel); }
    public static void showPermissionDeniedDialog(Context c, String title, String message, String settings, String cancel) { showSettingsDialog(c, title, message, settings, cancel); }
    public static void showPermissionDialog(Context c, String title, String message, String settings, String cancel) { showSettingsDialog(c, title, message, settings, cancel); }
    public static void showPermissionSettingsDialog(Context c, String title, String message, String settings, String cancel) { showSettingsDialog(c, title, message, settings, cancel); }

    // runtime permissions: PermissionUtils checks them
    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.arePermissionsGranted(context, permissions);
    }

    public static boolean checkPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * Asks for the permissions that are not granted yet and answers the callback: all granted, some
     * denied, or denied for good (the system no longer asks).
     */
    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            callback.onPermissionGranted(permissions);
            return;
        }
        PermissionRequest request = new PermissionRequest();
        request.callback = callback;
        request.permissions = permissions;
        Bundle arguments = new Bundle();
        arguments.putStringArray("permissions", permissions);
        arguments.putBoolean("hostIsCallback", callback == activity);
        request.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(request, PermissionRequest.TAG).commitAllowingStateLoss();
    }

    public static void askPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        requestPermissions(activity, callback, permissions);
    }

    /**
     * A fragment without a view that asks for the permissions and removes itself. Recreated with its
     * screen (e.g. on rotation) while the prompt shows, it keeps only its arguments: the answer then
     * goes to the new screen when that screen asked; another callback went with the old screen.
     */
    public static class PermissionRequest extends Fragment {
        static final String TAG = "PermissionRequest";
        PermissionCallback callback;
        String[] permissions;
        final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            boolean recreated = permissions == null;
            if (recreated && getArguments() != null) {
                permissions = getArguments().getStringArray("permissions");
                callback = getArguments().getBoolean("hostIsCallback") ? (PermissionCallback) requireActivity() : null;
            }
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (!recreated) {
                launcher.launch(permissions);
            }
        }

        void onResult(Map<String, Boolean> result) {
            List<String> denied = new ArrayList<>();
            boolean permanently = false;
            for (String permission : permissions) {
                if (!Boolean.TRUE.equals(result.get(permission)) && PermissionUtils.isPermissionDenied(requireContext(), permission)) {
                    denied.add(permission);
                    permanently |= !shouldShowRequestPermissionRationale(permission);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onPermissionGranted(permissions);
            } else if (permanently) {
                callback.onPermissionDeniedPermanently();
            } else {
                callback.onPermissionDenied(denied);
            }
        }
    }

    public static String[] getCameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public static String[] cameraPermissions() { return getCameraPermissions(); }
    public static String[] scanPermissions() { return getCameraPermissions(); }
    public static String[] getScanPermissions() { return getCameraPermissions(); }
    public static String[] getFormPermissions() { return getCameraPermissions(); }
    public static String[] getMicroAppPermissions() { return getCameraPermissions(); }

    public static String[] getLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] locationPermissions() { return getLocationPermissions(); }
    public static String[] getForegroundLocationPermissions() { return getLocationPermissions(); }
    public static String[] requiredPermissions() { return getLocationPermissions(); }

    public static String[] getBackgroundLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    }

    public static String[] getBackgroundLocationPermission() { return getBackgroundLocationPermissions(); }

    public static String[] getCallPermissions() {
        return new String[]{Manifest.permission.CALL_PHONE};
    }

    public static String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static Intent createLocationSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /** A notification that opens the app's system settings, e.g. to grant the location permission. */
    public static void showNotification(NotificationManager manager, Context context, int id, String text, int requestCode, Bitmap largeIcon) {
        String channel = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        Notification notification = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.ic_dialog_info).setLargeIcon(largeIcon)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, requestCode, settings, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }

    /**
     * A leading "@" on a company code or user name selects the staging servers (the caller stores
     * isProduction=false); the value that is stored or sent goes without it.
     */
    public static String encodeValue(String value) {
        return value != null && value.startsWith("@") ? value.substring(1) : value;
    }

    public static String getDeviceIdentifier(Context context, String fallback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : fallback;
    }

    /** The registration URL typed in the screen's localAppRegister field when it shows, else url. */
    public static String getAppRegisterUrl(FragmentActivity activity, String url) {
        EditText field = activity.findViewById(R.id.localAppRegister);
        if (field != null && field.getVisibility() == View.VISIBLE && field.getText().toString().trim().length() > 0) {
            return field.getText().toString().trim();
        }
        return url;
    }

    public static boolean isValidPath(String path) {
        return path != null && path.trim().length() > 0;
    }

    public static String serializeObject(Serializable value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserializeObject(String value) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        }
    }
}
