/*
 * Builds a runner from what the given class's public static no-argument suite() method returns,
 * cast to PtCallback. An instance suite() is rejected with a message, and anything suite() throws
 * is rethrown as its own cause, not wrapped in InvocationTargetException.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class SuiteMethod extends InstrumentedRunner {
    public SuiteMethod(Class<?> klass) throws Throwable {
        super(loadSuite(klass));
    }

    private static PtCallback loadSuite(Class<?> klass) throws Throwable {
        try {
            Method method = klass.getMethod("suite");
            if (!Modifier.isStatic(method.getModifiers()))
                throw new Exception(klass.getName() + ".suite() must be static");
            return (PtCallback) method.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
