/*
 * Timeout handling for one socket. A failure is wrapped as a SocketTimeoutException with the
 * message "timeout", keeping the original as its cause. On timeout the socket is closed, and close
 * failures are logged rather than thrown.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeoutWrapper extends TimeoutGuard {

    public final Socket socket;

    public SocketTimeoutWrapper(Socket socket) {
        // A null socket is rejected when the wrapper is built, not later when it is closed.
        Preconditions2.checkNotNull(socket, "socket");
        this.socket = socket;
    }


    @Override
    public IOException wrapTimeout(IOException exception) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null exception produces a timeout exception with no cause.
        if (exception != null) {
            socketTimeoutException.initCause(exception);
        }
        return socketTimeoutException;
    }

    @Override
    public void closeTimedOutSocket() {
        try {
            this.socket.close();
        } catch (Exception e) {
            IoLogging.logger.log(Level.WARNING, StringHelpers.newBuilderOf("Failed to close timed out socket ").append(this.socket).toString(), e);
        } catch (AssertionError e2) {
            // An AssertionError that DialogUtils.isIgnorableAssertion accepts is logged and
            // swallowed; any other one is rethrown.
            if (DialogUtils.isIgnorableAssertion(e2)) {
                IoLogging.logger.log(Level.WARNING, StringHelpers.newBuilderOf("Failed to close timed out socket ").append(this.socket).toString(), e2);
                return;
            }
            throw e2;
        }
    }
}
