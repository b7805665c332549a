package unnamed;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the Paho Android service client (a context-bound MQTT client that the app's code
 * holds under this name; no registry serves it). It hands every call on to Paho's own
 * MqttAsyncClient, which talks to the broker; messages are kept in memory.
 */
public class MessageContext {

    /** Receives connection loss, arrivals and deliveries; handed to the client on connect. */
    public MqttCallback callback;

    public MqttAsyncClient client;

    public MessageContext(Context context, String serverURI, String clientId) throws MqttException {
        client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) throws MqttException {
        client.setCallback(callback);
        return client.connect(options, userContext, listener);
    }

    public IMqttToken disconnect() throws MqttException {
        return client.disconnect();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message) throws MqttException {
        return client.publish(topic, message);
    }
}
