/*
 * Turns incoming push messages into stored records, follow-up server calls and status-bar
 * notifications. A shared helper from getInstance holds the context, the database helper and the
 * notification manager, and creates three notification channels on Oreo and later.
 * showNotification is the entry point: it skips empty or duplicate message ids, saves and
 * acknowledges the message, then either starts the registration or app-settings request for two
 * event codes or, for load events, flags the load, requests a check-in and broadcasts the load
 * details. It ends by posting a notification that opens the container activity, or by broadcasting
 * the text if that fails.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.APNSMessage;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIFetchAppSettingsResponse;
import com.priralor.mdm.iosagent.xml.CheckRegistrationResponse;

import java.util.Date;
import java.util.List;

public class NotificationHelper {
    public static AppLogger log = new AppLogger(NotificationHelper.class);
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built helper from any
     * thread.
     */
    public static volatile NotificationHelper instance;
    public NotificationManager notificationManager;
    public Context context;
    public DICoreDBHelper dbHelper;

    public NotificationHelper() {

    }

    /**
     * A null dbHelper is replaced by the one StopManager holds for this context, so the later DAO
     * calls always have a helper.
     */
    public NotificationHelper(DICoreDBHelper dbHelper, Context context) {
        this.context = context;
        this.dbHelper = dbHelper;
        if (dbHelper == null) {
            this.dbHelper = StopManager.getInstance(context).dbHelper;
        }
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on; on older versions NotificationCompat ignores the
        // channel id.
        if (AndroidUtility.isOreoOrLater()) {
            createNotificationChannels();
        }
    }

    /**
     * Only the first call builds the helper. Later calls return it and ignore their arguments, so
     * the first context and dbHelper passed are kept from then on.
     */
    public static NotificationHelper getInstance(DICoreDBHelper dbHelper, Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null)
                    instance = new NotificationHelper(dbHelper, context);
            }
        }
        return instance;
    }

    /**
     * Creating a channel whose id already exists does not add a second one, so this can run again
     * from getNotificationManager or showNotification. "DefaultChannel" is the id showNotification
     * posts on.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createNotificationChannels() {
        NotificationChannel serviceChannel = new NotificationChannel("ServiceChannel", "Default", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(serviceChannel);

        NotificationChannel notificationChannel = new NotificationChannel("DefaultChannel", "Standard", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);

        NotificationChannel eventChannel = new NotificationChannel("EventChannel", "Event Sync", NotificationManager.IMPORTANCE_LOW);

        // The event channel is fully silent: no sound, vibration, lights or badge, on top of low
        // importance.
        eventChannel.setSound(null, null);
        eventChannel.enableVibration(false);
        eventChannel.enableLights(false);
        eventChannel.setShowBadge(false);

        notificationManager.createNotificationChannel(eventChannel);
    }


    /**
     * Builds the app settings task and posts it to the dispatcher under code 24, but only when
     * checkSession accepts the service URL. A missing session or company code, or any exception,
     * is logged and nothing is sent.
     */
    public final void requestNewAppSettings(UserSession session) {
        log.logger.info("MQTT Inside getNewAppSeetings to get NewAppSettings from portal");
        try {
            if (session != null && session.getCompanyCode() != null) {
                ContextComponent component = new ContextComponent(context, StopManager.getInstance(context).syncHelper);
                BaseActionHandler<DIFetchAppSettingsResponse> apiRequest = new LiveTrackSettingsTask(component.context, component);
                if (apiRequest.checkSession(AppContext.getInstance(context).getServerConfig().getServiceUrl())) {
                    AppContext.getInstance(context).taskDispatcher.postMessage(24, apiRequest);
                } else {
                    ContextComponent.logger.logger.error("Do not have internet connectivity. So that not able trigger Fetch App Settings API.");
                }
            } else {
                log.logger.info("No active session is available. So no need to send getNewAppSeetings Request");
            }

        } catch (Exception exception) {
            log.logger.error("MQTT getNewAppSeetings() Exception = ", exception);
        }
    }

    /**
     * Follows the same flow as requestNewAppSettings, but the task carries the session's company
     * code, is checked against the registration URL and is posted under code 0.
     */
    public final void requestInstanceRegistration(UserSession session) {
        log.logger.info("Inside getNewInstanceUrl method to hit CheckRegistration");
        try {
            if (session != null && session.getCompanyCode() != null) {
                ContextComponent component = new ContextComponent(context, StopManager.getInstance(context).syncHelper);
                // invoke check registration API via notification

                String companyCode = session.getCompanyCode();
                BaseActionHandler<CheckRegistrationResponse> apiRequest = new NotificationCheckRegTask(component.context, component, companyCode);
                if (apiRequest.checkSession(AppContext.getInstance(context).getServerConfig().registrationServiceUrl)) {
                    AppContext.getInstance(context).taskDispatcher.postMessage(0, apiRequest);
                } else {
                    ContextComponent.logger.logger.error("Do not have internet connectivity. So that not able trigger Instance Switch AppRegister.");
                }

            } else {
                log.logger.info("No active session is available. So no need to send Notification check registration");
            }

        } catch (Exception e) {
            log.logger.error("Exeption while doing getNewInstanceUrl", e);
        }
    }

    /**
     * Creates the manager lazily. On Oreo or later it creates the channels only when none are
     * registered yet.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (AndroidUtility.isOreoOrLater()) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                if (channels == null || channels.size() <= 0) {
                    createNotificationChannels();
                }
            }
        }
        return notificationManager;
    }


    /**
     * messageId must be a decimal integer string, because it becomes both the stored message id
     * and the status-bar notification id. A non-null userId must also parse as an integer.
     * showLoadingDialog controls the in-app broadcast for load events, and useBackHaul controls
     * the load flag.
     */
    public void showNotification(String messageId, String customData, String apnsMessage, String userId, boolean showLoadingDialog, boolean useBackHaul) {

        //-------START------ check if messageId is not empty and not null AND add it in database--------

        if (messageId != null && !messageId.isEmpty()) {

            // A non-numeric id throws NumberFormatException out of this method before anything is
            // stored.
            Integer apnsMsgId = Integer.parseInt(messageId);

            boolean hasMessageIdExists = false;
            // If the lookup throws, hasMessageIdExists stays false and the message is processed as
            // new.
            try {
                hasMessageIdExists = dbHelper.getApnsDao().hasMessageIdExists(apnsMsgId) > 0;
            } catch (Exception exception) {
                log.logger.error("Exception while getting APN Message ID count.");
            }
            // A message id already in the table stops processing here: no ack, no request and no
            // notification.
            if (hasMessageIdExists) {
                log.logger.error("Message Id already exist!!");
                return;
            }
            UserSession session = SessionUtils.getSession(dbHelper);
            APNSMessage apnsMsg = new APNSMessage();
            apnsMsg.setCustom(customData);
            apnsMsg.setMessage(apnsMessage);
            apnsMsg.setMessageId(apnsMsgId);
            apnsMsg.setReceivedDTTM(new Date());
            apnsMsg.setStatus(0);

            // The user id comes from the explicit argument first, then from the active session.
            // With neither, it stays unset.
            if (userId != null) {
                apnsMsg.setUserId(Integer.parseInt(userId));
            } else if (session != null) {
                apnsMsg.setUserId(session.getUserId());
            } else {
                log.logger.info("Active Session is null");
            }
            try {
                // The ack is sent only after the save succeeds. A failure in either is logged, and
                // processing still goes on to the event handling.
                dbHelper.getApnsDao().createOrUpdate(apnsMsg);
                NotificationAckSender notificationAckSender = new NotificationAckSender(context, StopManager.getInstance(context).syncHelper);
                notificationAckSender.sendAck(apnsMsgId);
            } catch (Exception exception) {
                log.logger.error("Exception saving apns message!!", exception);
            }

            // Event code 6005 starts the instance registration request and returns, so no
            // notification is shown for it. The catch runs only if that call throws, and then
            // processing falls through.
            if (MessageParser.getInstance().getEventCode(apnsMsg) != null
                    && MessageParser.getInstance().getEventCode(apnsMsg).equals("6005")) // For Instance URL Switch
            {
                try {
                    requestInstanceRegistration(session);
                    return;
                } catch (Exception e) {
                    log.logger.error("Exception while processing Retain Login Session EventCode", e);
                }
            }

            // Event code 6006 does the same for the app settings request.
            if (MessageParser.getInstance().getEventCode(apnsMsg) != null
                    && MessageParser.getInstance().getEventCode(apnsMsg).equals("6006")) // For App Settings Update
            {
                try {
                    requestNewAppSettings(session);
                    return;
                } catch (Exception e) {
                    log.logger.error("Exception while processing App Settings update EventCode", e);
                }
            }

            // The defaults are the title "New Message" and the raw apnsMessage as text. Each is
            // replaced when the parser finds a title or message text in the stored message.
            String notTitle = "New Message";
            String notText = apnsMessage;
            if (MessageParser.getInstance().getTitle(apnsMsg) != null)
                notTitle = MessageParser.getInstance().getTitle(apnsMsg);

            if (MessageParser.getInstance().getMessageText(apnsMsg) != null)
                notText = MessageParser.getInstance().getMessageText(apnsMsg);


            // The load branch needs an event code, a load id and an active session. A message with
            // a code but no load id only logs its text and still gets a notification.
            if (MessageParser.getInstance().getEventCode(apnsMsg) != null
                    && MessageParser.getInstance().getLoadId(apnsMsg) != null && session != null) {
                boolean isCheckInSent = false;

                try {

                    //-------START------ To check load Id and if valid create backhaul flag and store it into Dilaod Dao--------

                    try {
                        // With backhaul enabled and the RememberMe preference set, the matching
                        // load is marked as updating. A missing load is skipped, and any error
                        // here is logged without stopping the check-in.
                        if (useBackHaul && AndroidUtility.getBooleanPref(context, "RememberMe")) {
                            String loadId = MessageParser.getInstance().getLoadId(apnsMsg);
                            DILoad diLoad = dbHelper.getLoadDao().queryForId(loadId);
                            if (diLoad != null) {
                                diLoad.setUpdateInProgress(true);
                                dbHelper.getLoadDao().createOrUpdate(diLoad);
                                log.logger.info("backhaul updating load from notification setUpdateInProgress is TRUE for load id:" + diLoad.getLoadId());
                            }
                        }
                    } catch (Exception exception) {
                        log.logger.info("Exception occured for backhaulfaunctionality" + exception.getMessage());
                    }

                    //-------END------ To check load Id and if valid create backhaul flag and store it into Dilaod Dao--------


                    if (!CheckInTask.checkInInProgress && (StopManager.getInstance(context)).lastUserId != null) {
                        // Reached only when no check-in is in progress and StopManager has a last
                        // user id. A null task helper skips the request without logging.
                        BaseDialogHandler taskHelper = (StopManager.getInstance(context)).getTaskHelper();
                        if (taskHelper != null)
                            taskHelper.sendCheckInRequest();
                    } else
                        log.logger.info("First Checkin Request should go after LoadAssignmentList Request. So that blocked in Notification channel.");
                    // Set whether or not a request went out, as long as nothing above threw. It
                    // stays false only after an exception.
                    isCheckInSent = true;

                } catch (Exception e) {
                    log.logger.info("sending background CheckInRequest list sync request.");
                }

                // The local broadcast carries the load id, message text, event code and message
                // id. Its showLoadingDialog extra holds isCheckInSent, not the parameter.
                if (showLoadingDialog) {
                    String loadId = MessageParser.getInstance().getLoadId(apnsMsg);
                    String loadMessage = MessageParser.getInstance().getMessageText(apnsMsg);
                    String loadEventCode = MessageParser.getInstance().getEventCode(apnsMsg);

                    Intent intent = new Intent("di.intent.action.receivedGCMmessage");
                    intent.putExtra("gcmLoadMessage", loadMessage);
                    intent.putExtra("apnsMessageID", messageId);
                    intent.putExtra("gcmLoadEventCode", loadEventCode);
                    intent.putExtra("gcmLoadId", loadId);
                    intent.putExtra("showLoadingDialog", isCheckInSent);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            } else {
                log.logger.info(apnsMessage);
            }

            // ---------------------- NOTIFICATION SHOW IN STATUS BAR -----------------------

            try {
                // The activity class is loaded by name, so a missing class throws here and sends
                // control to the fallback broadcast below.
                Intent intent = new Intent(context, Class.forName("com.priralor.di.android.activities.BaseContainerActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // FLAG_IMMUTABLE is added from Android M on. With request code 0 and
                // FLAG_UPDATE_CURRENT, each notification reuses and refreshes the same pending
                // intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

                Bitmap androidDefLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.di_notification_fcm);

                // Posted on DefaultChannel, the high-importance channel created above. The title
                // and text also fill the expanded big-text view.
                Notification notify = new NotificationCompat.Builder(context, "DefaultChannel")
                        .setSmallIcon(R.drawable.di_notification_fcm)
                        .setContentTitle(notTitle)
                        .setContentText(notText)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(notTitle).bigText(notText))
                        .setPriority(Notification.PRIORITY_HIGH).setLargeIcon(androidDefLogo)
                        .setAutoCancel(true).build();
                // The default notification sound is played separately; a failure here is logged
                // and does not stop the notification.
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(context, notification);
                    r.play();
                } catch (Exception e) {
                    log.logger.info("Exception occur file playing sound");
                }

                // Gets the manager if it is unset, creating the channels on Oreo or later.
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (AndroidUtility.isOreoOrLater()) {
                        createNotificationChannels();
                    }
                }
                // The notification id is the numeric message id, so messageId "42" posts
                // notification 42. Duplicates never reach here, since they return early.
                notificationManager.notify(apnsMsg.getMessageId().intValue(), notify);
            } catch (Exception e) {
                // Any failure in building or posting the notification falls back to a local
                // broadcast with the message id, text and title, for in-app receivers.
                Intent intent = new Intent("di.intent.action.sendNotificationGCM");
                intent.putExtra("apnsMessageID", messageId);
                intent.putExtra("apnsMessageStr", notText);
                intent.putExtra("apnsMessageTitle", notTitle);

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Class Not found for Notification BaseContainerActivity")));
            }
            // ---------------------- END NOTIFICATION SHOW IN STATUS BAR -----------------------

        } else {
            // A null or empty messageId is only logged; nothing is stored or shown.
            log.logger.error("Message Id cannot be empty!!");
        }
    }
}
