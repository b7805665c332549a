/*
 * Shows a server-hosted password reset page in a WebView and reacts to the page redirecting to an
 * app-message URL. onCreate configures the WebView, builds the reset URL from the server config,
 * form-encodes the company code and user name taken from the launching intent, and POSTs them.
 * PageEventClient shows and hides the shared progress dialog around each page load and intercepts
 * the result URL. On success, a dialog leads back to LoginActivity. On failure, a reason code is
 * taken from the URL and shown through an error dialog with a ReasonCodeDialogListener.
 * WebConsoleClient sends the page's console output to the log.
 */
package com.priralor.di.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.AndroidUtility;
import unnamed.AppContext;
import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.MamServerConfig;
import unnamed.ReasonCodeDialogListener;
import unnamed.WebViewTouchListener;

public class PasswordResetHTMLActivity extends DIBaseActivity {
    /**
     * Static so the nested client classes log under this activity's class.
     */
    public static AppLogger LOG =new AppLogger(PasswordResetHTMLActivity.class);

    public ProgressDialog progressDialog;
    public WebView webView;
    public MamServerConfig serviceConfig;
    public String resetUrl, baseUrl, companyCode, userName, postBody;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity whatever the base class's back handling did.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.logger.info("OnCreate");
        super.onCreate(savedInstanceState);

        setContentView(com.priralor.di.android.R.layout.activity_password_reset_html);

        webView = findViewById(com.priralor.di.android.R.id.password_app_webview);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        // The reset page relies on script and DOM storage, so both are enabled before any URL is
        // loaded.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        webView.setWebChromeClient(new WebConsoleClient());
        webView.setWebViewClient(new PageEventClient());

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new WebViewTouchListener(this));
        serviceConfig = AppContext.getInstance(this).getServerConfig();
        if(null != serviceConfig) {
            baseUrl = serviceConfig.serviceUrl;
            // Strips the service path to reach the web root, e.g. "host/app/mamservice" becomes
            // "host/app". Every occurrence of "/mamservice" is removed, not only a trailing one.
            baseUrl = baseUrl.replace("/mamservice", "");
        }

        // Shown before the first request; onPageStarted shows it again for each later navigation,
        // and onPageFinished or onReceivedError hides it.
        progressDialog = ProgressDialog.show(PasswordResetHTMLActivity.this, "", getString(com.priralor.di.android.R.string.activtylog_loading), true);
        Bundle extras = getIntent().getExtras();
        if(null != extras) {
            companyCode = extras.getString("SessionCompCode");
            userName = extras.getString("SessionUsername");
            extras.getString("from");
        }
        // Both extras are required; if either is missing, resetUrl and postBody stay null and the
        // check below sends no request.
        if(null != companyCode && null != userName) {
            resetUrl  = String.format("%s/pwdsecurity/resetbysecurityques", baseUrl);
            // A code containing "@" anywhere has its first character dropped before encoding, so
            // "@ACME" is posted as companyCode=ACME.
            if(companyCode.contains("@")) {
                // Uri.encode keeps characters such as "&" or "=" inside a name from splitting the
                // form fields.
                postBody = new StringBuilder("companyCode=")
                                              .append(Uri.encode(companyCode.substring(1, companyCode.length())))
                                              .append("&userName=")
                                              .append(Uri.encode(userName))
                                              .toString();
            }else {
                postBody = new StringBuilder("companyCode=")
                                              .append(Uri.encode(companyCode))
                                              .append("&userName=")
                                              .append(Uri.encode(userName))
                                              .toString();
            }
        }
        if(AndroidUtility.isNotEmpty(resetUrl) && AndroidUtility.isNotEmpty(postBody)) {
            // The body is ASCII after Uri.encode, so the default charset of getBytes does not
            // change it.
            webView.postUrl(resetUrl, postBody.getBytes());
        }
    }

    public class PageEventClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app-message URL is handled here and consumed by returning true. Every other
            // URL goes to the default handling and loads normally.
            if(url.toLowerCase().contains("/deliverit/pwdsecurity/appmessage?")) {
                // The match is case-sensitive on the raw URL, and the message must be the first
                // query parameter.
                if(url.indexOf("?message=success") != -1)  {
                    LOG.logger.info("Password Reset Succesful");
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(PasswordResetHTMLActivity.this, LoginActivity.class);
                            // CLEAR_TOP removes any activities above an existing LoginActivity in
                            // the task, and finish() removes this screen as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    };
                    DialogUtils.showAlertDialog(PasswordResetHTMLActivity.this,
                                                PasswordResetHTMLActivity.this.getSupportFragmentManager(),
                                                getString(com.priralor.di.android.R.string.dialog_pass_changed_title),
                                                getString(com.priralor.di.android.R.string.dialog_pass_changed_message),
                                                false,
                                                listener,
                                                null);
                }else {
                    // For a URL ending "?message=failed&reasonCode=123", errorIndex points at the
                    // "?" and the code read below is "123".
                    String errorLookup = "?message=failed&reasonCode=";
                    int errorIndex = url.indexOf(errorLookup);
                    if(errorIndex != -1)  {
                        try  {
                            // The reason code is the three characters following the marker
                            int reasonCodeIndex = errorIndex + errorLookup.length();
                            // If fewer than three characters follow the marker, substring throws
                            // and the catch below only logs it, so no dialog appears.
                            String reasonCode = url.substring(reasonCodeIndex, reasonCodeIndex+3);
                            LOG.logger.info("Password reset failed Reason code" + reasonCode);
                            if (AndroidUtility.isNotBlank(reasonCode)) {
                                ReasonCodeDialogListener openListener = new ReasonCodeDialogListener(PasswordResetHTMLActivity.this, reasonCode);
                                DialogUtils.showAlertDialog(PasswordResetHTMLActivity.this,
                                                            PasswordResetHTMLActivity.this.getSupportFragmentManager(),
                                                            PasswordResetHTMLActivity.this.getString(com.priralor.di.android.R.string.password_reset__error),
                                                            String.format(PasswordResetHTMLActivity.this.orUnexpectedError(""), userName),
                                                            false,
                                                            openListener,
                                                            null);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            LOG.logger.info("Exception while getting reason code from uri"+e.getMessage());
                        }
                    }
                }
                // The app-message URL is consumed even when neither the success nor the failure
                // marker is found.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for every navigation, including redirects, so the dialog reappears during each
            // load.
            progressDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LOG.logger.error("Received Error in WebViewClient" + ":ErrorCode:" + errorCode + " & description:" + description + " for Url:" + failingUrl);
            // Hides the dialog so the error page is not covered by it.
            progressDialog.dismiss();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public class WebConsoleClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LOG.logger.debug("Console Message:" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Leaves page alerts to the default WebChromeClient handling.
            return super.onJsAlert(view, url, message, result);
        }
    }
}
