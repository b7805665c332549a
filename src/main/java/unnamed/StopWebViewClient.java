/*
 * Asks the loaded work type form page whether it should be shown for the presenter's stop. When
 * the page finishes at full progress, the stop is wrapped as a MicroAppStop, turned into JSON and
 * passed to the page function shouldShowWorkTypeForm. The value that function returns is handed to
 * presenter.hasDriverDelayed.
 */
package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priralor.android.businessmodule.microapps.MicroAppStop;
import com.priralor.android.lib.dicoredb.domain.Stop;

public class StopWebViewClient extends WebViewClient {

    public final WebView webView;
    public final WorkTypeFormWebPage presenter;

    public StopWebViewClient(WorkTypeFormWebPage presenter, WebView webView) {
        super();
        this.presenter = presenter;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        WorkTypeFormWebPage.log.logger.info(StringHelpers.newBuilderOf("Precall WorkType is Loading in progress:").append(view.getProgress()).toString());
        // Calls at any progress below 100 only log the progress value.
        if(100 == view.getProgress()) {
            StringBuilder script = StringHelpers.newBuilderOf("javascript:shouldShowWorkTypeForm('");
            Stop stop = this.presenter.stop;
            String stopJson;
            try {
                stopJson = GsonHelper.toJson(new MicroAppStop(stop));
            } catch (Exception e) {
                WorkTypeFormWebPage.log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while getStopJson. ")));
                // If serializing fails, the page function is still called, with an empty string as
                // its argument.
                stopJson = "";
            }
            // escape so the JSON stays intact inside the single-quoted script literal
            stopJson = stopJson.replace("\\", "\\\\").replace("'", "\\'");
            // For example, stop JSON {"n":"it's"} becomes the script
            // javascript:shouldShowWorkTypeForm('{"n":"it\'s"}').
            String stopJsonWithScriptTags = StringHelpers.concatThree(script.toString(), stopJson, "')");
            webView.evaluateJavascript(stopJsonWithScriptTags, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String showFormValue) {
                    // WebView passes the script's result here as a JSON-encoded string.
                    presenter.hasDriverDelayed(showFormValue);
                }
            });
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
