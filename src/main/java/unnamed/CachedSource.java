package unnamed;

import java.io.Serializable;

/**
 * Base for objects that create their {@link Invoker} delegate on first use and cache it.
 */
public abstract class CachedSource implements Invoker, Serializable {

    /**
     * Serializable marker for no value; readResolve keeps NULL_INSTANCE unique after
     * deserialization, so identity checks still hold.
     */
    public static class NullSentinel implements Serializable {
        public static final NullSentinel NULL_INSTANCE = new NullSentinel();

        private Object readResolve() {
            return NULL_INSTANCE;
        }
    }

    public final Object placeholder;
    public final Class type;
    public final String name;
    public final String path;
    public final boolean hasDefault;

    /**
     * Transient, so after deserialization this is null and getDelegate builds it again.
     */
    public transient Invoker delegate;

    /**
     * With no type, toResolvedType returns null for instances made by this constructor.
     */
    public CachedSource() {
        this.placeholder = NullSentinel.NULL_INSTANCE;
        this.type = null;
        this.name = null;
        this.path = null;
        this.hasDefault = false;
    }

    public CachedSource(Object placeholder, Class type, String name, String path, boolean hasDefault) {
        this.placeholder = placeholder;
        this.type = type;
        this.name = name;
        this.path = path;
        this.hasDefault = hasDefault;
    }

    /**
     * Creates the delegate that {@link #getDelegate()} caches.
     * @return new delegate
     */
    public abstract Invoker createDelegate();

    /**
     * Get a resolved type for the type of this object.
     * @return null if no type, a type resolved with an empty name if hasDefault is set, a class type otherwise
     */
    public ResolvedType toResolvedType() {
        if (type == null) {
            return null;
        } else if (hasDefault) {
            return new NamedResolvedType(type, "");
        } else {
            return new ClassResolvedType(type);
        }
    }

    public Invoker getDelegate() {
        // No locking here: the first call builds the delegate and later calls reuse it.
        if (delegate == null) {
            delegate = createDelegate();
        }
        return delegate;
    }
}
