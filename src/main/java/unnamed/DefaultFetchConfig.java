/*
 * Exception type that only sets error code 1820 when constructed.
 */
package unnamed;

public class DefaultFetchConfig extends BaseException {
    private static final long serialVersionUID = -3807215681364413250L;
    
    public DefaultFetchConfig() {
        this.errorCode = 1820;
    }
}
