package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;

import java.io.File;
import java.sql.SQLException;

/**
 * A file download, as the DownloadCallback that AppSession reports to; the app's task dispatcher
 * (AppContext.taskDispatcher) runs it off the main thread. call() (by default startDownload()) starts the GET
 * through AppSession.downloadFileWithCallback, which reports back through onFile, onDownloaded and
 * onError. Subclasses hook in where they need: onParseResponse, onSuccess and onDownloadSuccess once
 * the file is written, onComplete when the download is over, onFailure after an error that is not
 * retried, and onTaskDone/onFinish at the end. A retryable task is run once more after an error.
 */
public abstract class BaseDownloadTask<T> extends DownloadCallback {

    public PickUpMapView taskListener;
    public boolean showTaskProgress;
    public int attempts;

    public BaseDownloadTask(Context context, PickUpMapView listener, boolean showProgress) {
        this.context = context;
        this.taskListener = listener;
        this.showTaskProgress = showProgress;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Runs the task on the calling thread: the app's task dispatcher posts it to its own thread. */
    public void execute() {
        attempts++;
        try {
            call();
        } catch (Exception e) {
            onError(e);
        }
    }

    public void call() throws Exception {
        startDownload();
    }

    public void startDownload() throws SQLException {
        downloadForm();
    }

    public void downloadForm() {
    }

    @Override
    public void onFile(File file) throws Exception {
        onParseResponse(file);
        onSuccess(file);
        onDownloadSuccess(file);
    }

    @Override
    public void onDownloaded(File file) {
        onComplete(file);
    }

    @Override
    public void onError(Exception exception) {
        log.logger.error("Download failed: " + exception);
        if (shouldRetry() && attempts < 2) {
            execute();
        } else {
            onFailure(exception);
        }
    }

    public void onFailure(Exception exception) {
    }

    public void onParseResponse(File response) {
    }

    public void onSuccess(File response) {
    }

    public void onDownloadSuccess(File file) {
    }

    public void onComplete(File file) {
        onTaskDone();
    }

    public void onTaskDone() {
        onFinish();
    }

    public void onFinish() {
    }

    public boolean shouldRetry() {
        return isRetryable();
    }

    public boolean isRetryable() {
        return false;
    }

    public boolean isResumable() {
        return false;
    }

    /** The download goes ahead without a valid session; this only tells whether one is stored. */
    @Override
    public boolean isSessionInvalid() {
        try {
            return getDatabaseHelper().getUserSessionDao().getValidActiveSession() == null;
        } catch (SQLException e) {
            return true;
        }
    }

    public DICoreDBHelper getDatabaseHelper() {
        return StopManager.getInstance(context).dbHelper;
    }

    /** The helper is the app's shared one, so there is nothing to release. */
    public void releaseDatabaseHelper() {
    }
}
