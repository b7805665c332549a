/*
 * Receives the result of an app update check and starts an immediate update flow on the given
 * activity. The result is cast to AppUpdateInfo and passed to the activity's update manager with
 * request code 1000. Whether the flow started is logged, and a SendIntentException is logged as an
 * error instead of being thrown.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.priralor.di.android.activities.BaseContainerActivity;

import java.util.Objects;

public final class AppUpdateSuccessListener implements OnSuccessListener {
    public AppUpdateSuccessListener(final BaseContainerActivity activity) {
        super();
        this.activity = activity;
    }
    public final BaseContainerActivity activity;

    @Override
    public final void onSuccess(final Object result) {
        final AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        // Fails fast with a NullPointerException when the listener was built without an activity.
        Objects.requireNonNull(activity);
        try {
            boolean started = activity.getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 1000);
            BaseContainerActivity.logger.logger.info("In app update: getupdatemanager value: " + started);
        } catch (final IntentSender.SendIntentException e) {
            BaseContainerActivity.logger.logger.error("In App Update: Exception while app update immediate" + e.toString());
        }
    }
}
