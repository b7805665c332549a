package unnamed;

/**
 * Exception raised with the SQL state S1009.
 */
public class SqlStateException extends BaseSqlException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 3991597077197801820L;

    /**
     * Constructor method for the SQLStateException class.
     */
    public SqlStateException() {
        super();
        // Assigned after super() so every instance reports S1009.
        sqlState = "S1009";
    }
}
