/*
 * Checked exception built from a message, a cause or both, each handed to Exception.
 */
package unnamed;

public class ProcessingException extends Exception {
    /**
     * A fixed serialization version keeps serialized forms of this class compatible.
     */
    private static final long serialVersionUID = 1L;

    public ProcessingException(String msg) {
        super(msg);
    }

    public ProcessingException(String msg, Throwable t) {
        super(msg, t);
    }

    public ProcessingException(String msg, int errorCode) {
        super(msg);
    }

    public ProcessingException(String msg, Throwable t, int errorCode) {
        super(msg, t);
    }

    public ProcessingException(Throwable t) {
        super(t);
    }
}
