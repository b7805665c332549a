package unnamed;

import android.content.Context;

import java.io.File;

/**
 * A download listener that is told of each downloaded file and says whether the session behind
 * the download was still valid.
 */
public abstract class DownloadCallback implements DownloadListener<String> {
    public static AppLogger log = new AppLogger(DownloadCallback.class);
    public Context context;

    public abstract boolean isSessionInvalid();

    public abstract void onDownloaded(File file);
}
