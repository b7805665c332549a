/*
 * SqlException for connection errors whose getMessage returns the message held by the inherited
 * errorInfo.
 */
package unnamed;

public class ConnectionException extends SqlException implements ErrorInfoProvider {

    public ConnectionException() {
        super();
    }

    @Override
    public ErrorMessage getMessage() {
        return this.errorInfo.getMessage();
    }

    public ConnectionException(String msg) {
        super(msg);
    }
}
