/*
 * Signals a lost database connection as a recoverable SQL exception whose text lives in
 * messageText, not in the superclass message.
 */
package unnamed;

import java.sql.SQLRecoverableException;

public class ConnectionLostException extends SQLRecoverableException implements ConnectionStateListener {
    private static final long serialVersionUID = 4317904269000988676L;
    public String messageText;

    /**
     * The superclass is built without a message and getMessage returns messageText, so a later
     * setClientWasStreaming call changes the reported text.
     */
    public ConnectionLostException(String message, Throwable t) {
        this.messageText = message;
        if (t != null) {
            initCause(t);
        }
    }

    @Override
    public void setClientWasStreaming() {
        this.messageText = je.a("CommunicationsException.ClientWasStreaming");
    }

    @Override
    public String getMessage() {
        return messageText;
    }

    @Override
    public String getSQLState() {
        return "08S01";
    }
}
