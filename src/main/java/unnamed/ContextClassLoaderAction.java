package unnamed;

import java.security.PrivilegedAction;

public class ContextClassLoaderAction implements PrivilegedAction {
    @Override
    public Object run() {
        ClassLoader classLoader = null;

        try {
            // On SecurityException the result stays null, so callers must accept a null loader.
            classLoader = Thread.currentThread().getContextClassLoader();
        } catch (SecurityException ex) {
            // recover from not being able to read the thread context
        }

        return classLoader;
    }

    /**
     * The argument is not stored.
     */
    public ContextClassLoaderAction(SecuritySupport runtime) {
    }
}
