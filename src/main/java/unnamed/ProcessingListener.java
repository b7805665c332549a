/*
 * Callback for a processing run: a start signal, a result given as a log sink, or an error with
 * its details.
 */
package unnamed;

public interface ProcessingListener {

    void onStart();
    void onResult(LogSink logSink);
    void onError(byte errorType, MqttTopic destination, Statement2 logSink, Protocol2 protocol2,
                 long delay, Throwable exception, String language);
}
