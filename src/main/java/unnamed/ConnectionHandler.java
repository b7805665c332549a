/*
 * Declares what a connection implementation offers: accepting and matching topics, opening
 * Closeable connections or topic streams, and connecting or disconnecting, which may throw
 * SocketException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.SocketException;

public interface ConnectionHandler {

    boolean accept(MqttTopic topic);

    <T extends Closeable> T openConnection(ConnectionConfig config, StreamOptions options) throws IOException;

    boolean matchesTopic(MqttTopic topic, String alternativeTopic);

    <T extends Closeable> T openStream(String topic, int qos, ColumnType column, int rowsLimit);

    void connect() throws SocketException;

    void disconnect() throws SocketException;

}
