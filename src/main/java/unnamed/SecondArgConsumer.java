/*
 * Adapts a single-argument Consumer to a BiConsumer by dropping the first argument, for example
 * the key in Map.forEach, and passing only the second.
 */
package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class SecondArgConsumer<V> implements BiConsumer<Object, V> {
    public SecondArgConsumer(final Consumer consumer) {
        super();
        this.consumer = consumer;
    }
    
    @Override
    public final void accept(final Object ignored, final V second) {
        consumer.accept(second);
    }
    public final Consumer consumer;
}
