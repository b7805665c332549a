/*
 * Downloads one document file for the active user session and records progress on the document's
 * database row. startDownload refreshes the document, marks it in progress, builds a fileGUID
 * query URL from the session's registration URL, and hands the target file and this task to
 * AppSession. onParseResponse marks completion when a non-empty file arrives, and onComplete
 * decides by action whether to show the document. onFailure marks failure, deletes the partial
 * file and dismisses the dialog. Every status change is written to the database, and every change
 * except failure is also broadcast locally with the document id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.macros.CoreDBMacros;
import com.priralor.android.libs.agentdb.domain.UserSession;

import java.io.File;
import java.sql.SQLException;

public class DownloadDocumentTask extends BaseDownloadTask<String>
{
    public static AppLogger logger; //For logs

    //propagated params
    public PickUpMapView listener;
    public String action;
    public boolean showProgress;
    public Document document;

    //local properties
    public boolean fromStopLoadDetails = true;
    /**
     * Set by startDownload to the target file so onFailure can delete a partial download. It stays
     * null when no session was found.
     */
    public File downloadFile = null;

    /**
     * The dialog handler is also kept as the listener and cast to DialogHandler on failure and
     * completion, so it must implement that type.
     */
    public DownloadDocumentTask(Context context, PickUpMapView baseDialogHandler, boolean showProgress, Document document, String action, boolean fromStopLoadDetails) {

        super(context, baseDialogHandler, showProgress);
        this.document = document;
        this.context = context;
        this.action = action;
        this.fromStopLoadDetails = fromStopLoadDetails;
        listener = baseDialogHandler;
        this.showProgress = showProgress;

    }


    @Override
    public void onFailure(Exception ste) {
        super.onFailure(ste);
        // Marks FAILED before cleanup; that update also lowers the retry count or seeds it at 1.
        updateStatus(CoreDBMacros.FAILED);
        if (downloadFile != null && downloadFile.exists())
        {
            downloadFile.delete();
        }
        ((BaseDialogHandler) listener).callback.dismissLoadingDialog();
        // The error code is raised only for downloads that showed progress. Background ones just
        // update status and clean up.
        if (showProgress)
        {
            ((BaseDialogHandler) listener).callback.onErrorCode(1111);
        }

    }

    @Override
    public boolean isRetryable() {
        // Always true, so the base task is told a failed download may be retried.
        return true;
    }

    @Override
    public void onParseResponse(File response) {
        logger.logger.info("DownloadDocumentTask WorkType onParseResponse response:" + response);
        // An empty or missing file leaves the status unchanged, though the success line below is
        // still logged.
        if (response != null && response.length() > 0) {
            updateStatus(CoreDBMacros.COMPLETED);
            if (logger.isDebugEnabled()) {
                String fileName = AndroidUtility.getDocumentFileName(document);
                logger.logger.debug("Downloading[Complete] document:" +
                        "DocId:" + document.getDocumentId() + " & fileGUID:" + document.getFileGUID() +
                        " & FileName:" + fileName +
                        " &downloaded in " + response.getAbsolutePath() +
                        " & fileSize:" + response.length()
                );
            }
        }
        logger.logger.info("WorkType Downloaded successfully");
    }

    @Override
    public void onTaskDone() {
        super.onTaskDone();
        // The dialog is dismissed only when progress was shown and a listener exists. onComplete
        // calls this method itself after routing.
        if (showProgress)
        {
            if (listener != null)
                ((BaseDialogHandler) listener).callback.dismissLoadingDialog();
        }
    }

    @Override
    public void onComplete(File downloadedFile) {
        //If its Loads Check in, just log
        if (action.equalsIgnoreCase("checkintask")) {
            // Action names are compared ignoring case, so a null action throws here. A check-in
            // download is only logged.
            logger.logger.info("Downloaded document during Loads Checkin.");
        }
        //check if its Stop Details or Load summary
        else if (action.equalsIgnoreCase("stopDetails") || action.equalsIgnoreCase("stopDetailsDeliverDoc")
                || action.equalsIgnoreCase("Delivery") || action.equalsIgnoreCase("exceptionSummary")
                || action.equalsIgnoreCase("loadSummary")
                || (CompanySettings.getInstance(context).isLightWorkflow() && action.equalsIgnoreCase("docList"))
                || action.equalsIgnoreCase("workTypeForm")
                || action.equalsIgnoreCase("MapAfterCheckinFlow2")
                || action.equalsIgnoreCase("ListAfterCheckinFlow2"))

        {
            // The listed viewing actions open the document. "docList" counts only when the light
            // workflow company setting is on.
            logger.logger.info("Downloaded document during Viewing/Processing..");
            if (listener != null) {
                listener.showDocument(context, document, fromStopLoadDetails, action);
            }
        } else {
            logger.logger.info("Downloaded document during unclassified action");
        }
        // Every branch ends here, so the progress dialog is closed whatever the action.
        onTaskDone();
    }

    @Override
    public void startDownload() throws SQLException {
        // Reloads the row first so the status update that follows writes current column values
        // rather than stale ones.
        getDatabaseHelper().getDocumentDao().refresh(document);
        updateStatus(CoreDBMacros.IN_PROGRESS);
        logger.logger.info("Downloading[START] document:" +
                "DocId:" + document.getDocumentId()
                + " & fileGUID:" + document.getFileGUID());
        UserSession activeSession = getDatabaseHelper().getUserSessionDao().getValidActiveSession();
        // Without a valid session nothing is requested, and the document is marked FAILED
        // directly. That path skips onFailure's file cleanup and dialog handling.
        if (activeSession != null) {
            String baseUrl = activeSession.getRegistrationURL();
            String fileGUID = document.getFileGUID();
            activeSession.getSessionToken();
            // Example: base U and GUID G give U/document?fileGUID=G, with the GUID inserted as is.
            String getUrl = String.format("%s/document?fileGUID=%s", baseUrl, fileGUID);
            String directoryPath = SyncConstants.rootDocsPath;

            // Disposition type "11" is stored under captureddocs and all others under
            // downloads/didocs. A null disposition type throws here.
            String folder = document.getDispositionType().equalsIgnoreCase("11") ? "captureddocs" : "downloads/didocs";
            File file = downloadFile = FileStorage.getFileInFolder(context, folder, AndroidUtility.getDocumentFileName(document));
            // The transfer runs through AppSession, with this task passed as the callback for its
            // results.
            AppSession.getInstance(context).downloadFileWithCallback(getUrl, file, this);
        } else {
            logger.logger.error("No valid Session");
            updateStatus(CoreDBMacros.FAILED);
        }
    }

    public void updateStatus(int status) {
        try {

            logger.logger.info("Updating Doc Status to :" + status);

            document.setDocStatus(status);
            // On FAILED an existing retry count is reduced by one and a missing count starts at 1.
            // Other statuses leave the count unchanged.
            if (status == CoreDBMacros.FAILED) {
                if (document.getDocumentRetryCount() != null) {
                    document.setDocumentRetryCount(document.getDocumentRetryCount() - 1);
                } else {
                    document.setDocumentRetryCount(1);
                }
            }
            updateDocument();

            // Only statuses other than FAILED are broadcast, carrying the document id in the
            // downloaded_document extra.
            if (status != CoreDBMacros.FAILED) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("di.intent.action.downloadDocument").putExtra("downloaded_document",document.getDocumentId()));

            }
        }
        catch (Exception e) {
            // Any database or broadcast error is logged and swallowed, so a status update never
            // throws to its caller.
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while updating document status")));
        }

    }

    private void updateDocument() throws SQLException {
        getDatabaseHelper().getDocumentDao().update(document);
    }


    static {
        logger = new AppLogger(DownloadDocumentTask.class);
    }
}
