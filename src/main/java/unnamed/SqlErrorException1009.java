/*
 * BaseSqlException subclass that sets its SQL state to S1009.
 */
package unnamed;

public class SqlErrorException1009 extends BaseSqlException {
    private static final long serialVersionUID = 3991597077197801820L;

    public SqlErrorException1009() {
        this.sqlState = "S1009";
    }
}
