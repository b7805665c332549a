package unnamed;

import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Runs once the log is zipped: the feedback mail starts with the zip attached, when it was
 * written, and the progress dialog goes.
 */
public class ZipCleanupTask implements Runnable {

    public final SettingsFragment fragment;
    public final String zipPath;
    public final Handler handler;

    public ZipCleanupTask(SettingsFragment fragment, String zipPath, Handler handler) {
        this.fragment = fragment;
        this.zipPath = zipPath;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        File zipFile = new File(zipPath);
        Uri attachment = zipFile.exists() ? FileProvider.getUriForFile(fragment.activity, "com.priralor.di.android", zipFile) : null;
        SettingsFragment.dismissProgressDialog();
        fragment.startActivity(fragment.createFeedbackIntent(attachment));
    }
}
