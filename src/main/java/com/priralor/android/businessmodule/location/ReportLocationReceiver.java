package com.priralor.android.businessmodule.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;

import unnamed.AppLogger;
import unnamed.StopManager;
import unnamed.StringHelpers;

public class ReportLocationReceiver extends BroadcastReceiver {

  public static AppLogger logger = new AppLogger(ReportLocationReceiver.class);
  public static DICoreDBHelper dbHelper;
  public static AgentConfigData agentConfig;

  public static PendingIntent getAlarmIntent(Context context) {
    Intent intent = new Intent(context, ReportLocationReceiver.class);
    intent.setAction("com.priralor.android.intent.action.ALARM");
    return PendingIntent
        .getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  public static void scheduleAlarm(Context context) {
    logger.log.info("Scheduling location timer-Start Alarm");
    // Cancel previous
    cancelAlarm(context);
    try {
      try {
        if (dbHelper == null) {
          dbHelper = StopManager.getInstance(context).dbHelper;
        }
        agentConfig = dbHelper.getAgentConfigDao().queryBuilder().queryForFirst();
      } catch (Exception exception) {
        logger.log.error("Exception retrieving agent config from db!!" + exception.toString());
      }
      long timerIntervalInMilliseconds = 600000;
      if (agentConfig != null) {
        if (agentConfig.isEmergencyMode()) {
          timerIntervalInMilliseconds =
              agentConfig.getGpsEmergPollingFrequency() * 1000;
        } else {
          timerIntervalInMilliseconds =
              agentConfig.getGpsNormalPollingFrequency() * 1000;
        }
      }
      logger.log.info("DILocationTimerTask startTimer timerIntervalInMilliseconds = " + timerIntervalInMilliseconds);
      long episodeTime = System.currentTimeMillis() + timerIntervalInMilliseconds;
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // If build version < M use the traditional method!
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        am.setExact(AlarmManager.RTC_WAKEUP, episodeTime,
            getAlarmIntent(context)
        );
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, episodeTime,
            getAlarmIntent(context)
        );
      }
    } catch (Exception exception) {
      logger.log.error(StringHelpers.appendException(exception,
          StringHelpers.newBuilderOf("Exception starting alarm by as per agent config!!")));
    }
  }

  public static void cancelAlarm(Context context) {
    logger.log.info("Stopping location timer - Stop Alarm");
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(getAlarmIntent(context));
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (dbHelper == null) {
      dbHelper = StopManager.getInstance(context).dbHelper;
    }
      ReportLocationJobService.dbHelper = dbHelper;
      JobIntentService
          .enqueueWork(context, ReportLocationJobService.class, 999,
              intent);
  }
}
