/*
 * Starts micro-app downloads by posting a task to the app's dispatcher, and passes micro-app
 * updates on to the callback given at construction.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.libs.appscoredb.domain.MicroApp;

public class MicroAppDownloader extends BaseDialogHandler {

    public static AppLogger LOG = new AppLogger(MicroAppDownloader.class);
    public BaseCallback listener;
    public Context context;

    @Override
    public void setMicroApp(MicroApp microApp) {
        this.listener.onMicroAppUpdated(microApp);
    }

    public MicroAppDownloader(Context context, BaseCallback microAppOnGoingProgress) {
        super(context, microAppOnGoingProgress);
        this.context = context;
        this.listener = microAppOnGoingProgress;
    }

    /**
     * Connectivity is checked before anything is shown or posted. Offline, the task only records
     * status 104 for the micro app and no dialog appears. Online, the loading dialog is shown only
     * when showProgress is set, and then the task is posted with message code 14.
     */
    public void startDownload(boolean showProgress, MicroApp microApp, String baseUrl, String companyId) {
        MicroAppDownloadTask2 downloadTask = new MicroAppDownloadTask2(this.context, this, showProgress, microApp, baseUrl, companyId);
        if (downloadTask.isConnected()) {
            if (showProgress) {
                listener.showLoadingDialog();
            }
            AppContext.getInstance(this.context).taskDispatcher.postMessage(14, downloadTask);
            return;
        }
        LOG.logger.info("Internet Issue making the download status failed.");
        downloadTask.updateDownloadStatus(this.context, microApp, 104);
    }
}
