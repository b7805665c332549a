package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;

/**
 * Starts the download of a work-type form by its file GUID. Without a network the form is marked
 * failed (104) at once; a followed download takes the screen's loading dialog away when it ends.
 */
public class WorkTypeFormDownloadHandler extends BaseDialogHandler implements DownloadFinishListener {

    public WorkTypeFormDownloadHandler(Context context, BaseCallback callback) {
        super(context, callback);
    }

    public void download(String formGuid, UserSession session, boolean notifyOnFinish) {
        WorkTypeFormDownloader task = new WorkTypeFormDownloader(context, this, notifyOnFinish, formGuid, session);
        if (task.isConnected()) {
            AppContext.getInstance(context).taskDispatcher.postMessage(14, task);
        } else {
            task.updateFormStatus(formGuid, 104);
        }
    }

    @Override
    public void onDownloadFinished() {
        if (callback != null) {
            callback.dismissLoadingDialog();
        }
    }
}
