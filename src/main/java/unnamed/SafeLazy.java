/*
 * Holds a value computed on first request by a supplied function and cached for later calls.
 * getValue uses double-checked locking on a volatile field that starts at an uninitialized marker.
 * Serialization computes the value if needed and writes a constant holder in place of this object,
 * so the function itself is never serialized.
 */
package unnamed;

import java.io.Serializable;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

/**
 * An implementation of {@link ValueHolder} that is fully serializable,
 * even if the initializer lambda function is not.
 */

public final class SafeLazy<T> implements ValueHolder<T>, Serializable {
    public Function0<? extends T> initializer;
    public volatile Object cachedValue;
    public final Object lock;

    public SafeLazy(Function0 initializer, Object lock, int flags) {
        // When bit 2 of flags is set, the supplied lock is ignored and this instance becomes the
        // monitor.
        int lockMask = flags & 2;
        this.initializer = initializer;
        cachedValue = UNINITIALIZED_VALUE.INSTANCE;
        // The instance itself serves as the monitor when no lock is supplied.
        this.lock = (lockMask != 0 || lock == null) ? this : lock;
    }

    private final Object writeReplace() {
        return new ConstantValue<>(getValue());
    }

    @Override
    public T getValue() {
        Object value = this.cachedValue;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (value != uninitialized) {
            return (T) value;
        }
        Object result;
        synchronized (lock) {
            result = this.cachedValue;
            if (result == uninitialized) {
                result = this.initializer.invoke();
                this.cachedValue = result;
                // Clearing the initializer after its single run releases whatever it captured.
                this.initializer = null;
            }
        }
        return (T) result;
    }

    @Override
    public String toString() {
        // Reports an uninitialized state without forcing computation.
        return (cachedValue != UNINITIALIZED_VALUE.INSTANCE) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
