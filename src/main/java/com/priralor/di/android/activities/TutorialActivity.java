/*
 * Shows a tutorial web page whose URL comes from company settings, and lets the page present an
 * element fullscreen. It does this by swapping the activity's content view for a black FrameLayout
 * holding the view the page supplies. FullscreenChromeClient is an inner class and shares the
 * activity fields customView, customViewCallback, fullscreenContainer and contentLayout.
 * onShowCustomView fills them, and onHideCustomView uses them to put the saved layout back.
 * Page-load progress drives a loading dialog, and both back and up destroy the WebView before
 * finishing.
 */
package com.priralor.di.android.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.di.android.R;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.TutorialWebViewClient;

public class TutorialActivity extends AbstractDiStopActivity {
    public static AppLogger log = new AppLogger(TutorialActivity.class);

    /**
     * Black container that temporarily becomes the whole content view while the page shows a
     * custom view.
     */
    public FrameLayout fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while a custom view is shown; the show and hide callbacks both guard on it.
     */
    public View customView;
    public WebView webView;
    public Toolbar toolbar;
    /**
     * Saved in onShowCustomView so onHideCustomView can restore it as the content view.
     */
    public RelativeLayout contentLayout;

    public FullscreenChromeClient chromeClient = null;

    @Override
    public void onBackPressed() {

        // References are cleared and the WebView is destroyed before the activity finishes.
        this.fullscreenContainer = null;
        this.chromeClient = null;
        if (null != webView)
            webView.destroy();
        this.webView = null;
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(R.string.tutorial);
        } else {
            getSupportActionBar().hide();
        }

        webView = (WebView) findViewById(R.id.web_view);
        chromeClient = new FullscreenChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new TutorialWebViewClient(TutorialActivity.this));
        webView.getSettings().setJavaScriptEnabled(true);
        String tutorialUrl = CompanySettings.getInstance(this).getTutorialUrl();

        // A blank URL leaves the WebView empty and is only logged; trim removes surrounding
        // whitespace from a configured URL.
        if (AndroidUtility.isNotBlank(tutorialUrl)) {
            webView.loadUrl(tutorialUrl.trim());
        } else {
            log.logger.info("Tutorial Link Not Available");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up does the same cleanup as back, but returns true without calling the
                // superclass.
                this.fullscreenContainer = null;
                this.chromeClient = null;
                if (null != webView)
                    webView.destroy();
                this.webView = null;
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class FullscreenChromeClient extends WebChromeClient {

        public FrameLayout.LayoutParams fullscreenParams;

        public FullscreenChromeClient() {
            // One match-parent parameter set is reused for both the container and the custom view.
            fullscreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Only one custom view at a time; a second request is refused by calling its callback
            // at once.
            if (null != customView) {
                callback.onCustomViewHidden();
                return;
            }
            // Captured before the content is replaced, since findViewById cannot reach it once the
            // fullscreen container is the content view.
            contentLayout = (RelativeLayout) findViewById(R.id.activity_main);
            contentLayout.setVisibility(View.GONE);
            fullscreenContainer = new FrameLayout(TutorialActivity.this);
            fullscreenContainer.setLayoutParams(fullscreenParams);
            fullscreenContainer.setBackgroundResource(android.R.color.black);

            view.setLayoutParams(fullscreenParams);
            fullscreenContainer.addView(view);
            customView = view;
            customViewCallback = callback;

            fullscreenContainer.setVisibility(View.VISIBLE);

            // The container replaces the whole content, so the toolbar and WebView layout are off
            // screen until hide.
            setContentView(fullscreenContainer);

        }

        @Override
        public void onHideCustomView() {
            // Ignores a hide that arrives while nothing is shown, since the saved fields would not
            // be set.
            if (customView == null) {
                return;
            }

            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            // Cleared so the next onShowCustomView is accepted.
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);

            // Tells the WebView its fullscreen view is gone before the original layout returns.
            customViewCallback.onCustomViewHidden();
            contentLayout.setVisibility(View.VISIBLE);
            setContentView(contentLayout);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs 0 to 100; every update below 100 shows the dialog, and reaching 100
            // dismisses it.
            if (progress < 100) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }
}
