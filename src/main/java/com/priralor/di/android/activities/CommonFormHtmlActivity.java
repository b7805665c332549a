package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.businessmodule.microapps.WorkTypePhotoCapture;
import com.priralor.android.businessmodule.microapps.WorkTypePhotoCaptureAppdata;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.R;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.BaseActivity;
import unnamed.BaseCallback;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.GsonHelper;
import unnamed.MicroAppManager;
import unnamed.PermissionCallback;
import unnamed.SessionUtils;
import unnamed.StopManager;
import unnamed.StringHelpers;
import unnamed.WebAppBridge;
import unnamed.MicroAppDownloader;
import unnamed.PickUpMapView;
import unnamed.WorkTypeFormDownloadHandler;
import unnamed.WorkTypeFormManager;

/**
 * The lint suppression covers configureWebView, which turns JavaScript on so the form page can
 * call the bridge object added there.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommonFormHtmlActivity extends AbstractDiStopActivity implements View.OnClickListener, BaseCallback, BaseActivity {
    /**
     * Static, so one logger is shared by every instance and by the inner client and receiver
     * classes, which log through it.
     */
    public static AppLogger logger = new AppLogger(CommonFormHtmlActivity.class);
    public WebView webView;
    /**
     * Bundled asset page that showErrorPage loads when the form file is missing, when a download
     * cannot be queued, or when a 104 status arrives.
     */
    public String errorPageUrl = "file:///android_asset/reload_pageerror.html";
    /**
     * Declared as PickUpMapView, but onCreate stores a MicroAppDownloader here and
     * queueMicroAppDownload casts it back to that type; workTypeFormDownloader below works the
     * same way with WorkTypeFormDownloadHandler.
     */
    public PickUpMapView microAppDownloader;
    public PickUpMapView workTypeFormDownloader;
    /**
     * Created in configureWebView from the activity's fields at that moment. Most activity
     * results, and errorDialogListener, go through it, so it must exist before any page call or
     * activity result arrives.
     */
    public WebAppBridge jsHandler;
    public MicroAppManager microAppManager;
    /**
     * Set in onCreate from getDeliverItApp().getFeedbackReporter(). Only its
     * getFileEncryptor().prepareFiles is used here: once before the first load, and again when a
     * 103 broadcast arrives.
     */
    public StopManager fileManager;
    /**
     * Starts at 101 and is overwritten in onCreate from the matching manager, which then branches
     * on it: 102 shows the loading dialog, 103 loads the page, and 101 or 104 queue a download.
     * For formType 2 with no application object it keeps 101 and takes the download path.
     */
    public int formStatus = 101;
    /**
     * Filled from the FormUrl extra; loadFormPage treats it as a URI whose path must exist on
     * disk.
     */
    public String formUrl = "";
    /**
     * Read only for formType 2; it goes to the bridge, and onBackPressed compares it with "post",
     * ignoring case.
     */
    public String workFormType = null;
    /**
     * Temp JPEG that the camera writes into. It is saved and restored with the instance state
     * because the request-1 result dereferences it, and the activity may have been recreated by
     * then.
     */
    public File capturedTempFile;
    public String docName;
    public boolean docEditable;
    /**
     * scannedDocName, fileGuid and referenceId, along with fileCaptured, are filled only from a
     * request-13 result.
     */
    public String scannedDocName;
    public String fileGuid;
    public String stopId;
    public Integer referenceId;
    public String loadId;
    /**
     * Registered for both status actions in onResume and removed in onPause.
     */
    public FormStatusReceiver statusReceiver;
    public String formGuid = null;
    /**
     * Set once loadFormPage has actually loaded the file. FormStatusReceiver checks it, so a later
     * status broadcast never prepares and reloads over a page that is already showing.
     */
    public boolean localFileLoaded = false;
    public boolean fileCaptured = false;
    /**
     * Root of the extracted form files; appZipPath names the archive that deleteFormFiles skips
     * and that prepareFiles is given.
     */
    public String appDirectoryPath;
    public String appZipPath;
    /**
     * Read by onPrepareOptionsMenu to show or hide the refresh item. Each change here is followed
     * by invalidateOptionsMenu so the menu is prepared again.
     */
    public boolean refreshVisible = false;
    /**
     * Shared by both buttons of the 1122 and 1123 corrupt-form dialogs. The positive button leaves
     * through the bridge: to the stop screen when a stopId was given, otherwise by completing the
     * stop action. The negative button only closes the dialog.
     */
    public DialogInterface.OnClickListener errorDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                if (stopId != null) {
                    jsHandler.openStopScreen();
                } else {
                    jsHandler.completeStopAction();
                }
                dialog.dismiss();
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                dialog.dismiss();
            }
        }
    };
    /**
     * Used by the confirm dialog behind the toolbar home button. Proceeding runs the same back
     * handling as the system back key, then deletes the extracted form files, keeping the zip.
     */
    public DialogInterface.OnClickListener backDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int item) {
            if (DialogInterface.BUTTON_POSITIVE == item) {
                onBackPressed();
                deleteFormFiles(appDirectoryPath);
                dialog.dismiss();
            } else if (DialogInterface.BUTTON_NEGATIVE == item) {
                dialog.dismiss();
            }
        }
    };
    public Toolbar toolbar;
    /**
     * 1 for a micro-app, 2 for a work-type form. onCreate reads it from the FormType extra with a
     * default of 1, and most branches in this class test it.
     */
    public int formType = 0;
    /**
     * Read from the intent only for formType 2 and passed to the bridge; it stays false for
     * micro-apps.
     */
    public boolean deliveryDocumentFlow = false;
    public MenuItem refreshMenuItem;
    /**
     * Any button closes the dialog and finishes the activity; onMicroAppUpdated uses it after the
     * micro-app has changed or been removed.
     */
    public DialogInterface.OnClickListener finishDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int item) {
            dialog.dismiss();
            finish();
        }
    };

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        logger.logger.info("updateUIFromLatestLoadListData method invoked from CommonFormHtmlActivity");
        // With stop removal enabled, the current stop is looked up by stopId and handed to
        // removeStopFromLoad. If the query throws, the error is logged and null is passed on.
        if (getAppSettings().isStopRemovalEnabled()) {
            Stop stop = null;
            try {
                stop = getDatabaseHelper().getStopDao().queryForId(stopId);
            } catch (Exception e1) {
                logger.logger.error(StringHelpers.appendException(e1, StringHelpers.newBuilderOf("Exception while fetching stop details from DB.")));
            }
            removeStopFromLoad(stop);
        }
    }

    /**
     * Helper method to delete files of webApp.
     *
     * @param web_directoryPath : Path to webApp directory.
     */
    public void deleteFormFiles(String web_directoryPath) {
        // resetDownloadStatus runs first on every call, including the recursive ones for
        // subdirectories, so the stored status may be reset before anything is removed.
        resetDownloadStatus();

        // Delete the files in worktype Directory.
        File webAppDirectory = new File(web_directoryPath);
        // A path that is not a directory, or does not exist, is left alone. Files are deleted one
        // by one and subdirectories are emptied recursively, but the directories themselves are
        // kept.
        if (webAppDirectory.isDirectory()) {
            for (File file : webAppDirectory.listFiles()) {
                // The check compares absolute paths ignoring case, so only the file at exactly
                // appZipPath survives. Keeping the zip lets onCreate prepare the files from it
                // again without a new download.
                if (!file.getAbsolutePath().equalsIgnoreCase(appZipPath)) {
                    if (file.isDirectory()) {
                        deleteFormFiles(file.getAbsolutePath());
                    } else {
                        file.delete();
                    }
                } else {
                    logger.logger.info("Not deleting WorkType Zip file.");
                }
            }
        }
    }

    public final void resetDownloadStatus() {
        // Nothing is reset while the zip file still exists. Only when it is gone is a record at
        // status 103 moved back to 101 and a new download started, so 103 is not kept for a form
        // whose zip is missing.
        File zip = new File(appZipPath);
        if (!zip.exists()) {
            try {
                if (formType == 1) {
                    // The loop keeps the last entry whose UUID equals formGuid and whose status is
                    // 103. With a match only at position 2, index becomes 2; with no match it
                    // stays -1 and nothing changes.
                    int index = -1;
                    List<MicroApp> microAppList;
                    microAppList = microAppManager.getMicroAppList();
                    if (microAppList != null && microAppList.size() > 0) {
                        for (int i1 = 0; i1 < microAppList.size(); i1++) {
                            MicroApp microApp = microAppList.get(i1);
                            if (microApp.getAppUUID().equals(formGuid) && microApp.getDownloadStatus().equals(103)) {
                                index = i1;
                            }
                        }
                        if (index != -1) {
                            // The status is changed in the in-memory list, saved through the
                            // micro-app DAO and written to the manager's status cache, so all
                            // three agree. queueMicroAppDownload(false) then queues a non-forced
                            // download, which shows no loading dialog.
                            microAppManager.getMicroAppList().get(index).setDownloadStatus(101);
                            getDatabaseHelper().getMicroAppDao().update(microAppManager.getMicroAppList().get(index));
                            microAppManager.microAppStatusCache.put(microAppManager.getMicroAppList().get(index).getAppUUID(), 101);
                            queueMicroAppDownload(false);
                        }
                    }
                } else if (formType == 2) {
                    // For work-type forms the DAO looks the record up directly by status 103 and
                    // formGuid. The cache, the object and the stored row are all set to 101 before
                    // WorkTypeFormManager restarts its downloads.
                    WorkTypeForm workTypeForm = getDatabaseHelper().getWorkTypeFormDao().findWorkTypeFormsByStatusAndGuid(103, formGuid);
                    if (workTypeForm != null) {
                        WorkTypeFormManager.getInstance().formStatusCache.put(workTypeForm.getWorkTypeFileGUID(), 101);
                        workTypeForm.setFormStatus(101);
                        getDatabaseHelper().getWorkTypeFormDao().updateActiveWorkTypeForms(workTypeForm.getWorkTypeFileGUID(), 101);
                        WorkTypeFormManager.getInstance().downloadWorkTypeForms(this, getDatabaseHelper());
                    }
                }
            } catch (SQLException e1) {
                // A SQLException is printed and logged, and the reset is abandoned; other
                // exceptions are not caught here.
                e1.printStackTrace();
                logger.logger.error("Error while getting HTML form from database.");
            }
        }
    }

    /**
     * Set the configurations on the webview passed.
     *
     * @param webView : The webview need to be configured.
     */
    public final void configureWebView(final WebView webView) {
        // JavaScript and file access are on so the page can run from local files, while universal
        // access from file URLs stays off; built-in zoom and the wide viewport are off.
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // The bridge receives loadId, stopId, formType, workFormType, deliveryDocumentFlow and
        // appDirectoryPath as they are at this call, so onCreate must set those fields before
        // calling here.
        jsHandler = new WebAppBridge(CommonFormHtmlActivity.this, webView, getDatabaseHelper(), loadId, stopId, formType, workFormType, deliveryDocumentFlow, appDirectoryPath);
        // The page sees the bridge as MicroAppJSHandler for micro-apps and as
        // WorkTypeFormJSHandler for work-type forms; any other formType gets no bridge.
        if (formType == 1) {
            webView.addJavascriptInterface(jsHandler, "MicroAppJSHandler");
        } else if (formType == 2) {
            webView.addJavascriptInterface(jsHandler, "WorkTypeFormJSHandler");
        }

        webView.setWebChromeClient(new FormChromeClient());
        webView.setWebViewClient(new FormWebViewClient());
        webView.getSettings().setDomStorageEnabled(true);
        // The focus request here and on every touch down or up keeps the WebView focused, so page
        // inputs can take keyboard focus. The listener returns false, so the WebView still handles
        // the touch itself.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        // Remote debugging of web contents is switched on only when the application's
        // FLAG_DEBUGGABLE bit is set.
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Loads the error page and shows the refresh menu item.
     */
    public final void showErrorPage() {
        // refreshVisible is set before invalidateOptionsMenu, so the re-prepared menu shows the
        // refresh item alongside the error page.
        refreshVisible = true;
        if (errorPageUrl != null) {
            webView.loadUrl(errorPageUrl);
        }
        invalidateOptionsMenu();
    }

    /**
     * Method checks the availability of the file at formUrl and,
     * 1) if the file is available then loads the file.
     * 2) else call showErrorPage method.
     */
    public final void loadFormPage() {
        // Only a local file is checked: the URL is parsed as a URI and its path is tested on disk,
        // so a file URL for /a/b/index.html is checked as /a/b/index.html. An empty formUrl, a URL
        // that URI.create rejects, or a missing path all end on the error page.
        if (AndroidUtility.isNotEmpty(formUrl)) {
            boolean fileExists = false;
            try {
                fileExists = (new File(URI.create(formUrl).getPath())).exists();
            } catch (Exception e1) {
                logger.logger.error(StringHelpers.appendException(e1, StringHelpers.newBuilderOf("Error Checkingthe file from URL : ")));
            }
            if (fileExists) {
                // Marked before loading, so FormStatusReceiver will not prepare and reload the
                // files on a later 103 broadcast.
                localFileLoaded = true;
                webView.loadUrl(formUrl);
                return;
            }
        }
        showErrorPage();
    }

    /**
     * Builds the JSON reply for a startPhotoCapture call. Success gives status "success" with
     * empty error fields; failure gives status "fail" with error code "spc001". docName and docURL
     * are always attached, as empty strings on failure, and GsonHelper serializes the whole
     * object.
     */
    public final String buildCaptureResult(String docName, String docURL, boolean successflag) {
        WorkTypePhotoCaptureAppdata photoCaptureAppdata = new WorkTypePhotoCaptureAppdata();
        photoCaptureAppdata.setCommand("startPhotoCapture");
        if (successflag) {

            photoCaptureAppdata.setErrorCode("");
            photoCaptureAppdata.setErrorMessage("");
            photoCaptureAppdata.setStatus("success");
        } else {
            photoCaptureAppdata.setErrorCode("spc001");
            photoCaptureAppdata.setErrorMessage("");
            photoCaptureAppdata.setStatus("fail");

        }

        WorkTypePhotoCapture workTypePhotoCapture = new WorkTypePhotoCapture();
        workTypePhotoCapture.setDocName(docName);
        workTypePhotoCapture.setDocURL(docURL);

        photoCaptureAppdata.setPhotoCaptureAppdata(workTypePhotoCapture);
        return GsonHelper.toJson(photoCaptureAppdata);
    }

    /**
     * Queues the microapp download, or shows the error page when
     * there is no user session or no stored microapp.
     *
     * @param isForce to download microapp.
     */
    public final void queueMicroAppDownload(boolean isForce) {
        try {
            UserSession session = SessionUtils.getSession(getDatabaseHelper());
            MicroApp microApp = getDatabaseHelper().getMicroAppDao().queryForId(formGuid);
            if (session != null && microApp != null) {
                // The server URL is the registration URL with every "/mamservice" removed, so
                // ".../api/mamservice" becomes ".../api"; the company code is passed to the
                // downloader with it.
                String deliverItServerURL = session.getRegistrationURL().replace("/mamservice", "");
                String companyId = session.getCompanyCode();
                ((MicroAppDownloader) microAppDownloader).startDownload(isForce, microApp, deliverItServerURL, companyId);
                // Only a forced download shows the loading dialog; the non-forced one queued from
                // resetDownloadStatus runs without it.
                if (isForce) {
                    showLoadingDialog();
                }
            } else {
                // A missing session, or no stored micro-app for formGuid, leaves nothing to
                // download, so the error page is shown. Any exception along the way ends the same
                // way after logging.
                showErrorPage();
            }
        } catch (Exception e1) {
            logger.logger.error("Exception while queueing microApp download for UUID:" + formGuid);
            showErrorPage();
        }
    }

    /**
     * Starts the work-type form download for formGuid with the current session, or shows the error
     * page when there is no session. Unlike queueMicroAppDownload, it catches nothing and never
     * shows the loading dialog.
     */
    public final void queueWorkTypeFormDownload() {
        UserSession session = SessionUtils.getSession(getDatabaseHelper());
        if (session != null) {
            ((WorkTypeFormDownloadHandler) workTypeFormDownloader).download(formGuid, session, true);
        } else {
            showErrorPage();
        }
    }

    @Override
    public void showDialogForCode(int errorCode) {
        // Codes 1122 and 1123 get the two corrupt-form messages, with errorDialogListener on both
        // buttons; any other code goes to the superclass.
        if (errorCode == 1122) {
            DialogUtils.showAlertDialog(this,
                    getSupportFragmentManager(),
                    getString(R.string.app_name),
                    getString(R.string.dialog_worktype_corrupt_error),
                    true, errorDialogListener, errorDialogListener);
        } else if (errorCode == 1123) {
            DialogUtils.showAlertDialog(
                    this, getSupportFragmentManager(),
                    getString(R.string.app_name),
                    getString(R.string.dialog_worktype_save2db_corrupt_error),
                    true, errorDialogListener, errorDialogListener);
        } else {
            super.showDialogForCode(errorCode);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Launches the camera to capture an image into a temp file.
     *
     * @param documentName : name of the document.
     * @param editable     : boolean buffer to know if image is editable or not.
     */
    public void launchImageCapture(String documentName, boolean editable) {
        // The camera starts only if an app can handle the capture intent and a temp file object
        // was made. If storage is not mounted, or an exception is thrown before the file object
        // exists, capturedTempFile stays null and nothing is launched.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                // Each capture gets a fresh UUID-named JPEG in a temp folder under the app's
                // external files directory; the folder is created if missing.
                String fileName = DIBaseActivity.generateUuid() + ".jpeg";
                boolean exitsSdcard = Environment.getExternalStorageState()
                        .equals(android.os.Environment.MEDIA_MOUNTED);
                if (exitsSdcard) {
                    String directoryName = "temp";
                    File storageDir = new File(getExternalFilesDir(null)
                            .getAbsolutePath()
                            + File.separator + directoryName);
                    if (!storageDir.exists()) {
                        storageDir.mkdirs();
                    }
                    imageFile = new File(storageDir + File.separator + fileName);
                    // A failed createNewFile is only logged; imageFile is already set, so the
                    // camera is still launched with that path.
                    if (!imageFile.exists()) {
                        try {
                            imageFile.createNewFile();
                        } catch (IOException e) {
                            logger.logger.debug("Error while saving captured image" + e);
                        }
                    }
                }

            } catch (Exception exception1) {
                logger.logger.error(StringHelpers.appendException(exception1, StringHelpers.newBuilderOf("Exception while creating new" +
                        "file for worktype in temp directory.")));
            }

            // The document name and editable flag are stored with the file, so the request-1
            // result can pass all three on. The FileProvider authority must match a provider
            // configured for the app, or getUriForFile throws.
            capturedTempFile = imageFile;
            if (capturedTempFile != null) {
                this.docName = documentName;
                this.docEditable = editable;
                Uri uri = FileProvider.getUriForFile(CommonFormHtmlActivity.this, "com.priralor.di.android", capturedTempFile);
                imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
                // onActivityResult handles request code 1 and chains on to the markup screen with
                // request code 10.
                startActivityForResult(imageCaptureIntent, 1);
            }
        }
    }

    /**
     * ===============================
     * Activity Lifecycle Callbacks.
     * ===============================
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the views and downloaders come first, then the intent extras are read and
        // the status is fetched. Only then is the WebView configured, because configureWebView
        // copies these fields into the bridge.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worktype_html_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.worktypeform_webview);

        microAppDownloader = new MicroAppDownloader(getApplicationContext(), CommonFormHtmlActivity.this);
        workTypeFormDownloader = new WorkTypeFormDownloadHandler(getApplicationContext(), CommonFormHtmlActivity.this);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            // Without a toolbar in the layout, the support action bar is hidden instead.
            getSupportActionBar().hide();
        }
        microAppManager = MicroAppManager.getInstance(CommonFormHtmlActivity.this);
        fileManager = getDeliverItApp().getFeedbackReporter();
        // FormType defaults to 1, so an intent without it opens the micro-app path.
        formType = getIntent().getIntExtra("FormType", 1);
        formUrl = getIntent().getStringExtra("FormUrl");
        formGuid = getIntent().getStringExtra("FormGuid");
        appDirectoryPath = getIntent().getStringExtra("formAppDirectoryPath");
        appZipPath = getIntent().getStringExtra("formAppZipPaath");
        stopId = getIntent().getStringExtra("stopId");
        loadId = getIntent().getStringExtra("loadId");
        statusReceiver = new FormStatusReceiver();
        if (formType == 1) {
            // Any status other than 103 sets MicroAppManager.refreshing to true; onDestroy sets it
            // back to false.
            formStatus = microAppManager.getDownloadStatus(formGuid);
            if (formStatus != 103) {
                MicroAppManager.getInstance(CommonFormHtmlActivity.this).refreshing = true;
            }
        } else if (formType == 2) {
            workFormType = getIntent().getStringExtra("workFormType");
            deliveryDocumentFlow = getIntent().getBooleanExtra("deliveryDocumentFlow", false);
            // The work-type status is fetched only when application is non-null; otherwise
            // formStatus keeps its default of 101 and the download path below is taken.
            if (application != null) {
                formStatus = WorkTypeFormManager.getInstance().getFormStatus(this, formGuid, workFormType);
            } else {
                logger.logger.error("deliverItApp is null!!!!!");
            }
            // For work-type forms, a status other than 103 sets WorkTypeFormManager.initialized to
            // true, as the refresh menu action also does before downloading.
            if (formStatus != 103) {
                WorkTypeFormManager.getInstance().initialized = true;
            }
        }

        if (stopId != null) {
            configureWebView(webView);
        } else {
            configureWebView(webView);
        }
        // Micro-app files are prepared from the html subfolder of appDirectoryPath (/x/app becomes
        // /x/app/html); work-type forms use appDirectoryPath itself. Both use appZipPath, and this
        // runs before the status branch so a 103 form can load at once.
        String root = null;
        if (formType == 1) {
            root = String.format("%s/html", appDirectoryPath);
        } else if (formType == 2) {
            root = appDirectoryPath;
        }
        fileManager.getFileEncryptor().prepareFiles(root, appZipPath);
        // 102 waits behind the loading dialog for a broadcast, and 103 loads the page now. 101 and
        // 104 queue a download, show a toast and show the error page, which the receiver replaces
        // once a 103 broadcast arrives. Any other value does nothing here.
        if (formStatus == 102) {
            showLoadingDialog();
        } else if (formStatus == 103) {
            loadFormPage();
        } else if (formStatus == 101 || formStatus == 104) {
            if (formType == 1) {
                queueMicroAppDownload(true);
                AndroidUtility.showToast(CommonFormHtmlActivity.this, "Need to download the microapp", Toast.LENGTH_SHORT, false);
            } else if (formType == 2) {
                queueWorkTypeFormDownload();
                AndroidUtility.showToast(CommonFormHtmlActivity.this, "Need to download the WorkTypeForm", Toast.LENGTH_SHORT, false);
            }
            showErrorPage();
        }
    }

    /**
     * Inflate the menu options to toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a reference to the refresh item; onPrepareOptionsMenu sets its visibility.
        getMenuInflater().inflate(R.menu.activity_commonform_htmlactivity, menu);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        return true;
    }

    @Override
    public void onDestroy() {
        // The refreshing flag on the shared MicroAppManager is cleared on every destroy, whatever
        // the form type.
        super.onDestroy();
        MicroAppManager manager = MicroAppManager.getInstance(CommonFormHtmlActivity.this);
        manager.refreshing = false;
    }

    /**
     * Options menu item selection callback
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button does not leave directly: it asks for confirmation, and
        // backDialogListener runs the back handling and file cleanup only on the positive button.
        if (id == android.R.id.home) {
            // Navigate to previous screen.
            String dialogMessage = String.format(getLocalizedString(R.string.dialogue_loss_message));
            if (dialogMessage != null) {
                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.app_name),
                        dialogMessage,
                        getLocalizedString(R.string.menuitem_loss_Proceed),
                        getLocalizedString(R.string.menuitem_cancel), true,
                        backDialogListener, backDialogListener);
            }
        } else if (id == R.id.action_refresh) {
            boolean networkConnected = false;
            // On API 23 and later, the active network counts as connected if it has a Wi-Fi,
            // cellular, Ethernet or Bluetooth transport; older versions use the deprecated
            // NetworkInfo.isConnected. With no network, only a toast is shown.
            ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                if (network == null) {
                    networkConnected = false;
                } else {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    networkConnected = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
                }
            } else {
                @SuppressWarnings("deprecation")
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                networkConnected = activeNetwork != null && activeNetwork.isConnected();
            }
            if (networkConnected) {
                // Work-type forms set initialized and queue their download. Every other form type
                // is treated as a micro-app and gets a forced download with the loading dialog.
                if (formType == 2) {
                    WorkTypeFormManager.getInstance().initialized = true;
                    queueWorkTypeFormDownload();
                } else {
                    MicroAppManager.getInstance(CommonFormHtmlActivity.this).refreshing = true;
                    queueMicroAppDownload(true);
                }
            } else {
                AndroidUtility.showToast(CommonFormHtmlActivity.this, getResources().getString(R.string.dialog_network_error), Toast.LENGTH_SHORT, false);
            }
        }
        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // LocalBroadcastManager drops every registration of the receiver in one call, so both
        // filters added in onResume go; status broadcasts sent while the activity is paused are
        // not seen.
        LocalBroadcastManager.getInstance(CommonFormHtmlActivity.this).unregisterReceiver(statusReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        if (refreshMenuItem != null) {
            if (refreshVisible) {
                refreshMenuItem.setVisible(true);
            } else {
                refreshMenuItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring is keyed on CapturedTempFile, so docName and docEditable are read back only
        // when a capture was in progress.
        if (savedInstanceState != null && savedInstanceState.containsKey("CapturedTempFile")) {
            String fileName = savedInstanceState.getString("CapturedTempFile");
            if (fileName != null) {
                capturedTempFile = new File(fileName);
            }
            docName = savedInstanceState.getString("DocName");
            docEditable = savedInstanceState.getBoolean("DocEditable");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter microAppFilter = new IntentFilter("di.intent.action.microappStatus");
        // The same receiver listens to both actions; it filters on the FormGuid extra, not on the
        // action.
        LocalBroadcastManager.getInstance(CommonFormHtmlActivity.this).registerReceiver(statusReceiver, microAppFilter);

        IntentFilter wtFormFilter = new IntentFilter("di.intent.action.wtFormStatus");
        LocalBroadcastManager.getInstance(CommonFormHtmlActivity.this).registerReceiver(statusReceiver, wtFormFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Capture state is saved only while a temp file exists, under the same keys that
        // onRestoreInstanceState reads.
        if (capturedTempFile != null) {
            outState.putString("DocName", docName);
            outState.putBoolean("DocEditable", docEditable);
            outState.putString("CapturedTempFile", capturedTempFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first, and the cleanup follows it.
        super.onBackPressed();
        if (formType == 1) {
            // For micro-apps the download status may be reset, openLocalFile is called on the html
            // root, and every file the bridge recorded in fileUrlSet is encrypted again. An
            // encryption failure is logged, and the set is still cleared afterwards.
            String root = String.format("%s/html", appDirectoryPath);
            resetDownloadStatus();
            openLocalFile(root);
            // Encrypt again the custom object documents the microapp had decrypted.
            WebAppBridge bridge = jsHandler;
            WebAppBridge.log.logger.info("onBackPressed() : From HtmlJavaScriptInterface : Invoked");
            try {
                Set<String> decryptedFiles = bridge.fileUrlSet;
                if (decryptedFiles != null && decryptedFiles.size() > 0) {
                    WebAppBridge.log.logger.info("onBackPressed() : From HtmlJavaScriptInterface List files decrypted : filesUrlListForCustomObjDocs "
                            + bridge.fileUrlSet.toString());
                    for (String fileUrl : bridge.fileUrlSet) {
                        File file = new File(fileUrl);
                        bridge.fileCrypto.getFileEncryptor().encryptFile(file.getAbsolutePath());
                    }
                }
            } catch (Exception e1) {
                WebAppBridge.log.logger.error(StringHelpers.concatException("onBackPressed() : From HtmlJavaScriptInterface : - Exception occured while Encrypting mircoapp level object Documents : ",
                        e1));
            }
            // Clearing after the loop means a later back press will not encrypt the same files a
            // second time.
            bridge.fileUrlSet.clear();
        } else if (formType == 2) {
            // Work-type forms delete their extracted files, keeping the zip. A "post" form opened
            // with a load ID then goes on to that load's summary.
            deleteFormFiles(appDirectoryPath);
            if (loadId != null && "post".equalsIgnoreCase(workFormType)) {
                openLoadSummary(loadId, "loadOverview", true, true, null);
            }
        }
    }

    @Override
    public void onMicroAppUpdated(MicroApp microApp) {
        super.onMicroAppUpdated(microApp);
        String displayMessage;
        // A non-null micro-app means it was updated, null means it was deleted. The dialog is
        // shown only for micro-app forms, and its OK button finishes the activity.
        if (microApp != null) {
            displayMessage = getString(R.string.microapp_updated_message);
        } else {
            displayMessage = getString(R.string.microapp_deleted);
        }
        if (displayMessage != null && formType == 1) {
            DialogUtils.showConfirmDialog(CommonFormHtmlActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.app_name),
                    displayMessage, getString(R.string.dialog_button_ok), "", true, finishDialogListener, null);
        }
        // The refresh item is hidden for every form type.
        refreshVisible = false;
        invalidateOptionsMenu();
    }

    @Override
    public void onCallbackReceived(String result, boolean success, String
            requestid, String containerid) {
        // The result is passed to the JavaScript function named by the bridge's customCommand when
        // both are non-null; the success flag and the two IDs are not used.
        if (result != null && jsHandler.customCommand != null) {
            jsHandler.callJavascript(jsHandler.customCommand, result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        // Request 10 is the markup screen started from the request-1 result. With OK, a non-blank
        // DocPath and DocName give a success reply, and missing data or extras give a failure
        // reply with empty fields. Extras with a blank path or name leave result null, so the
        // callback gets null. A cancel also sends null; other result codes send nothing.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String docPath = extras.getString("DocPath");
                        String docName = extras.getString("DocName");
                        if (AndroidUtility.isNotBlank(docPath) && AndroidUtility.isNotBlank(docName)) {
                            result = buildCaptureResult(docName, docPath, true);
                        }
                    } else {
                        result = buildCaptureResult("", "", false);
                    }
                } else {
                    result = buildCaptureResult("", "", false);
                }

                jsHandler.callJavascript(jsHandler.callbackName, result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                jsHandler.callJavascript(jsHandler.callbackName, null);
            }
        } else if (requestCode == 12) {
            // Any result other than OK, cancel included, clears the scanned order list and calls
            // back with an empty string.
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    jsHandler.setScannedOrderNbrList("");
                    jsHandler.callJavascript(jsHandler.callbackName, "");
                } else {
                    jsHandler.setScannedOrderNbrList("");
                    jsHandler.callJavascript(jsHandler.callbackName, "");
                }
            } else {
                // With OK, the scan text comes from the scanResultData extra. Without data or
                // extras it stays "", but Bundle.getString gives null when that key is absent. The
                // same value is stored on the bridge and passed to the callback.
                String contents = "";
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        contents = extras.getString("scanResultData");
                    }
                }
                jsHandler.setScannedOrderNbrList(contents);
                jsHandler.callJavascript(jsHandler.callbackName, contents);
            }
        } else if (requestCode == 13) {

            // Request 13 is handled like request 10, but it also records the document name,
            // FILE_GUID, REFERECNCE_ID and fileCaptured; getInt gives 0 when the reference ID is
            // absent.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String docPath = extras.getString("DocPath");
                        String docName = extras.getString("DocName");
                        scannedDocName = docName;
                        fileGuid = extras.getString("FILE_GUID");
                        referenceId = extras.getInt("REFERECNCE_ID");
                        fileCaptured = true;
                        if (AndroidUtility.isNotBlank(docPath) && AndroidUtility.isNotBlank(docName)) {
                            result = buildCaptureResult(docName, docPath, true);
                        }
                    } else {
                        result = buildCaptureResult("", "", false);
                    }
                } else {
                    result = buildCaptureResult("", "", false);
                }

                jsHandler.callJavascript(jsHandler.callbackName, result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                jsHandler.callJavascript(jsHandler.callbackName, null);
            }
        } else if (requestCode == 1) {
            // A successful camera shot opens MarkableImageTakePictureActivity with the temp file,
            // document name, editable flag, and stop and load IDs. It is started with request code
            // 10, so its result comes back through the first branch. A cancelled shot sends
            // nothing to the page.
            if (resultCode == Activity.RESULT_OK) {
                Intent docIntent = new Intent(CommonFormHtmlActivity.this,
                        MarkableImageTakePictureActivity.class);
                int typecapture = 0;
                docIntent.putExtra("typeCapture", typecapture);
                docIntent.putExtra("DocName", docName);
                docIntent.putExtra("stopId", stopId);
                docIntent.putExtra("loadId", loadId);
                docIntent.putExtra("DocEditable", docEditable);
                docIntent.putExtra("CapturedTempFile", capturedTempFile.getAbsolutePath());
                docIntent.putExtra("RequestCode", 10);
                startActivityForResult(docIntent, 10);
            }
        }
    }

    /**
     * Web View Client Used for overriding webview events.
     */
    public class FormWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean processed = false;
            // tel: links never load in the WebView, since true is returned whatever happens. The
            // dialer opens only when a SIM is ready and call permission is held or granted; a
            // permanent denial shows the settings dialog.
            if (url.toLowerCase().startsWith("tel:")) {
                TelephonyManager telephonyManager = (TelephonyManager) CommonFormHtmlActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    if (DialogUtils.hasPermissions(CommonFormHtmlActivity.this, DialogUtils.getCallPermissions())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        DialogUtils.askPermissions(CommonFormHtmlActivity.this,
                                new PermissionCallback() {
                                    @Override
                                    public void onPermissionDeniedPermanently() {
                                        DialogUtils.showPermissionSettingsDialog(CommonFormHtmlActivity.this, getString(R.string.req_permission_title),
                                                getString(R.string.call_permission_request_denied_message), getString(R.string.go_app_settings), getString(R.string.cancel_cap));
                                    }

                                    @Override
                                    public void onPermissionDenied(List<String> deniedPermissions) {
                                        logger.logger.info("Permission denied for Profile Image captured.");
                                    }

                                    @Override
                                    public void onPermissionGranted(String... permissions) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                        startActivity(intent);
                                    }
                                }, DialogUtils.getCallPermissions());
                    }
                }
                return true;
            }

            if (url.toLowerCase().startsWith("CNTR://function=".toLowerCase())) {
                String functionname = "";
                String params = "";
                int paramsIndex = url.indexOf("?params=");
                if (paramsIndex != -1) {
                    functionname = url.substring("CNTR://function=".length(), url.indexOf("?params="));
                    params = url.substring(paramsIndex + "?params=".length(), url.length());
                } else {
                    functionname = url.substring("CNTR://function=".length(), url.length());
                }

                if (formType == 1) {
                    AndroidUtility.showToast(CommonFormHtmlActivity.this, "Function Name:" + functionname + " & Params:" + params, Toast.LENGTH_SHORT, false);
                    // close resets the status, opens the local html root and runs the back
                    // handling; back moves two entries back in the WebView history.
                    if ("close".equalsIgnoreCase(functionname)) {
                        String root = String.format("%s/html", appDirectoryPath);
                        resetDownloadStatus();
                        openLocalFile(root);
                        onBackPressed();
                    } else if ("back".equalsIgnoreCase(functionname)) {
                        webView.goBackOrForward(-2);
                    } else if (!"getValues".equalsIgnoreCase(functionname)
                            && !"deleteValues".equalsIgnoreCase(functionname)) {
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("command", functionname);
                        String name = null;
                        String value = null;

                        try {
                            JSONObject jobject = new JSONObject(params);
                            JSONArray jsonArray = jobject.names();
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                name = jsonArray.getString(i);
                                if (name.equalsIgnoreCase("eventdata")
                                        || name.equalsIgnoreCase("userdata")) {
                                    value = jobject.getJSONObject(name).toString();
                                } else {
                                    value = jobject.get(name).toString();
                                }
                                paramsMap.put(name, value);
                                if (logger.isDebugEnabled()) {
                                    logger.logger.debug("name:" + name + "& value:" + value);
                                }
                            }
                            for (String key : paramsMap.keySet()) {
                                if (logger.isDebugEnabled()) {
                                    logger.logger.debug("Key:" + key + " && Value:" + paramsMap.get(key));
                                }
                            }
                            if ("setValues".equalsIgnoreCase(functionname)) {
                                if (AndroidUtility.isNotEmpty(paramsMap.get("callback"))) {
                                    String callbackJson = paramsMap.get("callback");
                                }
                            } else if ("LoadPage".equalsIgnoreCase(functionname)) {
                            } else if ("modal".equalsIgnoreCase(functionname)) {
                            } else if ("alert".equalsIgnoreCase(functionname)) {
                                String title = paramsMap.get("title");
                                String message = paramsMap.get("message");
                                String buttons = paramsMap.get("buttons");
                                String callbaack = paramsMap.get("callback");

                                // The buttons value is itself parsed as JSON and its
                                // positivebtnText.msg is read; a missing key throws a
                                // JSONException that is caught and logged below.
                                if (AndroidUtility.isNotEmpty(title) && AndroidUtility.isNotEmpty(message) && AndroidUtility.isNotEmpty(buttons)
                                        && AndroidUtility.isNullOrEmpty(new JSONObject(buttons).getJSONObject("positivebtnText").getString("msg"))) {
                                    getString(R.string.dialog_button_ok);
                                }
                            }

                        } catch (JSONException e) {
                            logger.logger.error("Error in parsing params data.", e);
                        }
                    }
                    // For micro-apps, every CNTR call counts as processed. Work-type forms handle
                    // only close and back, which delete the extracted files before the back
                    // handling; anything else is logged. Either way true is returned, so the page
                    // never navigates to the CNTR URL.
                    processed = true;
                } else if (formType == 2) {
                    AndroidUtility.showToast(CommonFormHtmlActivity.this, "Function Name:" + functionname + " & Params:" + params, Toast.LENGTH_SHORT, false);
                    if ("close".equalsIgnoreCase(functionname) || "back".equalsIgnoreCase(functionname)) {
                        deleteFormFiles(appDirectoryPath);
                        onBackPressed();
                        processed = true;
                    }
                }
                if (!processed) {
                    logger.logger.info("some problem with microapp js handling");
                }
                return true;
            }

            // Any other URL gets the default WebViewClient decision.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Besides logging, work-type forms show the refresh item directly. refreshVisible is
            // not set, so the next menu preparation can hide the item again.
            logger.logger.error("Received Error in WebViewClient:ErrorCode:" + errorCode + " & description:" + description + " for Url:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (formType == 2) {
                if (refreshMenuItem != null) {
                    refreshMenuItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Chrome client that logs the console messages of the web page.
     */
    public class FormChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to the debug log before the default handling.
            logger.logger.debug("Console Message:" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

    }

    /**
     * BroadcastReceiver to receive the download status of the microapp or worktype form.
     */
    public class FormStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            // Only broadcasts whose FormGuid matches this form, ignoring case, are acted on; the
            // status comes from the formStatus int extra.
            if (extras != null && extras.getString("FormGuid").equalsIgnoreCase(formGuid)) {
                Integer microappStatus = extras.getInt("formStatus");
                // On 103 the refresh item is hidden. Unless the page is already loaded, the files
                // are prepared from the same root that onCreate uses, the loading dialog is
                // dismissed and the page is loaded.
                if (microappStatus == 103) {
                    refreshVisible = false;
                    if (!localFileLoaded) {
                        String root;
                        if (formType == 1) {
                            root = String.format("%s/html", appDirectoryPath);
                        } else {
                            root = appDirectoryPath;
                        }
                        fileManager.getFileEncryptor().prepareFiles(root, appZipPath);
                        dismissLoadingDialog();
                        loadFormPage();
                    }
                } else if (microappStatus == 104) {
                    refreshVisible = true;
                    AndroidUtility.showToast(context, "Load error page.", Toast.LENGTH_SHORT, false);
                    if (!localFileLoaded) {
                        dismissLoadingDialog();
                        showErrorPage();
                    }
                }
                // The menu is prepared again for every matching broadcast, whatever the status.
                invalidateOptionsMenu();
            }
        }
    }
}
