/*
 * Shows a downloaded HTML update page from the company's downloads/<companyCode>/html folder in a
 * WebView with JavaScript and file access turned on. It closes with RESULT_OK when the page
 * navigates to its submit callback URL.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priralor.di.android.R;

import java.io.File;

import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.DIBaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class AppUpdateHTMLView extends Activity {
    public static AppLogger logger = new AppLogger(AppUpdateHTMLView.class);
    public WebView webView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appupdate_html_view);
        webView = findViewById(R.id.appupdate_view);

        // The path comes from the companyCode preference, e.g. company code AB gives
        // downloads/AB/html/index.html, resolved through DIBaseActivity.resolveAppFile.
        final File downloadsDir = DIBaseActivity.resolveAppFile(this,
                String.format("downloads/%s/html", AndroidUtility.getStringPref(this, "companyCode")), "index.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new UrlInterceptWebViewClient());

        final Uri indexUri = Uri.fromFile(downloadsDir);
        // File.length() is 0 for a missing file as well as an empty one, so in both cases nothing
        // is loaded and the WebView stays blank.
        final long ln = downloadsDir.length();
        if (ln > 0) {
        	webView.loadUrl(indexUri.toString());
		}else{
			logger.logger.info("File length zero");
		}
	}

    /*
     * Intercepts the submit callback URL of the update page and closes
     * this view with a successful result.
     */
    public class UrlInterceptWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String callBackUrl) {
            // Compared case-insensitively; returning false lets the WebView load every URL,
            // including the callback that finishes the activity.
            if (callBackUrl.equalsIgnoreCase("cntr://?function=Submit")) {
                AppUpdateHTMLView.this.setResult(Activity.RESULT_OK);
                AppUpdateHTMLView.this.finish();
            }

            return false;
        }
    }
}
