/*
 * Gates the user on accepting one terms-of-use record before going on. The record is looked up
 * from the touId extra and the session user. Its file is either found on disk or requested from
 * TouDownloader, whose onTouFilePath callback stores the path. Both accept and termsOfUse need
 * that path, and show a download-failed alert while it is null. Accepting writes an event row plus
 * an ObjectRef linking it to the record, starts event sync, stamps the acceptance time, cancels
 * the application's pending TOU alarm and zeroes the grace-period preference. The company logo, or
 * the company name in its place, is refreshed on every start and resume.
 */
package com.priralor.di.android.activities;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;

import unnamed.DIBaseActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.DialogUtils;
import unnamed.EventConverter;
import unnamed.SessionUtils;
import unnamed.StopManager;
import unnamed.TouDownloader;

public class TermsOfUseMainActivity extends DIBaseActivity {
    public static AppLogger log = new AppLogger(TermsOfUseMainActivity.class);

    /**
     * Used only for its file encryptor, which wraps each logo decode in loadCompanyLogo.
     */
    public StopManager fileGuard;
    public TextView companyNameText;
    public String fromScreen;
    /**
     * Stays null until loadTouFile finds the file or the downloader reports it through
     * onTouFilePath; null means there is no file to view or accept.
     */
    public String touFilePath = null;

    /**
     * Null when the intent had no extras, and -1 when the extra was missing; both skip the lookup.
     */
    public Integer touId;
    public boolean fromReceiver;
    public AppTou tou;
    public ImageView companyIcon;
    public TouDownloader touDownloader;


    @Override
    public void refreshData() {
        super.refreshData();
        if (null != touId && -1 != touId)
            tou = findTou(touId, getUserSession().getUserId());
        if (null != tou) {
            loadTouFile(tou);
        }
    }

