/*
 * Bridges JavaScript in a WebView to native code. Once this object is added to a WebView, page
 * scripts can call its @JavascriptInterface methods. The two custom methods forward their
 * arguments to the supplied MicroAppCustomActionHandler and log whether it returned true.
 */
package com.priralor.android.libs.microapp.handlers;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MicroAppJSHandler {

    private static Logger logger = LoggerFactory.getLogger(MicroAppJSHandler.class);
    private Activity activity;
    private WebView webView;
    private MicroAppCustomActionHandler microAppCustomActionHandler;

    public MicroAppJSHandler(Activity activity, WebView webView, MicroAppCustomActionHandler microAppCustomActionHandler) {
        this.activity = activity;
        this.webView = webView;
        this.microAppCustomActionHandler = microAppCustomActionHandler;
    }

    /**
     * Android calls bridge methods on a background thread, not the UI thread, so the handler must
     * not touch views directly; a null handler given to the constructor throws here.
     */
    @JavascriptInterface
    public void sendCustomCmd(String cmdName, String cmdValue, String dataValue){

        if(microAppCustomActionHandler.sendCustomCommand(cmdName, cmdValue, dataValue)){
            logger.error("Custom Command Executed successfully");
        }else {
            logger.error("Error occurred in custom Command execution");
        }
    }

    @JavascriptInterface
    public void sendCustomEvent(String eventName, String eventValue){
        if(microAppCustomActionHandler.sendCustomEventData(eventName, eventValue)){
            logger.error("Custom Event Data sent successfully");
        }else {
            logger.error("Error occurred while submitting Custom Event Data to server");
        }
    }

    @JavascriptInterface
    public void showAlert(String msg, String title, final String okBtnTxt, String cancelTxt) {
        if (cancelTxt == null || cancelTxt.isEmpty()) {
        }
    }

}
