/*
 * Starts device registration: it builds a DeviceRegistrationTask, checks the session against the
 * configured service URL, and then either posts the task to the app-wide dispatcher or clears the
 * task's static registering flag.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.mqtt.DeviceRegisterResponse;

public class MqttDeviceRegistrar extends BaseDialogHandler implements PickUpMapView {

    public AppLogger logger = new AppLogger(MqttDeviceRegistrar.class);

    public MqttDeviceRegistrar(Context context, BaseCallback callback) {
        super(context, callback);
    }

    public void registerDevice(Context context) {
        AppContext appContext = AppContext.getInstance(context);

        BaseActionHandler<DeviceRegisterResponse> registorDevice  = new DeviceRegistrationTask(context, this);
        // The session URL comes from the app-wide server configuration, and this result alone
        // decides which branch runs.
        boolean isOk    = registorDevice.checkSession(appContext.getServerConfig().getServiceUrl());

        if (isOk) {
            logger.logger.info("MQTT executing MQTTRegistrationTask...");
            appContext.taskDispatcher.postMessage(23, registorDevice);
        } else {
            DeviceRegistrationTask.registering = false;
        }
    }
}
