/*
 * Adds to the JDBC PreparedStatement and ExtendedStatement contracts a cursor-flag setter and a
 * raw byte-array parameter setter.
 */
package unnamed;

import java.sql.PreparedStatement;

/**
 * Extension to {@link PreparedStatement} interface.
 */
public interface ExtendedPreparedStatement extends PreparedStatement, ExtendedStatement {

    void setFlags(boolean forwardOnly, boolean readOnly);
    void setBinaryAt(int index, byte[] data);

}
