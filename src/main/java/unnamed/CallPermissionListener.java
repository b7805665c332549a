/*
 * Handles the result of a runtime permission request for calling phoneNumber. A permanent denial
 * shows a dialog pointing to the app settings, and a plain denial is only logged. A grant starts
 * the call, using the host adapter's activity for dialog strings and its context to launch the
 * intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.priralor.di.android.R;

import java.util.List;

public class CallPermissionListener implements PermissionCallback {
    public final PickupStopAdapter host;
    public final String phoneNumber;

    public CallPermissionListener(PickupStopAdapter host, String phoneNumber) {
        this.host = host;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onPermissionDeniedPermanently() {
        // The activity supplies both the dialog's host and its four localized strings, each looked
        // up by resource id at the moment the denial arrives.
        DialogUtils.showSettingsDialog(
            host.activity,
            host.activity.getString(R.string.req_permission_title),
            host.activity.getString(R.string.call_permission_request_denied_message),
            host.activity.getString(R.string.go_app_settings),
            host.activity.getString(R.string.cancel_cap));
    }

    @Override
    public void onPermissionDenied(List<String> otherDeniedPermissions) {
        PickupStopAdapter.logger.logger.info("Permission denied for dispatcher Calling to Customer");
    }

    @Override
    public void onPermissionGranted(@NonNull String... requiredPermissions) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // The number is appended to the tel: scheme as given, with no formatting or validation
            // here.
            intent.setData(Uri.parse("tel:" + phoneNumber));
            // The call intent is wrapped in a chooser with a null title. If the platform still
            // refuses the call, the resulting SecurityException is caught and logged, so the
            // callback never throws.
            host.context.startActivity(Intent.createChooser(intent, null));
        } catch (SecurityException e) {
            PickupStopAdapter.logger.logger.error("Call required permission");
        }
    }
}
