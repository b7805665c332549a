/*
 * Supplier whose get returns the same stored Iterable reference on every call.
 */
package unnamed;

import java.util.function.Supplier;

public final class IterableSupplier implements Supplier {
    public final Iterable iterable;

    public IterableSupplier(Iterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public final Object get() {
        return this.iterable;
    }
}
