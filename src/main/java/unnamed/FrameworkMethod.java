package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Serves as a wrapper around {@link Method}.
 */
public class FrameworkMethod extends Member {
    public final Method fMethod;

    /**
     * Returns a new {@code FrameworkMethod} for {@code method}
     */
    public FrameworkMethod(Method method) {
        // Rejects null up front, so every accessor below can use fMethod without checks.
        Objects.requireNonNull(method,
                "FrameworkMethod cannot be created without an underlying method.");
        fMethod = method;
    }

    /**
     * Invokes the method, throwing the target exception of an
     * {@link InvocationTargetException} instead of the wrapper.
     */
    public Object invoke(Object target, Object... params) {
        try {
            try {
                // Unwrapping means callers see the exception the invoked method itself threw.
                // Reflection errors such as IllegalAccessException also escape unchecked.
                return fMethod.invoke(target, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isShadowedBy(Member otherMember) {
        // Throws ClassCastException if otherMember is not a FrameworkMethod. Shadowing means the
        // same name and the same parameter types in order; return type and declaring class are
        // ignored.
        FrameworkMethod other = (FrameworkMethod) otherMember;
        if (other.getName().equals(getName())) {
            if (other.getParameterTypes().length == getParameterTypes().length) {
                // Method.getParameterTypes returns a fresh array on each call, so every check here
                // copies the array.
                for (int i = 0; i < other.getParameterTypes().length; i++) {
                    if (!other.getParameterTypes()[i].equals(getParameterTypes()[i])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // isInstance is false for null, so equals(null) returns false.
        if (!FrameworkMethod.class.isInstance(obj)) {
            return false;
        }
        // Equality and hashCode both delegate to the Method, which keeps them consistent.
        return ((FrameworkMethod) obj).fMethod.equals(fMethod);
    }

    @Override
    public int hashCode() {
        return fMethod.hashCode();
    }

    @Override
    public Class<?> getType() {
        return fMethod.getReturnType();
    }

    @Override
    public Class<?> getDeclaringClass() {
        return fMethod.getDeclaringClass();
    }

    @Override
    public String getName() {
        return fMethod.getName();
    }

    @Override
    public int getModifiers() {
        return fMethod.getModifiers();
    }

    /**
     * Returns the annotation of type {@code annotationType} on the method,
     * or null if none exists.
     *
     * @param annotationType the class of annotation being requested
     */
    @Override
    public Annotation getAnnotation(Class annotationType) {
        return fMethod.getAnnotation(annotationType);
    }

    @Override
    public Annotation[] getAnnotations() {
        return fMethod.getAnnotations();
    }

    public final Class<?>[] getParameterTypes() {
        return fMethod.getParameterTypes();
    }

    @Override
    public String toString() {
        return fMethod.toString();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
