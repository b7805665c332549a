/*
 * Decides from a socket's class name whether an SSLSocket belongs to a given package. For such
 * sockets it builds an OpenSslSocketAdapter from the socket's OpenSSLSocketImpl ancestor class.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Matches sockets whose class lives under the given package prefix.
 */
public final class PackagePrefixSocketAdapterFactory implements LazySocketAdapter.SocketAdapterFactory {
    public final String packagePrefix;

    public PackagePrefixSocketAdapterFactory(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        String name = sslSocket.getClass().getName();

        // The appended dot makes the prefix match whole package segments only: prefix a.b matches
        // a.b.X but not a.bc.X.
        return StringsExt.startsWith(name, packagePrefix + ".", false, 2
        );
    }

    @Override
    public PlatformTls create(SSLSocket sslSocket) {
        Class socketClass;
        Class originalClass = socketClass = sslSocket.getClass();
        // walk up to the OpenSSLSocketImpl base class
        while (socketClass != null && !socketClass.getSimpleName().equals("OpenSSLSocketImpl")) {
            socketClass = socketClass.getSuperclass();
            // Reaching the top of the hierarchy without a match throws an AssertionError naming
            // the socket's own class. The socket's class itself counts if its simple name matches.
            if (socketClass == null) {
                throw new AssertionError(StringHelpers.concatValue("No OpenSSLSocketImpl superclass of socket of type ", originalClass));
            }
        }
        return new OpenSslSocketAdapter(socketClass);
    }

}
