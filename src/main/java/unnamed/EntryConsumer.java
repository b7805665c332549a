/*
 * Adapts a BiConsumer to a Consumer of Map.Entry by passing each entry's key and value. Any other
 * argument type throws ClassCastException.
 */
package unnamed;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class EntryConsumer implements Consumer {
    public final BiConsumer consumer;

    public EntryConsumer(BiConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object entry) {
        this.consumer.accept(((Map.Entry)entry).getKey(), ((Map.Entry)entry).getValue());
    }
}
