package com.priralor.android.businessmodule.location;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.mdm.iosagent.xml.NotificationAckResponse;

import unnamed.BaseCallback;
import unnamed.AppContext;
import unnamed.AppLogger;
import unnamed.BaseActionHandler;
import unnamed.BaseDialogHandler;
import unnamed.CheckInTask;
import unnamed.ContextCallbackWorker;
import unnamed.NotificationAckHandler;
import unnamed.NotificationAckSender;
import unnamed.StopManager;
import unnamed.StringHelpers;

public class ReportLocationJobService extends JobIntentService {

  public ConnectivityManager connectivityManager;

  public static DICoreDBHelper dbHelper;

  public static AppLogger logger = new AppLogger(ReportLocationJobService.class);

  @Override
  public void onHandleWork(@NonNull Intent intent) {
    logger.log
        .info("DILocationTimerTask Reporting best location to the server");
    // check whether there is an active working session??, if not don't do
    // location tracking at all.
    UserSession userSession = null;
    try {
      if (dbHelper == null) {
        dbHelper = StopManager.getInstance(getApplicationContext()).dbHelper;
      }
      userSession = dbHelper.getUserSessionDao()
          .getBestAvailableSession();
    } catch (Exception exception) {
      logger.log.error(
          StringHelpers.appendException(exception,
              StringHelpers.newBuilderOf("DILocationTimerTask Exception fetching active session!")));
    }
    if (userSession != null) {
        // Check for network availability before starting the service!
      if (connectivityManager == null) {
        synchronized (DIReportLocationService.class) {
          if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          }
        }
      }
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      boolean isConnected = networkInfo != null && networkInfo.isConnected();
      if (isConnected) {
        BaseCallback apiClient = StopManager.getInstance(getApplicationContext()).syncHelper;
        if (apiClient != null) {
          // Start a check-in only when none is in progress.
          if (!CheckInTask.checkInInProgress) {
            BaseDialogHandler ct = StopManager.getInstance(getApplicationContext()).getTaskHelper();
            if (ct != null) {
              ct.sendCheckInRequest();
            } else {
              logger.log.error("DILocationTimerTask CheckInPresenter == NULL");
            }
          }
          ContextCallbackWorker fetchContactsUseCase = new ContextCallbackWorker(getApplicationContext(), apiClient);
          AppContext appContext = AppContext.getInstance(
                  fetchContactsUseCase.context);
          final BaseActionHandler<NotificationAckResponse> notificationAckHandler = new NotificationAckHandler(
                  fetchContactsUseCase.context, fetchContactsUseCase);
          if (notificationAckHandler.checkSession(
                  appContext.getServerConfig().getServiceUrl())) {
            appContext.taskDispatcher.postMessage(20, notificationAckHandler);
          }
          NotificationAckSender notificationAckSender = new NotificationAckSender(getApplicationContext(),apiClient);
          notificationAckSender.sendAck(null);
        }else {
          logger.log.error("DILocationTimerTask BaseViewListener == NULL");
        }
        DIEventSyncIntentService.startSync(getApplicationContext());
      } else {
        logger.log.error("DILocationTimerTask No network connection available.Didn't start the event sync at fixed duration.");
      }
    }
    ReportLocationReceiver.scheduleAlarm(getApplicationContext());
    stopSelf();
  }


}
