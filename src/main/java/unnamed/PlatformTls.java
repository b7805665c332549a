/*
 * Contract for platform TLS support: availability, configuring a socket's host and protocols, and
 * reading the selected protocol and TLS state.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface PlatformTls {
    String selectProtocol(SSLSocket socket);

    boolean isAvailable();

    void configureProtocols(SSLSocket socket, String host, List<? extends Protocol> transports);

    boolean isTlsEnabled(SSLSocket socket);
}
