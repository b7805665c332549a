package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Platform hooks for TLS sockets: protocol selection, availability and per-host protocol setup.
 */
public interface PlatformTls {
    String selectProtocol(SSLSocket socket);

    boolean isAvailable();

    void configureProtocols(SSLSocket socket, String host, List<? extends ProtocolType> transports);

    boolean isTlsEnabled(SSLSocket socket);
}
