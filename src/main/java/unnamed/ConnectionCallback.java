package unnamed;

/**
 * Reports connection loss with its cause, incoming messages and completed deliveries.
 */
public interface ConnectionCallback {
    void connectionLost(Throwable cause);

    void messageArrived(String topic, ErrorMessage message);

    void deliveryComplete(ErrorInfoProvider token);
}
