/*
 * TimerTask that cancels a running statement on a new thread when it fires. The constructor reads
 * queryTimeoutKillsConnection from the statement's session. If that flag is set, the statement is
 * cancelled and the connection gets an error report. Otherwise a second connection to the same
 * host sends KILL QUERY with the session's thread id, and then the statement is cancelled.
 * cancel() and the worker both clear the statement field, so a later firing finds null and stops.
 * Failures are stored in failure, not thrown.
 */
package unnamed;

import java.util.Set;
import java.util.TimerTask;

public class QueryTimeoutTask extends TimerTask implements Cancellable {
    public Statement2 statement;

    /** Failure caused by the execution of the TimerTask */
    public Throwable failure = null;
    public boolean killQueryOnTimeout = false;

    public QueryTimeoutTask(Statement2 statement) {
        this.statement = statement;

        // The session must be a Connection4 whose columnType is a ConnectionPropertySet, or
        // construction throws ClassCastException; a null property value fails on unboxing.
        ColumnType contextInterceptors = ((Connection4) this.statement.getSession()).columnType;
        PropertyKey pkQueryTimeoutKillsConnection = PropertyKey.queryTimeoutKillsConnection;
        this.killQueryOnTimeout = (Boolean) ((ConnectionPropertySet) contextInterceptors).getConnectionProperty(pkQueryTimeoutKillsConnection).getValue();
    }

    @Override
    public boolean cancel() {
        // TimerTask.cancel returns true only if it stopped a pending run; clearing statement also
        // makes a worker that has not yet read the field return early.
        boolean res = super.cancel();
        this.statement = null;
        return res;
    }

    @Override
    public void run() {
        // The work runs on its own thread, so the Timer thread is not held while the extra
        // connection is opened.
        Thread t = new Thread() {
            @Override
            public void run() {
                Statement2.CancelReason cancelReason = Statement2.CancelReason.CANCELED_BY_TIMEOUT;
                // The field is read once, so a concurrent cancel that clears it cannot null the
                // statement mid-run.
                Statement2 localStatement = QueryTimeoutTask.this.statement;
                if (localStatement == null) {
                    return;
                }

                Connection4 con = (Connection4) localStatement.getSession();
                if (con == null) {
                    return;
                }

                try {
                    if (QueryTimeoutTask.this.killQueryOnTimeout) {
                        localStatement.cancelWith(cancelReason);
                        con.reportError(new StatementCancelledException(Messages.getString("Statement.ConnectionKilledDueToTimeout")));
                    } else {
                        synchronized (localStatement.getLock()) {
                            long secondsBeforeTimeout = con.getThreadId();
                            HostInfo hostInfo = con.hostInfo;
                            String database = hostInfo.getDatabase();
                            String host = hostInfo.user;
                            // A null or empty user becomes "", and so does the password below;
                            // port and local carry these credentials to connect.
                            String port = StringUtils2.isNullOrEmpty(host) ? "" : host;

                            host = hostInfo.password;
                            String local = StringUtils2.isNullOrEmpty(host) ? "" : host;
                            // The extra connection reuses the same host info and property set;
                            // connect gets a login timeout of 30000.
                            Connection4 blockingRecoveryConnection = new Connection4(hostInfo, con.columnType);
                            Lifecycle afterHandshakeInterceptor = new Lifecycle() {
                                @Override
                                public void onBegin() {}

                                @Override
                                public void onComplete() {}
                            };
                            int loginTimeout = 30000;

                            try {
                                blockingRecoveryConnection.connect(hostInfo, port, local, database, loginTimeout, afterHandshakeInterceptor);

                                PacketBuffer killPacketBuffer = blockingRecoveryConnection.getPacket();
                                // For example, thread id 42 gives "KILL QUERY 42"; getBytes uses
                                // the platform default charset.
                                host = "KILL QUERY " + secondsBeforeTimeout;
                                Set<StringUtils2.Option> set = StringUtils2.OPTIONS;
                                byte[] bytes = host.getBytes();

                                PacketBuffer packetBuffer = killPacketBuffer;
                                // If the connection supplies no packet, a buffer of the text
                                // length plus one is used.
                                if (killPacketBuffer == null) {
                                    packetBuffer = new PacketBuffer(bytes.length + 1);
                                }

                                packetBuffer.writeLong(1, 3L);
                                packetBuffer.writeBytes(1, bytes);

                                ((Protocol)blockingRecoveryConnection.protocol).sendCommand(packetBuffer, false, 0);
                            } finally {
                                // The extra connection is closed whether or not the kill was sent.
                                try {
                                    // Close errors are swallowed, so they cannot replace an
                                    // exception from connect or sendCommand.
                                    blockingRecoveryConnection.forceClose();
                                } catch (Throwable ex) {

                                }
                            }

                            // Reached only if connect and sendCommand succeed; otherwise the
                            // exception skips this line and is stored in failure.
                            localStatement.cancelWith(cancelReason);
                        }
                    }
                } catch (Throwable t) {
                    // Nothing is rethrown, so callers learn of errors only by reading failure.
                    QueryTimeoutTask.this.failure = t;
                } finally {
                    // Cleared on every path, so the task never acts on this statement again.
                    QueryTimeoutTask.this.statement = null;
                }
            }
        };

        t.start();
    }
}
