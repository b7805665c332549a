package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priralor.di.android.activities.TutorialActivity;

/**
 * Keeps the tutorial's links inside its WebView; when the page itself fails to load, the loading
 * dialog goes and the failure is logged.
 */
public class TutorialWebViewClient extends WebViewClient {

    public final TutorialActivity activity;

    public TutorialWebViewClient(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            activity.dismissLoadingDialog();
            TutorialActivity.log.logger.error("Tutorial page could not be loaded: " + error.getDescription());
        }
    }
}
