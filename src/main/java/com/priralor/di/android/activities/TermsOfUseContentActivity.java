/*
 * Shows a terms-of-use HTML file in a WebView, decrypting it when the screen opens and encrypting
 * it again when the user taps done or the screen is destroyed. The caller passes the file path,
 * version and company name as intent extras. The version fills the header text, and the path is
 * turned into a FileProvider content URI for the WebView. The email menu item shares the same file
 * twice: once as an attachment URI, and once as plain body text pulled out with Jsoup. The
 * touDecrypted flag ties the single decrypt in onCreate to a single encrypt, done by whichever of
 * done or onDestroy runs first.
 */
package com.priralor.di.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.priralor.di.android.R;

import java.io.File;

import unnamed.DIBaseActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import org.jsoup.Jsoup;

public class TermsOfUseContentActivity extends DIBaseActivity {
    public static AppLogger log = new AppLogger(TermsOfUseContentActivity.class);
    public TextView versionText;
    public Toolbar toolbar;
    public WebView webView;

    public String touFilePath;
    public File touFile;
    public Uri fileUri;
    public String touVersion;

    public String companyName;

    /**
     * True from the decrypt in onCreate until one of the two encrypt calls runs, so onDestroy
     * after done does not encrypt the file a second time.
     */
    private boolean touDecrypted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_tou_content);
        versionText = (TextView) findViewById(R.id.version_txt);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The layout may have no toolbar; in that case the support action bar is hidden instead of
        // configured.
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(R.string.terms_of_use);
        } else {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();

        // These keys must match the ones TermsOfUseMainActivity.termsOfUse writes, including the
        // "comapnyName" spelling, or the value reads as null.
        if (extras != null) {
            touFilePath = extras.getString("touFilePath");
            touVersion = extras.getString("touVersion");
            companyName = extras.getString("comapnyName");
        }
        // The version is substituted into the localized format string; when it is absent, the
        // version text keeps its layout default.
        if (touVersion != null) {
            versionText.setText(String.format(getString(R.string.touversion), touVersion));
        }

        webView = (WebView) findViewById(R.id.webView1);

        webView.getSettings().setJavaScriptEnabled(true);

        touFile = new File(touFilePath);

        // The file, kept encrypted on disk, stays decrypted for the page until the user presses done
        // or the screen is destroyed
        getDeliverItApp().getFeedbackReporter().getFileEncryptor().decryptFile(touFilePath);
        touDecrypted = true;
        // The authority must match the FileProvider declared for the app, or getUriForFile throws;
        // the content URI lets the WebView and share targets read the file.
        fileUri = FileProvider.getUriForFile(this, "com.priralor.di.android", touFile);

        // A blank path falls back to the bundled error page.
        if (AndroidUtility.isNotBlank(touFilePath)) {
            webView.loadUrl(fileUri.toString());
        } else {
            webView.loadUrl("file:///android_asset/worktype_pageerror.html");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_terms_ofuse_content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.email) {
            final Uri uri = fileUri;
            final String ccEmail = companyName;
            final String subject = ccEmail + " " + String.format(getString(R.string.tou_email_subject), touVersion);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

            String fileContent = "";
            try {
                // Parsing runs while the file is still decrypted; body().text() drops all tags. On
                // any failure the body stays the empty string.
                fileContent = Jsoup.parse(touFile, "UTF-8").body().text();
            } catch (Exception e) {
                log.logger.info("Exception while parsing html file using JSOUP");
            }
            // The already plain text is wrapped as a Spanned through Html.fromHtml before it
            // becomes the message body.
            shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(fileContent));
            if (null != uri) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                log.logger.warn("No TOU File Available.");
            }
            // Sent without a chooser, so any app that handles ACTION_SEND for text/plain can
            // receive it.
            startActivity(shareIntent);
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.done) {
            // This matches the decrypt in onCreate. Done encrypts the file again before
            // finishing.
            getDeliverItApp().getFeedbackReporter().getFileEncryptor().encryptFile(touFilePath);
            touDecrypted = false;
            finish();
        }

        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving the screen without tapping done, for example with back or up.
        if (touDecrypted) {
            getDeliverItApp().getFeedbackReporter().getFileEncryptor().encryptFile(touFilePath);
            touDecrypted = false;
        }
    }
}
