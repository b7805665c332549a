/*
 * Downloads one work type form file by GUID into its own folder and records numeric statuses: 102
 * at start, 103 on success and 104 on error. Each status goes to the database, and a non-null GUID
 * is also stored in WorkTypeFormManager's cache and broadcast locally once the manager is
 * initialized. downloadForm clears the folder, records the target file, and hands the URL and file
 * to AppSession with this task as the callback. The base task's hooks then drive onParseResponse,
 * which encrypts the saved file, and onDownloadSuccess or onError. Retries are disabled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.libs.agentdb.domain.UserSession;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class WorkTypeFormDownloader extends BaseDownloadTask<String> {
    public static AppLogger LOG = new AppLogger(WorkTypeFormDownloader.class);
    public String workTypeFormGuid;
    public Context context;
    public PickUpMapView callback;
    public boolean notifyOnFinish;

    public File downloadedFile;
    public UserSession userSession;

    public WorkTypeFormDownloader(Context context, PickUpMapView callback, boolean notifyOnFinish, String workTypeFormGuid, UserSession userSession) {
        super(context, callback, notifyOnFinish);
        this.workTypeFormGuid = workTypeFormGuid;
        this.userSession = userSession;
        this.callback = callback;
        this.context = context;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        LOG.logger.info("WorkTypeForm Sync Failed!!!!!!!!!!!");
        updateFormStatus(workTypeFormGuid, 104);
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }

    @Override
    public void onParseResponse(File response) {
        LOG.logger.info("WorkType onParseResponse response:" + response);
        // Encryption runs only for a non-empty response, and it works on the path recorded in
        // downloadedFile, not on the response argument.
        if (response != null && response.length() > 0 && downloadedFile != null) {
            StopManager.getInstance(context).getFileEncryptor().encryptFile(downloadedFile.getAbsolutePath());
        }
        LOG.logger.info("WorkType Downloaded successfully");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if(notifyOnFinish){
            // The callback must also implement DownloadFinishListener, or this cast throws
            // ClassCastException.
            if(callback!=null)
                ((DownloadFinishListener) callback).onDownloadFinished();
        }
    }

    @Override
    public void onDownloadSuccess(File file) {

        LOG.logger.info("WorkTypeForm Sync Successfull!!!!!!!!!!!");
        updateFormStatus(workTypeFormGuid, 103);
        // Success calls onFinish itself after recording status 103, so the finish listener is
        // notified right after the status broadcast.
        onFinish();
    }

    @Override
    public void downloadForm() {
        LOG.logger.info("Inside WorkTypeFormDownloadTask: workTypeFormGUID:>>" + workTypeFormGuid);
        updateFormStatus(workTypeFormGuid, 102);
        final String registrationUrl = userSession.getRegistrationURL();
        final String relativeURL = "/document";
        final String folderName = "worktypeforms";
        String fileGuid = workTypeFormGuid;
        userSession.getSessionToken();
        final String rootDocsPath = SyncConstants.rootDocsPath;
        String url = String.format("%s%s?fileGUID=%s", registrationUrl, relativeURL, fileGuid);
        String directoryPath = String.format("downloads/%s/%s", folderName, fileGuid);
        File directory = FileStorage.getFileInFolder(context, directoryPath, null);
        try {
            // Previous contents are removed so only the new download remains; if cleaning fails it
            // is logged and the download still goes ahead.
            FileUtils.cleanDirectory(directory);
        } catch (IOException e) {
            LOG.logger.error("Error while cleaning WorkTypeForm folder");
        }
        File file = new File(directory, fileGuid);

        // Recorded before the download starts, so onParseResponse knows which file to encrypt.
        downloadedFile = file;
        try {
            AppSession.getInstance(context).downloadFileWithCallback(url, file, this);
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while getting MicroApp.")));
            // A failure thrown while starting the download goes through onError, so status 104 is
            // recorded and broadcast.
            onError(e);
        }
    }

    public void broadcastFormStatus(Context ctx, String formGUID, int formStatus) {
        if (LOG.isDebugEnabled()) {
            LOG.logger.debug("Inside broadCastWorkTypeFormStatusIntent");
        }
        final Intent intent = new Intent();
        intent.setAction("di.intent.action.wtFormStatus");
        intent.putExtra("FormGuid", formGUID);
        intent.putExtra("formStatus", formStatus);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        LOG.logger.info("WorkType Form status intent broadcast completed");
    }

    public void updateFormStatus(String formGuid, int formStatus) {
        try {
            LOG.logger.info("Updating workTypeForm Status for workTypeFormGUID:" + formGuid);
            // The database row is updated even for a null GUID; only the cache and the broadcast
            // require a non-null one.
            getDatabaseHelper().getWorkTypeFormDao().updateActiveWorkTypeForms(formGuid, formStatus);
            if (formGuid != null) {
                WorkTypeFormManager.getInstance().formStatusCache.put(formGuid, formStatus);
                // Before the manager is initialized, the status is cached but no intent is sent.
                if (WorkTypeFormManager.getInstance().initialized)
                    broadcastFormStatus(context, formGuid, formStatus);
                else LOG.logger.warn("isWorkTypFormDownloadListener:false");
            } else {
                LOG.logger.error("deliverItApp is null!!!");
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so a status update error never interrupts the
            // download flow.
            LOG.logger.error(StringHelpers.concatException("Exception occured while updating workTypeForm status", e));
        }

    }

}
