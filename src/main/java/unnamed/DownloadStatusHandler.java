/*
 * Starts a document download and routes the outcome: when connected, the task is posted to the
 * shared task dispatcher under message 17, optionally after a loading dialog appears; when
 * offline, the task is marked failed at once. Opening a downloaded document is passed on to the
 * callback's document view.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.macros.CoreDBMacros;

/**
 * Dispatch download status for document.
 */
public class DownloadStatusHandler extends BaseDialogHandler implements PickUpMapView {

    public static AppLogger logger = new AppLogger(DownloadStatusHandler.class);

    public Context context;
    public BaseCallback callback;

    public DownloadStatusHandler(Context context, BaseCallback callback) {
        super(context, callback);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void showDocument(Context context, Document document, boolean fromStopLoadDetails,
            String toDocView) {
       this.callback.openDocumentView(context, document, fromStopLoadDetails, toDocView);
    }

    public void notifyDownloadStatus(boolean showProgress, Document document, String toDocView, boolean fromStopLoadDetails){
        DownloadDocumentTask downloadTask = new DownloadDocumentTask(context, this, showProgress, document, toDocView, fromStopLoadDetails);

    if (downloadTask.isConnected()) {
            if(showProgress) {
                callback.showLoadingDialog();
            }

            AppContext.getInstance(context).taskDispatcher.postMessage(17, downloadTask);
        } else {
            logger.log.info("Internet Issue making the download status failed to Document.");
            // Without a connection nothing is posted and no loading dialog appears; the task's
            // status goes straight to FAILED.
            downloadTask.updateStatus(CoreDBMacros.FAILED);
        }

    }
}
