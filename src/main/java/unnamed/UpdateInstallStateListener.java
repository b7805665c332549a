package unnamed;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.priralor.di.android.activities.BaseContainerActivity;

/**
 * Follows the flexible in-app update the home screen starts: once the new version is downloaded,
 * it is installed.
 */
public class UpdateInstallStateListener implements InstallStateUpdatedListener {
    public final BaseContainerActivity activity;

    public UpdateInstallStateListener(BaseContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        BaseContainerActivity.logger.logger.info("In app update: install status " + state.installStatus());
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.getAppUpdateManager().completeUpdate();
        }
    }
}
