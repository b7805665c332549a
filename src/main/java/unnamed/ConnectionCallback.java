/*
 * Declares MQTT callbacks for a lost connection, a message arriving on a topic, and a completed
 * delivery.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface ConnectionCallback {
    void connectionLost(Throwable cause);

    void messageArrived(String topic, MqttMessage message);

    void deliveryComplete(IMqttDeliveryToken token);
}
