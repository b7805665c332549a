/*
 * BaseSqlException for a cancelled statement. The no-argument form takes its message from a fixed
 * key in Messages.
 */
package unnamed;

public class StatementCancelledException
    extends BaseSqlException {
    private static final long serialVersionUID = 9001418688349454695L;

    public StatementCancelledException() {
        super(Messages.getString("MySQLStatementCancelledException.0"));
    }

    public StatementCancelledException(String message) {
        super(message);
    }
}
