/*
 * Registers the device for MQTT and opens the broker connection named in the reply. persist builds
 * a DeviceRegisterInfo from the current user session and the device id, and sends it as JSON
 * through the SyncManager with this task attached. onStatus parses the reply into a
 * DeviceRegisterResponse and hands it to onSuccess, or reports a failure through handleError. The
 * static registering flag is shared by all instances: it is set on construction, and cleared when
 * no session exists, on success, on a blank reply, on errors and on session expiry.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.mqtt.DeviceRegisterInfo;
import com.priralor.android.businessmodule.mqtt.DeviceRegisterResponse;
import com.priralor.android.businessmodule.mqtt.MQTTModel;
import com.priralor.android.libs.agentdb.domain.UserSession;

/**
 * Task to manage the device registration process.
 *
 */
public class DeviceRegistrationTask extends BaseActionHandler<DeviceRegisterResponse> {
    public Context context;

    public static AppLogger logger = new AppLogger(DeviceRegistrationTask.class);

    /**
     * Represents the registration process status.
     */
    public static boolean registering = false;

    public DeviceRegistrationTask(Context context, PickUpMapView callback) {
        super(context, callback);
        // Set before any request exists, so callers can see a registration in progress as soon as
        // a task is built.
        registering = true;
        this.context = context;
    }

    @Override
    public void onSessionExpired() {
        registering = false;
    }

    @Override
    public boolean isOfflineAllowed() {
        return true;
    }

    @Override
    public void persist() {
        logger.logger.info("Mqtt Sending Registration Portal Request.");

        // Registry credentials
        UserSession session = sessionManager.getUserSession();

        // The method returns before anything is sent, so no reply handler will run; the flag must
        // be cleared here.
        if (session == null || session.getSessionToken() == null){
            registering = false;
            logger.logger.info("MQTT No active session available to Registration Portal Request.");
            return;
        }

        // Device information
        DeviceRegisterInfo deviceRegisterInfo = new DeviceRegisterInfo();
        deviceRegisterInfo.setDeviceUUID(DeviceInfoService.getInstance(context).resolveDeviceId());
        deviceRegisterInfo.setCompanyCode(session.getCompanyCode());
        deviceRegisterInfo.setDriverId(session.getUserId());
        deviceRegisterInfo.setSessionToken(session.getSessionToken());

        // Submits request
        String requestBody = GsonHelper.toJson(deviceRegisterInfo);
        // The session is read again for the URL, and a null session sends a null URL; for example,
        // a registration URL ending in "/mamservice" becomes one ending in "/mqtt/register".
        UserSession registrationSession = sessionManager.getUserSession();
        String sendRegisterRequest = sessionManager.sendJsonRequest(requestBody,
                registrationSession != null
                        ? String.format("%s/mqtt/register", registrationSession.getRegistrationURL().replace("/mamservice", ""))
                        : null);
        StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY,
                sendRegisterRequest, this);
    }

    @Override
    public void onSuccess(DeviceRegisterResponse response) {
        // Cleared first so the flag is already down even if openConnection below throws.
        registering = false;

        if (response != null) {
            String host = response.getEmqtHost();
            String port = response.getEmqtPort();
            String topic = response.getTopic();
            String token = response.getJwtToken();

            logger.logger.info("MQTT Host:" + host + " , MQTT Port:" + port + " , MQTT Topic:" + topic);
            // Only whether a token is present is logged, never its value.
            logger.logger.info("MQTT JWT Token: " + (token != null ? "[hidden]" : null));

            // All four values must be non-blank; otherwise no connection is attempted and no error
            // is reported.
            if (AndroidUtility.isNotBlank(host)
                    && AndroidUtility.isNotBlank(port)
                    && AndroidUtility.isNotBlank(topic)
                    && AndroidUtility.isNotBlank(token)) {

                String connection = String.format("ssl://%s:%s", host, port);
                MQTTModel.getInstance(context)
                        .openConnection(connection, topic, token);
            }
        } else {
            logger.logger.info("MQTT Device RegistrationTask response is NULL.");
        }

        registering = false;
    }

    @Override
    public void onStatus(String response) {
        try {
            if (AndroidUtility.isNotBlank(response)) {
                DeviceRegisterResponse deviceRegisterResponse = GsonHelper
                        .fromJson(response, DeviceRegisterResponse.class);

                if (deviceRegisterResponse != null) {
                    onSuccess(deviceRegisterResponse);
                } else {
                    logger.logger.error("MQTT DeviceRegisterResponse is null");
                    // Calls the base handler directly, bypassing the override below, so the flag
                    // is cleared on the next line instead.
                    super.handleError(new NullPointerException("MQTT DeviceRegisterResponse is null"));
                    registering = false;
                }

            } else {
                // A blank reply only clears the flag and raises no error.
                registering = false;
            }
        } catch (Exception e) {
            // Exceptions from parsing or handling are logged, together with the raw response, and
            // passed to handleError, which clears the registering flag.
            logger.logger.error("Exception while device registration onParseResponse :"
                    + "\t" + response + "\t" + e);
            // Goes through the override, which calls the base handler and then clears the flag.
            handleError(e);
        }
    }

    @Override
    public void handleError(Exception e) {
        super.handleError(e);
        registering = false;
    }
}
