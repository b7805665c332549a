/*
 * Accumulator for collecting into a Multimap. Each element is turned into a key and a value by the
 * two stored functions and put into the container, so elements sharing a key gather several values
 * under it.
 */
package unnamed;

import com.google.common.collect.CollectCollectors;
import com.google.common.collect.Multimap;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class MultimapEntryCollector implements BiConsumer {
    public final Function keyFunction;
    public final Function valueFunction;

    public MultimapEntryCollector(Function function, Function function2) {
        this.keyFunction = function;
        this.valueFunction = function2;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        Function function = this.keyFunction;
        Function function2 = this.valueFunction;
        int i = CollectCollectors.a;
        ((Multimap) obj).put(function.apply(obj2), function2.apply(obj2));
    }
}
