package bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.priralor.android.businessmodule.gcm.DIGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LoadSyncManager;

/** The system hands a push message to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class PushMessageTest {

    @Test
    public void aMessageBecomesANotificationAndIsAcknowledged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        DIGcmListenerService service = Robolectric.setupService(DIGcmListenerService.class);

        service.onMessageReceived(new RemoteMessage.Builder("dispatch@fcm").addData("messageId", "41")
                .addData("message", "Stop 3 was added").addData("custom", "{\"title\":\"Load L100\"}").build());

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(41);
        assertEquals("Load L100", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stop 3 was added", notification.extras.getString(Notification.EXTRA_TEXT));
        for (int i = 0; i < 50 && !BackgroundHost.server.acknowledgedMessages.contains("41"); i++) {
            Thread.sleep(100);
        }
        assertTrue(BackgroundHost.server.acknowledgedMessages.contains("41"));
    }

    @Test
    public void aCheckinCommandChecksIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        DIGcmListenerService service = Robolectric.setupService(DIGcmListenerService.class);

        service.onMessageReceived(new RemoteMessage.Builder("dispatch@fcm").addData("appcommand", "CHECKIN").build());

        // The check-in's reply hands the driver's new assignment to the load sync.
        for (int i = 0; i < 50 && !LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
    }

    @Test
    public void aNewTokenIsStoredAsTheRegistrationKey() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(DIGcmListenerService.class).onNewToken("token-7");
        assertEquals("token-7", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("registration_key", null));
    }
}
