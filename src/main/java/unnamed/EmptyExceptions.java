package unnamed;

import java.util.Collections;
import java.util.List;

/** Holds a shared empty list of exceptions. */
public abstract class EmptyExceptions {

    /**
     * Shared empty list of exceptions.
     */
    public static final List<Exception> NO_EXCEPTIONS = Collections.emptyList();
}
