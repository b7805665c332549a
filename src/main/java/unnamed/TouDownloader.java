package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.domain.AppTou;

/**
 * Fetches the terms-of-use file or the company logo from the server (TouDownloadTask) for the
 * terms screen: a downloaded file's path goes to onTouFilePath, a downloaded logo to
 * onTouSetCompany, which shows it.
 */
public class TouDownloader extends BaseDialogHandler {

    public TouDownloader(Context context, BaseCallback callback) {
        super(context, callback);
    }

    /** Which file the task reporting here fetches: each download gets its own listener. */
    public boolean isCompanyLogo;

    public void download(AppTou tou, boolean isCompanyLogo, boolean isZipped) {
        TouDownloader listener = new TouDownloader(context, callback);
        listener.isCompanyLogo = isCompanyLogo;
        new TouDownloadTask(context, listener, tou, isCompanyLogo, isZipped).execute();
    }

    @Override
    public void showMessage(String filePath) {
        if (!isCompanyLogo) {
            callback.onTouFilePath(filePath);
        }
    }

    @Override
    public void clearStops() {
        callback.onTouSetCompany();
    }
}
