/*
 * Downloads a TOU file or, when isCompanyLogo is set, a company logo, and passes itself to
 * AppSession as the download callback. The constructor reads company code, session token and
 * registration URL from the stored session; call() builds the URL and target file from them,
 * removes any existing target and starts the download. onParseResponse and onSuccess both work on
 * tempFile, which only call() assigns, so they rely on call() having run. Because shouldRetry
 * returns false, the task never asks for a retry.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.libs.agentdb.domain.UserSession;

import java.io.File;

public class TouDownloadTask extends BaseDownloadTask<String> {

    public static AppLogger log = new AppLogger(TouDownloadTask.class);
    public Context context;
    public File tempFile;
    public AppTou touInfo;
    public boolean isCompanyLogo;
    public UserSession session;
    public String companyCode;
    public String sessionToken;
    public String registrationUrl;
    public PickUpMapView listener;

    public TouDownloadTask(Context context, PickUpMapView listener, AppTou touInfo, boolean isCompanyLogo, boolean isZipped) {
        super(context, null, isZipped);
        this.context = context;
        this.touInfo = touInfo;
        this.isCompanyLogo = isCompanyLogo;
        this.listener = listener;
        // With no session the three values stay null, and call() then formats them as the text
        // null, for example a URL starting "null/tou?touId=".
        session = SessionUtils.getSession(getDatabaseHelper());
        if (session != null) {
            this.isCompanyLogo = isCompanyLogo;
            companyCode = session.getCompanyCode();
            sessionToken = session.getSessionToken();
            registrationUrl = session.getRegistrationURL();
        }
    }

    @Override
    public void onParseResponse(File response) {
        log.logger.info("TOU onParseResponse response:" + response.getAbsolutePath());
        // Only a non-empty download is encrypted at rest, like a captured photo. It is tempFile, which call()
        // sets before the download starts.
        if (response.length() > 0) {
            StopManager.getInstance(context).getFileEncryptor().encryptFile(tempFile.getAbsolutePath());
        }
    }

    @Override
    public void onSuccess(File response) {
        log.logger.info("TOU file downloaded successfully. Tou version: " + touInfo.getVersion());
        if (listener != null) {
            listener.showMessage(tempFile.getAbsolutePath());
            if (isCompanyLogo) {
                listener.clearStops();
            }
        }
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }

    @Override
    public void call() {

        log.logger.info("Inside TouAppDownloadTask call");
        final String url;

        if (isCompanyLogo) {
            // A company code on touInfo replaces the session's, and the field keeps it: session
            // code A and touInfo code B give a URL ending companyCode=B and the folder
            // downloads/B/companylogo/.
            if (touInfo.getCompanyCode() != null) {
                companyCode = touInfo.getCompanyCode();
            }
            url = String.format("%s/companylogo?companyCode=%s",
                    registrationUrl, companyCode);
            tempFile = FileStorage.getFileInFolder(
                    context,
                    String.format("downloads/%s/companylogo/", companyCode),
                    "companylogo.png");

        } else {
            url = String.format("%s/tou?touId=%s",
                    registrationUrl, touInfo.getTouId());
            tempFile = FileStorage.getTouFile(
                    touInfo.getVersion(), companyCode,
                    this.context);
        }

        try {
            // A failed delete is logged and the download still starts.
            if (tempFile.exists()) {
                FileStorage.deleteFolderIfExists(tempFile.getAbsolutePath());
            }
        } catch (Exception e) {
            log.logger.error("Exception while deleting tou html file");
        }

        AppSession.getInstance(context).downloadFileWithCallback(url, tempFile, this);
    }
}
