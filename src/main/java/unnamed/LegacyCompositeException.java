/*
 * A deprecated subclass that passes the throwable list straight to MultiFailureException and adds
 * nothing else.
 */
package unnamed;

import java.util.List;

@Deprecated
public class LegacyCompositeException extends MultiFailureException {
    private static final long serialVersionUID = 1L;

    public LegacyCompositeException(List<Throwable> exceptions) {
        super(exceptions);
    }
}
