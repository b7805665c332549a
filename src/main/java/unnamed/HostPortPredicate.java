/*
 * Matches HostInfo entries against a fixed host:port string, e.g. "db1:3306" for host db1 and port
 * 3306.
 */
package unnamed;

import java.util.function.Predicate;

public final class HostPortPredicate implements Predicate {
    public final String hostPort;

    @Override
    public final boolean test(Object t) {
        // Any argument that is not a HostInfo throws ClassCastException.
        return this.hostPort.equals(((HostInfo) t).getHostAndPort());
    }

    public HostPortPredicate(String hostPort) {
        this.hostPort = hostPort;
    }
}
