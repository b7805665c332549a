/*
 * SQLNonTransientException subtype that passes the reason, SQL state and vendor code straight to
 * the standard constructor.
 */
package unnamed;

import java.sql.SQLNonTransientException;

public class NonTransientDriverException extends SQLNonTransientException {
    private static final long serialVersionUID = -8714521137662613517L;
    
    public NonTransientDriverException(final String reason, final String sqlState, final int vendorCode) {
        super(reason, sqlState, vendorCode);
    }
}
