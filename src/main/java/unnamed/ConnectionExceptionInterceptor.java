/*
 * When a SQLException carries an SQL state beginning with "08", this evicts the wrapped
 * connection's cache entry. The entry is found under the key that the connection's key provider
 * returns at that moment. No replacement exception is ever produced, and configure and close
 * change nothing.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Properties;

public class ConnectionExceptionInterceptor implements Connector {
    public final Connection4 connection;

    public ConnectionExceptionInterceptor(Connection4 ratedConnection) {
        this.connection = ratedConnection;
    }

    @Override
    public Exception wrapException(Exception e) {
        if (e instanceof SQLException) {
            SQLException sqlEx = (SQLException) e;
            // SQL state class "08" marks a connection failure
            if (sqlEx.getSQLState() != null && sqlEx.getSQLState().startsWith("08")) {
                Connection4 connection = this.connection;
                connection.cache.invalidate(connection.keyProvider.getKey());
            }
        }
        // Every path returns null, including the path that evicts, so callers never receive a
        // substitute exception.
        return null;
    }

    @Override
    public Connector configure(Properties user_properties, LogSink logSink) {
        return this;
    }

    @Override
    public void close() {

    }
}