    @Override
    public void showDialogForCode(int code) {
        // Code 103 is raised by onBackPressed when opened from LoginActivity. The positive button
        // sends the whole task to the background instead of finishing, and the negative button
        // only dismisses. One listener serves both buttons, so it branches on which.
        if (code == 103) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        TermsOfUseMainActivity.this.moveTaskToBack(true);
                    }
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                    }

                }
            };
            DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                    getLocalizedString(R.string.app_name).toString(),
                    getLocalizedString(R.string.dialog_app_minimize),
                    true,
                    onClickListener, onClickListener);
        } else {
            super.showDialogForCode(code);
        }
    }

    public void accept(View v) {

        if (null != touFilePath) {
            AppTou appTou = tou;
            try {
                // The event is built from the session and the current location, with status code
                // "7034".
                Event event = EventConverter.getInstance().createEventWithStatus("7034", getUserSession(), getCurrentLocationData(), null, false);
                // creates an event record
                getDatabaseHelper().getEventDao().create(event);
                ObjectRef objectRef = ObjectRef.createObjRef("Event", String.valueOf(event.getEventId()), "AppTou", String.valueOf(appTou.getTouId()));

                getDatabaseHelper().getObjectRefDao().create(objectRef);

                // The execution status is changed to 0 only after the link row exists, and sync is
                // started after that update.
                event.setExecutionStatus(0);
                getDatabaseHelper().getEventDao().update(event);

                DIEventSyncIntentService.startSync(getDeliverItApp());
            } catch (SQLException sqe) {
                // On a database error the method returns, leaving the acceptance time, alarm and
                // screen untouched.
                log.logger.error("Exception when requestForLoadDeparture");
                return;
            }
            // This runs only after the event block succeeded, so the acceptance time is saved
            // with a matching event.
            try {
                // The acceptance timestamp comes from DIDateUtility.getLocalDateToGMT.
                Date now = DIDateUtility.getLocalDateToGMT(null);
                tou.setAcceptedDTTM(now);
                getDatabaseHelper().getAppTouDao().update(tou);
            } catch (SQLException e1) {
                log.logger.info("Exception whie saving accepted Time" + tou.getAcceptedDTTM());
                return;
            }
            DeliverItApplication application = getDeliverItApp();
            AlarmManager alarmManager = application.alarmManager;
            // The alarm is cancelled only when both the manager and the pending intent are held on
            // the application.
            if (alarmManager != null) {
                PendingIntent touAlarmIntent = application.touAlarmIntent;
                if (touAlarmIntent != null) {
                    alarmManager.cancel(touAlarmIntent);
                }
            }
            AndroidUtility.setLongPref(TermsOfUseMainActivity.this, "GracePeriodPref", 0L);
            // When launched from a receiver the screen only finishes, returning to whatever was
            // underneath; otherwise it opens assignments first.
            if (!fromReceiver) {
                openAssignmentsActivity(null);
            }
            finish();
        } else {
            DialogUtils.showAlertDialog(TermsOfUseMainActivity.this, getSupportFragmentManager(),
                    getString(R.string.app_name), getString(R.string.alert_dialog_touappdownload_failed), true);
        }
    }

    @Override
    public void onTouFilePath(String touFilePath) {
        super.onTouFilePath(touFilePath);
        this.touFilePath = touFilePath;
    }

    @Override
    public void onTouSetCompany() {
        DIBaseActivity.logger.logger.info("TOU SetCompany");
        // No record yet, so there is no company code to resolve a logo from.
        if (null == tou) {
            return;
        }

        String companyCode = tou.getCompanyCode();
        // Resolves downloads/<companyCode>/companylogo/companylogo.png using the record's company
        // code.
        File file = resolveAppFile(getBaseContext(), String.format("downloads/%s/companylogo/", companyCode), "companylogo.png");
        // Each loadCompanyLogo call decrypts and encrypts the file again separately. The file is
        // decoded twice when the logo is usable.
        if (file.exists() && loadCompanyLogo(file.toString()) != null) {
            companyIcon.setImageDrawable(loadCompanyLogo(file.toString()));
            companyNameText.setVisibility(View.GONE);
            companyIcon.setVisibility(View.VISIBLE);
        } else {
            companyNameText.setVisibility(View.VISIBLE);
            // Name precedence: the record's company name, then the session's, and otherwise the
            // text view is left as it was.
            if (null != tou.getCompanyName()) {
                companyNameText.setText(tou.getCompanyName());
            } else if (null != SessionUtils.getSession(getDatabaseHelper()) && null != SessionUtils.getSession(getDatabaseHelper()).getCompanyName()) {
                companyNameText.setText(SessionUtils.getSession(getDatabaseHelper()).getCompanyName());
            }
            companyIcon.setVisibility(View.GONE);
            if (null != tou) {
                // While the logo is missing, each start and resume asks TouDownloader again,
                // passing true as the second flag, where loadTouFile passes false.
                touDownloader.download(tou, true, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only when opened from LoginActivity does back ask before minimizing; from anywhere else
        // it just finishes.
        if (null != fromScreen && fromScreen.equalsIgnoreCase("LoginActivity"))
            showDialogForCode(103);
        else
            finish();
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tou_main);
        fileGuard = getDeliverItApp().getFeedbackReporter();
        // Created before the lookup because loadTouFile below may call download.
        touDownloader = new TouDownloader(this, this);
        companyNameText = (TextView) findViewById(R.id.companyName);
        companyIcon = (ImageView) findViewById(R.id.company_icon);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt falls back to -1 when the key is absent.
            touId = extras.getInt("touId", -1);
            fromScreen = extras.getString("fromScreen");
            fromReceiver = extras.getBoolean("fromReceiver", false);
        }
        if (null != touId && -1 != touId)
            tou = findTou(touId, getUserSession().getUserId());
        // StopManager.loggedIn is a class-level flag, so the location service is started once per
        // process, not once per visit. On Android O and later it must be started as a foreground
        // service.
        if (!StopManager.loggedIn) {
            if (AndroidUtility.isOreoOrLater()) {
                startForegroundService(new Intent(TermsOfUseMainActivity.this, DIReportLocationService.class));
            } else {
                startService(new Intent(TermsOfUseMainActivity.this, DIReportLocationService.class));
            }
            StopManager.loggedIn = true;
        }
        if (null != tou) {
            loadTouFile(tou);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onTouSetCompany runs on each resume as well as each start.
        onTouSetCompany();
    }

    @Override
    public void onStart() {
        super.onStart();
        onTouSetCompany();
    }

    public final void loadTouFile(AppTou tou) {
        try {
            // The file is located by the record's version and the session's company code, not the
            // record's.
            File touFile = DIBaseActivity.getTouFile(tou.getVersion(), getUserSession().getCompanyCode(), getBaseContext());
            if (touFile.exists()) {
                touFilePath = touFile.getAbsolutePath();
            } else {
                // A missing file triggers a download, and touFilePath stays null until
                // onTouFilePath delivers the path.
                touDownloader.download(tou, false, true);
            }
        } catch (Exception e) {
            // Any failure is only logged, and touFilePath keeps its previous value.
            log.logger.info("Exception while fetching TOU file");
        }
    }

    /**
     * Returns null when no row matches the id and user or the query throws.
     */
    public final AppTou findTou(int touId, int userId) {
        AppTou tou = null;
        try {
            tou = getDatabaseHelper().getAppTouDao().findbyIdAndUserId(touId, userId);
        } catch (Exception sqe) {
            log.logger.info("Exception while getting AppTou for id:" + touId);
        }
        return tou;
    }

    /**
     * The logo, kept encrypted on disk, is decrypted only for the decode. Drawable.createFromPath
     * returns null when the file cannot be decoded.
     */
    public final Drawable loadCompanyLogo(String imgPath) {
        fileGuard.getFileEncryptor().decryptFile(imgPath);
        Drawable result = Drawable.createFromPath(imgPath);
        fileGuard.getFileEncryptor().encryptFile(imgPath);
        return result;
    }

    public void termsOfUse(View v) {
        if (null != touFilePath) {
            Intent intent = new Intent(this, TermsOfUseContentActivity.class);
            // These keys are read back by TermsOfUseContentActivity.onCreate.
            intent.putExtra("touFilePath", touFilePath);
            intent.putExtra("touVersion", tou.getVersion());
            intent.putExtra("comapnyName", tou.getCompanyName());
            startActivity(intent);
        } else {
            DialogUtils.showAlertDialog(TermsOfUseMainActivity.this, getSupportFragmentManager(), getString(R.string.app_name),
                    getString(R.string.alert_dialog_touappdownload_failed), true);
        }
    }
}
