/*
 * Sets up the application process at start. It stores itself in a static field, deletes four files
 * once per install, prepares the documents folder, and configures logback for logcat and a daily
 * rolling log file. It then starts ACRA crash reporting, schedules the TOU alarm and prunes old
 * temporary and log files. The database helper and feedback reporter are built lazily and then
 * reused; building the reporter also builds the helper, because the reporter receives it. Other
 * code reads settings such as instance, debuggable and logLevel from public fields.
 */
package com.priralor.di.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.StatusPrinter;

import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.libs.ormlitecipher.OrmliteSqlApplication;
import com.priralor.di.android.receivers.TouBroadCastReceiver;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.ToastConfigurationBuilder;
import org.acra.data.StringFormat;
import org.slf4j.LoggerFactory;

import unnamed.AndroidUtility;
import unnamed.AppBuildConfig;
import unnamed.AppConstants;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.DeliveryDatabaseHelper;
import unnamed.LogConfig;
import unnamed.LogFileUtils;
import unnamed.StopManager;
import unnamed.SyncConstants;

public class DeliverItApplication extends OrmliteSqlApplication {

    public static AppLogger classLogger = new AppLogger(DeliverItApplication.class);

    public DeliveryDatabaseHelper appSupportHelper;



    /**
     * Null until onCreate runs; it is set right after the superclass start.
     */
    public static DeliverItApplication instance = null;
    public HashMap<String, List<Comment>> commentsByActivity = new HashMap<>();

    public StopManager feedbackReporter;

    public boolean debugMode;
    public boolean debuggable = false;
    /**
     * Shows the registration-URL field on the login and password-reset screens, so that a run can
     * point the app at another registration server (e.g. the stand-in on this machine).
     */
    public boolean localAppRegisterEnabled = false;
    /**
     * Starts at the info level; onCreate switches it to trace for debuggable builds and passes it
     * to LogConfig.
     */
    public Level logLevel = SyncConstants.infoLogLevel;

    /**
     * Builds the reporter on the first call and returns the same object afterwards, filled with
     * the app name as device id, a fixed login name, the debuggable value and the database helper.
     */
    public StopManager getFeedbackReporter() {
        if (feedbackReporter == null) {
            feedbackReporter = StopManager.getInstance(getApplicationContext());
            feedbackReporter.loginName = "com.nuvizzapps.DeliverIt";
            feedbackReporter.deviceId = getResources().getString(R.string.app_name);
            String emailId = getResources().getString(R.string.feedback_emailid);

            // The boolean is copied when the reporter is built, so later changes to debuggable do
            // not reach it; onCreate asks for the reporter before it computes debuggable.
            feedbackReporter.initialized = debuggable;
            feedbackReporter.dbHelper = getAppSupportHelper();
        }
        return feedbackReporter;
    }


    public DeliveryDatabaseHelper getAppSupportHelper() {
        if (appSupportHelper == null)
            appSupportHelper = new DeliveryDatabaseHelper(this);

        return appSupportHelper;
    }


