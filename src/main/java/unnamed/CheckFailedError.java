package unnamed;

/**
 * Extends AssertionError, an Error, so catch (Exception) blocks do not intercept it.
 */
public class CheckFailedError extends AssertionError {

    private static final long serialVersionUID = 1L;

    public CheckFailedError() {
        super();
    }

    /**
     * Creates an instance of the {@code CheckFailedError} class with the specified detail message.
     *
     * @param message the detail message
     */
    public CheckFailedError(String message) {
        super(message);
    }
}
