/*
 * BiConsumer that adds an element to a Guava Multiset under a key computed by keyFunction, with an
 * occurrence count computed by countFunction. It fits the accumulator role when collecting into a
 * multiset.
 */
package unnamed;

import com.google.common.collect.CollectCollectors;
import com.google.common.collect.Multiset;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

public final class MultisetCounter implements BiConsumer {

    public MultisetCounter(Function keyFunction, ToIntFunction countFunction) {
        this.keyFunction = keyFunction;
        this.countFunction = countFunction;
    }

    @Override
    public final void accept(Object multiset, Object element) {
        Function f = this.keyFunction;
        ToIntFunction g = this.countFunction;
        Multiset target = (Multiset) multiset;
        int ignored = CollectCollectors.a;
        // Multiset.add(e, n) adds n occurrences at once. For example, a count of 3 raises the
        // key's count by 3, and a count of 0 leaves it unchanged.
        target.add(f.apply(element), g.applyAsInt(element));
    }

    public final Function keyFunction;
    public final ToIntFunction countFunction;
}
