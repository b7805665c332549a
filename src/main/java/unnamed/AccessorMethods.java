/*
 * Bundles three reflective methods, a getter, a setter and a checker, into one immutable holder
 * filled by the constructor.
 */
package unnamed;

import java.lang.reflect.Method;

public final class AccessorMethods {
    public final Method checker;
    public final Method getter;
    public final Method setter;
    
    public AccessorMethods(final Method getter, final Method setter, final Method checker) {
        this.getter = getter;
        this.setter = setter;
        this.checker = checker;
    }
}
