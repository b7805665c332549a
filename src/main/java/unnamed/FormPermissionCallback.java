/*
 * Reacts to the outcome of a permission request made before opening a micro-app form from
 * MicroAppsAdapter. On grant it starts CommonFormHtmlActivity with form type 1 plus the app
 * directory, zip path, form GUID, form URL and the adapter's targetId as extras. On permanent
 * denial it shows a dialog offering to go to the app settings. On an ordinary denial it only logs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.CommonFormHtmlActivity;

import java.util.List;

public class FormPermissionCallback implements PermissionCallback {
    public final MicroAppsAdapter owner;
    public final String appDirectoryPath;
    public final String zipPath;
    public final String formGuid;
    public final Uri formUrl;

    public FormPermissionCallback(MicroAppsAdapter microAppsAdapter, String appDirectoryPath, String zipPath, String formGuid, Uri formUrlUri) {
        this.owner = microAppsAdapter;
        this.appDirectoryPath = appDirectoryPath;
        this.zipPath = zipPath;
        this.formGuid = formGuid;
        this.formUrl = formUrlUri;
    }

    @Override
    public void onPermissionGranted(String... permissions) {
        Intent i = new Intent(owner.activity, CommonFormHtmlActivity.class);
        i.putExtra("FormType", 1);
        i.putExtra("formAppDirectoryPath", appDirectoryPath);
        // Extra keys must match what the receiving activity reads, including the spelling
        // formAppZipPaath.
        i.putExtra("formAppZipPaath", zipPath);
        i.putExtra("FormGuid", formGuid);
        // formUrl must not be null, since its string form is what gets sent.
        i.putExtra("FormUrl", formUrl.toString());
        i.putExtra("TargetId", owner.targetId);
        owner.activity.startActivity(i);
    }

    @Override
    public void onPermissionDeniedPermanently() {
        Activity activity = owner.activity;
        DialogUtils.showGoToSettingsDialog(activity, activity
                .getString(R.string.req_permission_title), owner.activity
                .getString(R.string.microapp_permission_request_denied_message), owner.activity
                .getString(R.string.go_app_settings), owner.activity
                .getString(R.string.cancel_cap));
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {

        MicroAppsAdapter.LOG.log.info("Permission denied for Profile Image captured.");
    }
}
