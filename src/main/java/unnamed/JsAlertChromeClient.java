/*
 * WebChromeClient whose constructor ignores its page argument and whose alert handler just defers
 * to the platform's default alert handling.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsAlertChromeClient extends WebChromeClient {
    public JsAlertChromeClient(WorkTypeFormWebPage formWebPage){
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String alert, JsResult result) {
        return super.onJsAlert(view, url, alert, result);
    }
}
