/*
 * Timeout SQL exception taking no arguments; its message is looked up through Messages by a fixed
 * key.
 */
package unnamed;

public class MySQLTimeoutException extends BaseSqlException {
    /**
     * SerialVersionID 
     */
    private static final long serialVersionUID = -7440108828056331100L;

    /**
     * Constructs the exception.
     */
    public MySQLTimeoutException() {
        super(Messages.get("MySQLTimeoutException.0")); //$NON-NLS-1$
    }
}
