/*
 * Shows a work type form in a WebView and, when the page reports whether the driver was delayed,
 * moves the host stop activity into the next flow. configure must run before loadPage and before
 * the page calls back, since hasDriverDelayed reads the form, stop, session and flag it stores.
 * loadPage then records the session for feedback reports, enables JavaScript, file access and DOM
 * storage, and exposes this object to the page as "WorkTypeFormJSHandler".
 */
package unnamed;

import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.di.android.DeliverItApplication;

public class WorkTypeFormWebPage {

	public static AppLogger log = new AppLogger(WorkTypeFormWebPage.class);

	public DeliverItApplication app = DeliverItApplication.instance;
	public WebView webView;
	public AbstractDiStopActivity host;

	public WorkTypeForm workTypeForm;
	public String loadId;
	public String stopId;
	public Stop stop;
	public String sessionId;
	public String userId;

	public WorkTypeFormWebPage(AbstractDiStopActivity host) {
		this.host = host;
		this.webView = new WebView(host);
	}

	public boolean flag;

	public void configure(WorkTypeForm workTypeForm, String loadId, String stopId, String sessionId, String userId, boolean flag) {
		this.workTypeForm = workTypeForm;
		this.loadId = loadId;
		this.stopId = stopId;
		this.sessionId = sessionId;
		this.userId = userId;
		this.flag = flag;
		if (stopId != null) {
			try {
				// If the lookup fails, stop keeps its previous value, null on first use, and the
				// later flows receive that value.
				stop = host.getDatabaseHelper().getStopDao().queryForId(stopId);
			}
			catch (Exception e) {
				log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Precall Worktype : Exception while querying for Stop by id: ")));
			}
		}
	}

	public void loadPage(String url) {
		app.getFeedbackReporter().getSessionInfo().setSession(sessionId, userId);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// disabling shrink to browser config
		ws.setUseWideViewPort(false);
		ws.setAllowFileAccess(true);
		//HTML5 local storage enabling
		ws.setDomStorageEnabled(true);

		webView.setWebChromeClient(new JsAlertChromeClient(WorkTypeFormWebPage.this));
		webView.setWebViewClient(new StopWebViewClient(WorkTypeFormWebPage.this, webView));

		webView.addJavascriptInterface(this, "WorkTypeFormJSHandler");
		webView.loadUrl(url);
	}

	@JavascriptInterface
	public void hasDriverDelayed(String isDelayed) {
		log.logger.info(StringHelpers.concat("Precall WorkType hasDriverDelayed:", isDelayed));

		// the page calls in on its bridge thread; the WebView is used on the UI thread only
		host.runOnUiThread(() -> webView.removeJavascriptInterface("WorkTypeFormJSHandler"));
		String loadHtmlFile = String.format("%1$s/html", sessionId);
		// The local page for this session is opened before the answer is acted on.
		host.openLocalFile(loadHtmlFile);
		// anything other than "true"/"false" is treated as no answer
		if (AndroidUtility.isNotBlank(isDelayed) && !isDelayed.equalsIgnoreCase("true") && !isDelayed.equalsIgnoreCase("false")) {
			isDelayed = null;
		}

		// Only "false" starts a flow, sending "pre" forms straight to the stop flow and other
		// forms to the OTP or document flow. "true" or a value cleared to null above opens the
		// common form.
		if (isDelayed != null && !Boolean.parseBoolean(isDelayed)) { // Not Delayed - Start Stop Flow
			if ("pre".equals(workTypeForm.getWorkTypeFormType())) {
				host.startStopFlow(stop);
			}
			else {
				host.startOtpOrDocumentFlow(stop, flag);
			}
		}
		else {
			host.openCommonForm(workTypeForm, loadId, stopId, sessionId, userId, flag);
		}
	}
}
