/*
 * Supplier that reads the held ValueHolder's value again on each get call instead of storing it.
 */
package unnamed;

import java.util.function.Supplier;

public final class ValueSupplier2 implements Supplier {
    public final ValueHolder source;
    
    public ValueSupplier2(final ValueHolder source) {
        this.source = source;
    }
    
    @Override
    public final Object get() {
        return this.source.getValue();
    }
}
