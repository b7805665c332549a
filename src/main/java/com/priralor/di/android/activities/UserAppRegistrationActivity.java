/*
 * Hosts a registration web page in a WebView, loading the URL from the launching intent's
 * "UserAppRegURL" extra. A blocking progress dialog appears when a page starts loading and is
 * removed when it finishes or fails, and each page title replaces the top bar title. The screen
 * closes on back, on the top bar's cancel item, or when navigation reaches the completion address
 * on either accepted host. Each closing path dismisses the dialog before calling finish(), because
 * dismissProgressDialog does nothing once the activity is finishing.
 */
package com.priralor.di.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralor.di.android.R;

import unnamed.DIBaseActivity;
import unnamed.AppLogger;
import unnamed.StringHelpers;

public class UserAppRegistrationActivity extends DIBaseActivity {

	public static AppLogger logger;
	static {
		logger = new AppLogger(UserAppRegistrationActivity.class );
	}

	public LinearLayout topMenuBar;
    public TextView topMenuTitle;

	public WebView registrationWebView;

	public ProgressDialog progressDialog;

	/**
	 * Set once in onCreate from the intent; it is null if the extra is absent.
	 */
	public String registrationUrl;

	@Override
	public void onBackPressed() {
		logger.logger.info("onBackPressed");
		dismissProgressDialog();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_registration_webview);

		topMenuBar = findViewById(R.id.top_menu_bar);
		topMenuTitle = findViewById(R.id.top_menu_title);

		Intent intent = getIntent();
		registrationUrl = intent.getStringExtra("UserAppRegURL");
		if(logger.isDebugEnabled()) {
			// the URL carries an access token, so it is not written to the log
			String appRegUrlMessage = StringHelpers.newBuilderOf("appRegUrlWithToken:").append(registrationUrl == null ? "null" : "<redacted>").toString();
			logger.logger.debug(appRegUrlMessage);
		}
		// The title starts empty because RegistrationChromeClient fills it with each page title.
		// The right item shows the cancel label, and its clicks go to TopMenuClickListener.
		setupTopMenu(topMenuBar, "",
				null,
				getString(R.string.menuitem_cancel), false, true, new TopMenuClickListener());

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(R.string.uar_registration);
        progressDialog.setMessage(getString(R.string.uar_loading));
        // Not cancelable, so touch and the back key leave it up; only the page callbacks and the
        // closing paths remove it.
        progressDialog.setCancelable(false);

		registrationWebView = (WebView) findViewById(R.id.registration_webview);
        registrationWebView.getSettings().setJavaScriptEnabled(true);
        registrationWebView.getSettings().setBuiltInZoomControls(true);
        registrationWebView.getSettings().setDisplayZoomControls(true);
        registrationWebView.getSettings().setSaveFormData(false);
        registrationWebView.getSettings().setSavePassword(false);
        registrationWebView.getSettings().setGeolocationEnabled(false);

        registrationWebView.loadUrl(registrationUrl);

		registrationWebView.setWebViewClient(new RegistrationWebClient());
		registrationWebView.setWebChromeClient(new RegistrationChromeClient(topMenuTitle));
	}

	public class RegistrationWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The guard keeps a redirect chain, which starts several pages before one finishes,
			// from opening the dialog more than once.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			logger.logger.info(StringHelpers.concat("Url obtained is : ", url));
			// Both the host prefix and the completion suffix must match. A completion path under
			// any other host falls through to the default handling and keeps loading in the
			// WebView.
			if(url != null && (url.startsWith("https://appreg.registration.example/appregister") || url.startsWith("https://appreg2.registration-backoffice.example/appregister") ) && url.endsWith("/userappregister/complete")) {
				dismissProgressDialog();
				finish();
				// False lets the WebView go on loading, but the activity is already finishing.
				return false;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissProgressDialog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismissProgressDialog();
		}
	}

    public class RegistrationChromeClient extends WebChromeClient {

        public TextView titleView;

        public RegistrationChromeClient(TextView titleView) {
            super();
            this.titleView = titleView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleView.setText(title);
        }
    }

	public final void dismissProgressDialog() {
		// After finish() has run, isFinishing() is true and the dialog is left alone, which is why
		// every caller dismisses first.
		if(progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
		}
	}

    public class TopMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks on hidden items are ignored. Only the right-hand item is handled, and it
            // closes the screen the same way back does.
            if(v.getVisibility() == View.VISIBLE) {
                switch (v.getId()) {
                    case R.id.top_right_menu_item:
                        dismissProgressDialog();
                        finish();
                        break;
                }
            }
        }
    }

}
