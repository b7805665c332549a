/*
 * Downloads one micro app's archive and launcher image and records its progress as a status code.
 * call() marks the app 102, adds its UUID to the manager's selectedAppIds and clears the app's
 * folder. It then starts both downloads with this task as the callback for each. onSuccess
 * encrypts the archive once it lands. onComplete ignores reports for the image and sets 103 or 104
 * from the archive alone. onError sets 104. updateDownloadStatus is the single place a status is
 * applied: it drops the UUID from selectedAppIds for any code but 102, saves the app through the
 * DAO, caches the code and broadcasts it while the manager is refreshing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.appscoredb.domain.MicroApp;

import java.io.File;
import java.util.HashSet;

public class MicroAppDownloadTask2 extends BaseDownloadTask<String> {
    public static AppLogger logger = new AppLogger(MicroAppDownloadTask2.class);

    /**
     * Set in call() before either download starts. The callbacks use it to tell the archive from
     * the image. While it is null, onComplete treats any file as the archive.
     */
    public File archiveFile;
    public MicroApp microApp;
    public Context context;
    public String baseUrl;
    public String companyId;
    public MicroAppManager microAppManager;
    public PickUpMapView listener;

    public MicroAppDownloadTask2(Context context, PickUpMapView listener, boolean flag, MicroApp microApp, String baseUrl,
                                 String companyId) {
        super(context, listener, flag);
        this.microApp = microApp;
        this.baseUrl = baseUrl;
        this.companyId = companyId;
        this.context = context;
        this.microAppManager = MicroAppManager.getInstance(context);
        this.listener = listener;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        // 104: download failed
        updateDownloadStatus(context, microApp, 104);
        logger.log.error("microapp download failed.");
    }

    @Override
    public void onSuccess(File file) {
        if (file != null) {
            logger.log.info(StringHelpers.newBuilderOf("MicroApp onParseResponse response filepath:")
                    .append(file.getAbsolutePath())
                    .toString());
            // Encryption is skipped for an empty file or when the target archive is not known yet.
            if (file.length() > 0 && archiveFile != null) {
                if (archiveFile.getAbsolutePath()
                        .equalsIgnoreCase(file.getAbsolutePath())) {
                    // Only the archive is encrypted in place, matched by path ignoring case. The
                    // launcher image is left as downloaded.
                    StopManager.getInstance(context)
                            .getFileEncryptor()
                            .encryptFile(file.getAbsolutePath());
                }
            }
            logger.log.info("Micro App archive Downloaded successfully");

        } else {
            logger.log.info("Micro App archive Downloaded UnSuccessfully");
        }
    }

    @Override
    public void onComplete(File file) {
        // The launcher image also reports here; only the archive decides the status.
        if (file != null && archiveFile != null
                && !archiveFile.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
            // This report belongs to the launcher image, so it must not overwrite the archive's
            // status or notify the listener.
            return;
        }
        // A missing or zero-length archive counts as a failure, not a success.
        if (file != null && file.length() > 0) {
            // 103: downloaded, 104: download failed
            updateDownloadStatus(context, microApp, 103);
        } else {
            updateDownloadStatus(context, microApp, 104);
        }
        if (listener != null) {
            listener.setMicroApp(microApp);
        }
    }

    @Override
    public void call() {
        logger.log.info("Inside MicroAppDownloadTask call");
        // 102: download in progress
        updateDownloadStatus(context, microApp, 102);
        // The set is created lazily so the add below always has a target.
        if (microAppManager.selectedAppIds == null) {
            microAppManager.selectedAppIds = new HashSet<>();
        }
        microAppManager.selectedAppIds.add(microApp.getAppUUID());
        String archiveURL = baseUrl + microApp.getAppArchiveURL();
        String displayImageURL = baseUrl + microApp.getDisplayImageURL();
        String appUUID = microApp.getAppUUID();
        // For example, companyId "c1" and UUID "u1" give "downloads/c1/microapps/u1".
        String mAppId = String.format("downloads/%s/microapps/%s", companyId, appUUID);
        // Takes the text after the last slash, so ".../apps/x.zip" gives "x.zip". With no slash,
        // lastIndexOf returns -1 and the whole URL is used.
        String fileName = archiveURL.substring(archiveURL.lastIndexOf("/") + 1, archiveURL.length());
        String microAppDir = new FileStorage(context).getSubFolderPath(mAppId);
        try {
            // Removes files left from an earlier download of the same app. A failure here is only
            // logged, and the download still proceeds.
            FileStorage.deleteFolderIfExists(microAppDir);
        } catch (Exception e) {
            logger.log.error("Exception while deleting microAppDir");
        }
        archiveFile = FileStorage.getFileInFolder(context, mAppId, fileName);
        File destinationImageFile = FileStorage.getFileInFolder(context, mAppId, "launcher.png");
        try {
            // Both downloads report back to this same task, which is why onComplete has to filter
            // by archiveFile.
            AppSession.getInstance(context).downloadFileWithCallback(archiveURL, archiveFile, MicroAppDownloadTask2.this);
            AppSession.getInstance(context).downloadFileWithCallback(displayImageURL, destinationImageFile, MicroAppDownloadTask2.this);
        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e,
                    StringHelpers.newBuilderOf("Exception while getting MicroApp.")));
        }
    }

    /**
     * Sends the status on the local broadcast bus under the action
     * "di.intent.action.microappStatus". The app UUID goes in "FormGuid" and the code in
     * "formStatus".
     */
    public void broadcastStatus(Context context, String appId, int status) {
        if (logger.isDebugEnabled()) {
            logger.log.debug("Inside broadCastTaskMicroAppStatusIntent");
        }
        Intent statusUpdate = new Intent();
        statusUpdate.setAction("di.intent.action.microappStatus");
        statusUpdate.putExtra("FormGuid", appId);
        statusUpdate.putExtra("formStatus", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(statusUpdate);
        logger.log.info("Micro App status intent broadcast completed");
    }

    public void updateDownloadStatus(Context context, MicroApp downloadItem, int taskStatus) {
        try {
            if (logger.isDebugEnabled()) {
                logger.log.debug("Inside updateMicroAppDownloadStatus");
            }
            // The in-progress code keeps the UUID in selectedAppIds. Any final code removes it, so
            // the set lists only downloads still running.
            if (taskStatus != 102) {
                MicroAppManager manager = MicroAppManager.getInstance(context);
                String appUUID = downloadItem.getAppUUID();
                HashSet<String> appIds = manager.selectedAppIds;
                boolean deliverItStillCurrent =
                        appIds != null && appIds.size() > 0 ? manager.selectedAppIds.contains(appUUID) : false;
                if (deliverItStillCurrent) {
                    if (microAppManager.selectedAppIds != null) {
                        microAppManager.selectedAppIds.remove(downloadItem.getAppUUID());
                    }
                }
            }
            // The new code is stored on the object and written to the database before the cache
            // and broadcast are updated.
            downloadItem.setDownloadStatus(taskStatus);
            DICoreDBHelper databaseHelper = getDatabaseHelper();
            databaseHelper.getMicroAppDao()
                    .update(downloadItem);
            if (downloadItem.getAppUUID() != null) {
                MicroAppManager microAppManager = MicroAppManager.getInstance(context);
                microAppManager.microAppStatusCache.put(downloadItem.getAppUUID(), taskStatus);
                // Listeners are only told while the manager's refreshing flag is set. Otherwise
                // the change is visible only through the cache and database.
                if (MicroAppManager.getInstance(context).refreshing) {
                    broadcastStatus(context, downloadItem.getAppUUID(), taskStatus);
                } else {
                    logger.log.warn("isMicroAppdownloadListener:false");
                }
            } else {
                logger.log.error("deliverItApp is null!!!");
            }
        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e,
                    StringHelpers.newBuilderOf("Exception occured while updating MicroApp downloadStatus.")));
        }
        // Runs after the try block, so the helper is released even when the update threw.
        releaseDatabaseHelper();
    }

    @Override
    public boolean isResumable() {
        return false;
    }
}
