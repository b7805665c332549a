/*
 * Creates unconnected sockets that route through a SOCKS proxy whose host and port are read from
 * the socksProxyHost and socksProxyPort properties.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

public class SocksProxySocketFactory extends SocketFactory2 {
    @Override
    public Socket createSocket(ColumnType pc) {
        // Throws ClassCastException unless the argument is a DefaultPropertySet.
        DefaultPropertySet props = (DefaultPropertySet) pc;
        String host = (String) props.getProperty(PropertyKey.socksProxyHost).getValue();
        int port = (Integer) props.getProperty(PropertyKey.socksProxyPort).getValue();

        return new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(host, port)));
    }
}
