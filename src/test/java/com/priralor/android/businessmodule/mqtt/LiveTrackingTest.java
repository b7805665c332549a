package com.priralor.android.businessmodule.mqtt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import bg.BackgroundHost;
import server.DispatchServer;
import unnamed.ContextComponent;
import unnamed.DeviceRegistrationTask;
import unnamed.LocationTracker;
import unnamed.StopManager;

/**
 * Live tracking as the app runs it: with ENABLE_LIVE_DEVICE_TRACKING on, a location fix finds no
 * broker connection, so the device registers at the dispatch stand-in, connects to the TLS broker
 * it names with the JWT it hands out, and the next fix reaches a subscriber on the broker.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS provider: it reads the trust store the broker's certificate is put in when the broker starts,
// where Robolectric's Conscrypt keeps the one the first TLS user of this JVM loaded.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveTrackingTest {

    static Location fix(double lat, long time) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(13.4);
        location.setTime(time);
        return location;
    }

    @Test
    public void aLocationFixReachesTheBrokersSubscriber() throws Exception {
        try (TlsBroker broker = new TlsBroker()) {
            Application app = RuntimeEnvironment.getApplication();
            BackgroundHost.signIn(app);
            DispatchServer server = BackgroundHost.server;
            server.mqttHost = "127.0.0.1";
            server.mqttPort = broker.port;
            StopManager.getInstance(app).dbHelper.getCompanySettingDao()
                    .create(CompanySetting.createCompanySetting("ACME", "ENABLE_LIVE_DEVICE_TRACKING", "true"));

            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            MqttClient dispatcher = new MqttClient("ssl://127.0.0.1:" + broker.port, "dispatcher", new MemoryPersistence());
            dispatcher.connect();
            dispatcher.subscribe("ACME/101", (topic, message) -> received.add(new String(message.getPayload())));

            LocationTracker tracker = LocationTracker.getInstance(app);
            tracker.getLocationCallback().onLocationResult(LocationResult.create(List.of(fix(52.1, 1000))));
            File log = new File(broker.dir, "mosquitto.log");
            for (int i = 0; i < 100 && !new String(Files.readAllBytes(log.toPath())).contains("u'ACME_driver1'"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            Thread.sleep(500);
            tracker.getLocationCallback().onLocationResult(LocationResult.create(List.of(fix(52.2, 3000))));

            String published = received.poll(10, TimeUnit.SECONDS);
            assertTrue(published, published.contains("\"lat\":52.2"));
            dispatcher.disconnect();
            server.stop();
        }
    }

    /** A registration reply that is no JSON (a proxy's error page) ends the registration, so the next fix registers again. */
    @Test
    public void aRegistrationReplyThatIsNoJsonEndsTheRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        new DeviceRegistrationTask(app, new ContextComponent(app, null)).onStatus("<html>502 Bad Gateway</html>");
        assertFalse(DeviceRegistrationTask.registering);
        BackgroundHost.server.stop();
    }
}
