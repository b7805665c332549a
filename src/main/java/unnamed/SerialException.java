/*
 * Exception type extending BaseSqlException, built with or without a message.
 */
package unnamed;

public class SerialException extends BaseSqlException {
    private static final long serialVersionUID = -6649508222074639690L;

    public SerialException() {

    }

    public SerialException(String message) {
        super(message);
    }
}
