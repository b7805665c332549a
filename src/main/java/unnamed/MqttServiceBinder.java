/*
 * Binder that holds the MqttService given at construction, so a bound client can reach that
 * service object directly.
 */
package unnamed;

import android.os.Binder;

import com.source.pahomqtt.service.MqttService;

public class MqttServiceBinder extends Binder {
	public MqttService service = null;

	public MqttServiceBinder(MqttService service) {
		super();
		this.service = service;
	}
}
