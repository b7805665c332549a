/*
 * Keeps one process-wide MQTT client that connects to a broker over an SSL socket, sends a company
 * and user name with a JWT as password, and publishes text messages at QoS 0. openConnection,
 * closeConnection, reConnect and publishMessage store their inputs in fields and funnel into the
 * synchronized doMQTTAction, where a busy flag and the registration flag turn away overlapping
 * work. Paho callbacks clear the busy flag and close the client when a connection is lost or
 * fails. When no URL or token is held, or an action throws, control ends in a new device
 * registration instead of a connection.
 */
package com.priralor.android.businessmodule.mqtt;

import android.content.Context;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.NetworkModuleService;

import unnamed.StopManager;
import unnamed.MessageContext;
import unnamed.SessionUtils;
import unnamed.AppLogger;
import unnamed.StringHelpers;
import unnamed.DeviceInfoService;
import unnamed.AndroidUtility;
import unnamed.DeviceRegistrationTask;

public class MQTTModel {

    public final static int MQTT_ACTION_TIMEOUT = 5000;
    /**
     * Action codes for doMQTTAction; any other value matches no branch and only resets the busy
     * flag.
     */
    public final static int MQTT_OPEN_CONNECTION = 1;
    public final static int MQTT_CLOSE_CONNECTION = 2;
    public final static int MQTT_PUBLISH_MESSAGE = 3;

    private static AppLogger logger = new AppLogger(MQTTModel.class);
    /**
     * Keep-alive period handed to MqttConnectOptions, which Paho counts in seconds; doMQTTAction
     * rejects a negative value.
     */
    private int keepAliveInterval = 45;
    private String mqttUrl;
    private String mqttTopic;
    private String mqttJwtToken;
    private String publishMsg;
    private MessageContext mqttClient;
    /**
     * Busy flag checked at the top of doMQTTAction. It is cleared by the Paho callbacks, before
     * each nested openConnection call, and in the finally block on every exit.
     */
    private boolean isMQTTRunning = false;
    private Context context;
    /**
     * volatile, so the unlocked null check in getInstance sees an instance fully built by another
     * thread.
     */
    private static volatile MQTTModel mqttModel;