    public AlarmManager alarmManager;
    public PendingIntent touAlarmIntent ;
    /**
     * Sets a one-shot wall-clock alarm that wakes the device and broadcasts to
     * TouBroadCastReceiver when the grace period after the stored registration time ends. Example:
     * a grace period of 30 moves the calendar 30 days ahead at the same clock time, which differs
     * from adding 30 × 86,400,000 ms by an hour across a daylight-saving change.
     */
    public void scheduleTouAlarm( ){

        long regDate = AndroidUtility.getLongPref(this, "GracePeriodPref");

        // A stored value of zero means no registration time, and then nothing is scheduled.
        if(0 != regDate){
            // The grace period arrives as a string, and a non-numeric value makes Integer.valueOf
            // throw out of this method and out of onCreate.
            int touGraceDays = Integer.valueOf(CompanySettings.getInstance(this).getTouGracePeriod());

            Calendar expCal = Calendar.getInstance();
            expCal.setTimeInMillis(regDate);
            expCal.add(Calendar.DAY_OF_MONTH, touGraceDays);

            Intent intent = new Intent(this,TouBroadCastReceiver.class);
            // Request code 0 with the same intent yields the same PendingIntent on every call, and
            // AlarmManager.set replaces an alarm with an equal PendingIntent, so repeated calls
            // leave one alarm.
            touAlarmIntent = PendingIntent.getBroadcast(this,
                    0, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager = (AlarmManager) getSystemService(this.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP,expCal.getTimeInMillis(),touAlarmIntent);

            classLogger.logger.info("Registered Alarm for New TOU" + expCal.getTime().toString());
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // The "fixed" flag in a private preferences file keeps these deletions to a single run
            // per install; any exception is swallowed so startup continues.
            final SharedPreferences fixPrefs = getSharedPreferences("google_bug_154855417", MODE_PRIVATE);
            if (!fixPrefs.contains("fixed")) {
                File corruptedZipFile = new File(getFilesDir(), "ZoomTables.data");
                File corruptedZipFile2 = new File(getFilesDir(), "SavedClientParameters.data.cs");
                File corruptedZipFile3 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                File corruptedZipFile4 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());

                corruptedZipFile.delete();
                corruptedZipFile2.delete();
                corruptedZipFile3.delete();
                corruptedZipFile4.delete();

                fixPrefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception ex) {
        }

        // Computed only when nothing has set the path yet; the docs folder in the private files
        // directory is created if it is missing.
        if(SyncConstants.rootDocsPath == null) {
            File docs = getFileStreamPath("docs");

            if (!docs.exists())
                docs.mkdirs();
            SyncConstants.rootDocsPath = docs.getAbsolutePath();
            classLogger.logger.info("App Root docs folder path:" + SyncConstants.rootDocsPath);
        }

        String docsInternalPath = SyncConstants.rootDocsPath;

        StopManager fbReporter = getFeedbackReporter();

        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        if (debuggable)
            logLevel = SyncConstants.traceLogLevel;

        // Logger configuration: logcat output plus a (rolling) log file
        String appName = getResources().getString(R.string.app_name);
        int localNotificationId = AppConstants.notificationId;
        LogConfig.logName = appName;
        LogConfig.maxLogFiles = 5;
        LogConfig.logEnabled = true;
        LogConfig.logLevel = logLevel;
        LogConfig.fileLogEnabled = true;
        int maxHistory = LogConfig.maxLogFiles;

        // Stopping the context resets any configuration loaded earlier, so only the appenders
        // added below stay on the root logger.
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        loggerContext.stop();

        Logger rootLogger = (Logger) LoggerFactory.getLogger("ROOT");
        rootLogger.setLevel(LogConfig.logLevel);

        PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
        logcatEncoder.setContext(loggerContext);
        logcatEncoder.setPattern("[%thread] %msg%n");
        logcatEncoder.start();

        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(loggerContext);
        logcatAppender.setEncoder(logcatEncoder);
        logcatAppender.start();
        rootLogger.addAppender(logcatAppender);

        FileAppender<ILoggingEvent> fileAppender;
        if (LogConfig.fileLogEnabled) {
            RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
            fileAppender = rollingFileAppender;
            fileAppender.setAppend(true);
            fileAppender.setContext(loggerContext);
            String logDir = LogFileUtils.getLogDirectory(this);
            if (logDir != null) {
                // The daily date pattern rolls the file each day, the .zip ending makes logback
                // compress closed files, and maxHistory keeps five periods of archives. When no
                // log directory is returned, no rolling policy is attached.
                String fileNamePattern = logDir + File.separator + LogConfig.logName + "_" + "%d{yyyy-MM-dd}.zip";
                TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();
                rollingPolicy.setFileNamePattern(fileNamePattern);
                rollingPolicy.setMaxHistory(LogConfig.maxLogFiles);
                rollingPolicy.setParent(fileAppender);
                rollingPolicy.setContext(loggerContext);
                rollingPolicy.start();
                rollingFileAppender.setRollingPolicy(rollingPolicy);
            }
            PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
            fileEncoder.setPattern("%d{HH:mm:ss.SSS} %-5level %logger{36} - %msg%n");
            fileEncoder.setContext(loggerContext);
            fileEncoder.start();
            fileAppender.setEncoder(fileEncoder);
            rollingFileAppender.start();
        } else {
            // On this path a single non-rolling file named logName plus ".log" is used, and only
            // when a log directory exists.
            PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
            fileEncoder.setContext(loggerContext);
            fileEncoder.setPattern("%d{HH:mm:ss.SSS} %-5level %logger{36} - %msg%n");
            fileEncoder.start();
            fileAppender = new FileAppender<>();
            fileAppender.setContext(loggerContext);
            String logDir = LogFileUtils.getLogDirectory(this);
            if (logDir != null) {
                fileAppender.setFile(logDir + File.separator + String.format("%s.log", LogConfig.logName));
            }
            fileAppender.setEncoder(fileEncoder);
            fileAppender.start();
        }
        rootLogger.addAppender(fileAppender);
        // Prints logback's internal status messages, including any errors from starting the
        // appenders above.
        StatusPrinter.print(loggerContext);

        // Crash reports are sent as JSON, AppBuildConfig supplies their build fields, and the
        // toast plugin shows the crash text to the user.
        final CoreConfigurationBuilder builder = new CoreConfigurationBuilder();
        builder.withBuildConfigClass(AppBuildConfig.class)
                .withReportFormat(StringFormat.JSON);

        builder.withPluginConfigurations(
                new ToastConfigurationBuilder()
                        .withText(getString(R.string.app_crash_toast_text))
                        .build()
        );
        //now init ACRA
        ACRA.init(this, builder);

        scheduleTouAlarm();


        // Clean up temporary captured documents and log files older than five days
        String path = getFilesDir().getParentFile().getAbsolutePath();
        File dir = new File(path);
        for (File f : dir.listFiles()) {
            if (f.isDirectory() && f.exists()) {
                if (f.getName().equalsIgnoreCase("files")) {
                    for (File file : f.listFiles()) {
                        if (file.isDirectory()) {
                            if (file.getName().equalsIgnoreCase("docs")) {
                                for (File d : file.listFiles()) {
                                    if (d.getName().equalsIgnoreCase("captureddocs")) {
                                        for (File capturedDoc : d.listFiles()) {
                                            // Any name that contains ".tmp" is deleted, not only
                                            // names that end with it, so "a.tmp.jpg" is removed
                                            // too.
                                            if (capturedDoc.getName().contains(".tmp")) {
                                                capturedDoc.delete();
                                            }
                                        }
                                    }
                                }
                            }
                            else if (file.getName().equalsIgnoreCase("logs")) {
                                File[] logs = file.listFiles();

                                Calendar now = Calendar.getInstance();
                                for (File logFile : logs) {
                                    if (logFile.exists() || logFile.isFile()) {
                                        long diffInMillis = now.getTimeInMillis() - logFile.lastModified();
                                        // Integer division floors the age to whole days: a file 4
                                        // days 23 hours old gives 4 and stays, while one 5 days
                                        // old gives 5 and is deleted.
                                        if ((diffInMillis / (1000 * 60 * 60 * 24)) >= 5) {
                                            logFile.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                }
            }
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs the event after the framework's handling; nothing is released here.
        classLogger.logger.error("Application:onLowMemory!!!!!!!!!!!!!!!!!!!");
    }



}
