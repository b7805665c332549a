package unnamed;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * MqttException built from either a level or a wrapped cause.
 */
public class WrappedException2 extends MqttException
{
    private static final long serialVersionUID = 300L;

    public WrappedException2(
            int level)
    {
        super(level);
    }

    public WrappedException2(
            Throwable sourceException)
    {
        super(sourceException);
    }

}
