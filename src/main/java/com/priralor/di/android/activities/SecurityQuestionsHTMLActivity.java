package com.priralor.di.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;

import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.SecurityQuestionsDialogListener;

/**
 * The server's security-questions page for a user who has none set yet (LoginTask and the
 * password change open it under request code 399). The page reports through its app message URL:
 * success answers RESULT_OK, a failure offers to load the questions again.
 */
public class SecurityQuestionsHTMLActivity extends DIBaseActivity {
    public static AppLogger LOG = new AppLogger(SecurityQuestionsHTMLActivity.class);

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset_html);
        webView = findViewById(R.id.password_app_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.toLowerCase().contains("/pwdsecurity/appmessage?")) {
                    return false;
                }
                if (url.contains("?message=success")) {
                    LOG.logger.info("Security questions saved");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    DialogUtils.showAlertDialog(SecurityQuestionsHTMLActivity.this, getSupportFragmentManager(),
                            getString(R.string.app_name), getString(R.string.dialog_unexpected_error), false,
                            new SecurityQuestionsDialogListener(SecurityQuestionsHTMLActivity.this), null);
                }
                return true;
            }
        });
        loadSecurityQuestions();
    }

    /** Posts the session's company code, user name and token to the portal's questions page. */
    public void loadSecurityQuestions() {
        UserSession session = getUserSession();
        if (session == null || session.getRegistrationURL() == null) {
            showDialogForCode(1112);
            return;
        }
        String url = session.getRegistrationURL().replace("/mamservice", "") + "/pwdsecurity/securityques";
        String body = "companyCode=" + Uri.encode(session.getCompanyCode()) + "&userName=" + Uri.encode(session.getUserName())
                + "&sessionToken=" + Uri.encode(session.getSessionToken());
        webView.postUrl(url, body.getBytes());
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
