package unnamed;

/**
 * Lets exception types that aren't RuntimeExceptions
 * be thrown.
 */
public class WrappedException extends RuntimeException {
    public static final long serialVersionUID = 7140414456714658073L;

    /** The encapsulated exception. */
    public Exception exception;

    /**
     * Create a WrappedException object.
     *
     * @param e The encapsulated exception.
     */
    public WrappedException(Exception e) {
        // The message is copied from the wrapped exception but no cause is set, so the original is
        // reachable only through getException(). A null argument throws NullPointerException.
        super(e.getMessage());
        this.exception = e;
    }

    /**
     * Get the encapsulated exception.
     *
     * @return The encapsulated exception.
     */
    public Exception getException() {
        return exception;
    }
}