    private MQTTModel(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking. Only the first caller's Context is stored, and later callers get the
     * same instance whatever Context they pass.
     */
    public static MQTTModel getInstance(Context context) {
        if (mqttModel == null) {
            synchronized (MQTTModel.class) {
                if (mqttModel == null)
                    mqttModel = new MQTTModel(context);
            }
        }
        return mqttModel;
    }

    /**
     * Builds the broker user name from company code, underscore and user name, so company C1 and
     * user driver7 give C1_driver7. Without a database helper or a stored session it returns an
     * empty string.
     */
    private String getMqttUserName(){
        StopManager stopManager = StopManager.getInstance(context);
        DICoreDBHelper dicoreDbHelper = stopManager.dbHelper;
        if (dicoreDbHelper != null) {
            UserSession userSession = SessionUtils.getSession(dicoreDbHelper);
            if (userSession != null) {
                return userSession.getCompanyCode() + "_" + userSession.getUserName();
            }
        }
        return "";
    }

    private Context getContext() {
        if (context != null) {
            return context;
        }
        return null;
    }

    /**
     * synchronized makes other threads wait. The busy flag turns away a nested call made on the
     * same thread while an action is still running, which is why each nested openConnection below
     * clears the flag first.
     */
    private synchronized void doMQTTAction(final int action) {
        if (DeviceRegistrationTask.registering) {
            logger.log.error("MQTT doMQTTAction is Running a task...");
            return;
        }
        if (isMQTTRunning) {
            logger.log.error("MQTT doMQTTAction is Running a task...");
            return;
        }
        isMQTTRunning = true;
        try {
            if (MQTT_OPEN_CONNECTION == action) {
                // With a blank URL or token no client is built, and the else branch registers
                // the device again through the notification helper instead.
                if (AndroidUtility.isNotBlank(mqttUrl) && AndroidUtility.isNotBlank(mqttJwtToken)) {
                    // Paho throws for a URI it cannot use, and the generic catch turns that into
                    // the registration path.
                    NetworkModuleService.validateURI(mqttUrl);
                    String clientId = DeviceInfoService.getInstance(context).resolveDeviceId();
                    mqttClient = new MessageContext(getContext(), mqttUrl, clientId);

                    MqttCallbackExtended mqttCallbackListener = new MqttCallbackExtended() {
                        @Override
                        public void connectionLost(Throwable cause) {
                            // Clears the busy flag before calling closeConnection, so the close is
                            // not rejected by the check in doMQTTAction. The close then drops the
                            // client and forgets URL, topic and token.
                            String errorReason = "UNKNOWN";
                            if (cause != null) {
                                errorReason = cause.toString();
                            }
                            logger.log.info(StringHelpers.concat("MQTT connection Lost，Reason:", errorReason));
                            isMQTTRunning = false;
                            closeConnection();
                        }

                        @Override
                        public void messageArrived(String topic, final MqttMessage message) {
                            logger.log.info(StringHelpers.concat("MQTT Received message topic:", topic));
                            logger.log.info(StringHelpers.newBuilderOf("MQTT Received message Qos:").append(message.getQos()).toString());
                            logger.log.info(StringHelpers.newBuilderOf("MQTT Received message content:").append(new String(message.getPayload())).toString());
                            // Incoming messages are not supported.
                            Objects.requireNonNull(mqttClient);
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                            logger.log.info(StringHelpers.newBuilderOf("MQTT Message delivery completed : ").append(token.isComplete()).toString());
                        }

                        @Override
                        public void connectComplete(boolean reconnect, String serverURI) {
                            logger.log.info(StringHelpers.concatBoolean("MQTT Connection Complete reconnect:", reconnect));
                            isMQTTRunning = false;
                        }
                    };
                    mqttClient.callback = mqttCallbackListener;

                    MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
                    // Clean session means the broker keeps no subscriptions or queued messages
                    // between connections; version 4 is Paho's code for MQTT 3.1.1.
                    mqttConnectOptions.setCleanSession(true);
                    mqttConnectOptions.setMqttVersion(4);
                    if (keepAliveInterval < 0) {
                        throw new IllegalArgumentException();
                    }
                    mqttConnectOptions.setKeepAliveInterval(keepAliveInterval);
                    // The session-derived name and the JWT are sent as the MQTT user name and
                    // password.
                    mqttConnectOptions.setUserName(getMqttUserName());
                    mqttConnectOptions.setPassword(mqttJwtToken.toCharArray().clone());
                    mqttConnectOptions.setSocketFactory(getSocketFactory());
                    logger.log.info("MQTT is Connecting to broker url: " + mqttUrl);
                    // connect only starts the attempt, and the outcome arrives in the listener.
                    // The finally below clears the busy flag as soon as this call returns, which
                    // may be before either listener method runs.
                    mqttClient.connect(mqttConnectOptions, getContext(), new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            logger.log.info(StringHelpers.newBuilderOf("MQTT Connection Success reconnect:").append(asyncActionToken.isComplete()).toString());
                            isMQTTRunning = false;
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable cause) {
                            // Logs the cause, or UNKNOWN when none is given, then closes, so the
                            // client, URL and token are dropped and the next open needs fresh
                            // values.
                            isMQTTRunning = false;
                            String errorReason = "UNKNOWN";
                            if (cause != null) {
                                errorReason = cause.toString();
                            }
                            logger.log.info(StringHelpers.concat("MQTT Connection OnFailed, Reason: ", errorReason));
                            closeConnection();
                        }
                    });
                } else {
                    // Starts a device registration through the notification helper only when no
                    // registration is already under way.
                    if (!DeviceRegistrationTask.registering){
                        StopManager.getInstance(context).getNotificationHelper().registerDevice(context);
                        isMQTTRunning = false;
                    }
                }
            } else if (MQTT_CLOSE_CONNECTION == action) {
                // Only a connected client is disconnected, but the fields below are cleared either
                // way. A close therefore always leaves no client, URL, topic or token, while
                // publishMsg is kept.
                if (mqttClient != null && mqttClient.isConnected()) {
                    mqttClient.disconnect();
                    logger.log.info("MQTT Client is Disconnected now");
                }
                mqttClient = null;
                mqttUrl = null;
                mqttTopic = null;
                mqttJwtToken = null;
                isMQTTRunning = false;
            } else if (MQTT_PUBLISH_MESSAGE == action) {
                if (mqttClient != null && mqttClient.isConnected()) {
                    // A blank topic or message is logged and dropped, and the connection stays
                    // open.
                    if (!AndroidUtility.isNotBlank(mqttTopic) || !AndroidUtility.isNotBlank(publishMsg)) {
                        logger.log.info("MQTT Publishing message or Topic is NULL or Empty");
                    } else {
                        // The payload is the text encoded with the platform default charset. QoS 0
                        // means one delivery attempt with no acknowledgement or retry.
                        MqttMessage message = new MqttMessage(publishMsg.getBytes());
                        message.setQos(0);
                        mqttClient.publish(mqttTopic, message);
                    }
                    isMQTTRunning = false;
                } else {
                    // When the client is not connected the message is not sent. openConnection
                    // with nulls clears state and ends in the register branch.
                    isMQTTRunning = false;
                    openConnection(null, null, null);
                }
            }
        } catch (MqttException mqttException) {
            // Logs the Paho reason code, message, cause and full text before taking the fallback
            // below.
            logger.log.error("MQTT MqttException Reason Code:" + mqttException.getReasonCode());
            logger.log.error("MQTT MqttException message:" + mqttException.getMessage());
            logger.log.error("MQTT MqttException cause:" + mqttException.getCause());
            logger.log.error("MQTT MqttException exception:" + mqttException.toString());
            // Cleared first so the reopen below passes the busy check. With null arguments the
            // reopen clears state and registers the device again instead of reconnecting.
            isMQTTRunning = false;
            openConnection(null, null, null);
        } catch (Exception e) {
            // Any other failure takes the same fallback as an MqttException, including URI
            // validation or a negative keep-alive.
            logger.log.error("MQTT doMQTTAction Exception:" + e.toString());
            isMQTTRunning = false;
            openConnection(null, null, null);
        } finally {
            // Runs on every exit path, so after an open the flag is false even while the connect
            // attempt is still pending.
            isMQTTRunning = false;
        }
    }

    public void openConnection(final String mqttUrl, final String mqttTopic, final String mqttJwtToken) {
        // Closes first because the close nulls URL, topic and token, so the new values are stored
        // after it. Passing nulls leads to a registration instead of a connection.
        closeConnection();
        this.mqttUrl = mqttUrl;
        this.mqttTopic = mqttTopic;
        this.mqttJwtToken = mqttJwtToken;
        doMQTTAction(MQTT_OPEN_CONNECTION);
    }

    public void closeConnection() {
        doMQTTAction(MQTT_CLOSE_CONNECTION);
    }

    public void reConnect() {
        // closeConnection clears the stored URL and token, so the open step that follows finds
        // them blank and takes the device-registration branch rather than reconnecting with the
        // old values.
        closeConnection();
        doMQTTAction(MQTT_OPEN_CONNECTION);
    }

    public void publishMessage(final String publishMsg) {
        // The message stays in the field after the call, including when it is not sent.
        this.publishMsg = publishMsg;
        doMQTTAction(MQTT_PUBLISH_MESSAGE);
    }


    /**
     * Builds an SSL context with the default key managers, trust managers and randomness, installs
     * it as the default and returns its socket factory. If the context cannot be created or set
     * up, the error is only logged.
     */
    public static SocketFactory getSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Default trust managers: the broker certificate is verified against the system trust store.
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException | KeyManagementException securityError) {
            logger.log.error(StringHelpers.newBuilderOf("Error loading ssl context.").append(securityError.toString()).toString());
        }
        // setDefault replaces the process-wide default SSLContext, so later SSLContext.getDefault
        // callers anywhere in the app receive this one.
        SSLContext.setDefault(sslContext);
        return sslContext.getSocketFactory();
    }
}
