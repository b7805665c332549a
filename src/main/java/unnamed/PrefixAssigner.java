package unnamed;

import com.google.common.collect.CollectSpliterators;

import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * Sets the prefix of a flat-map spliterator to the spliterator its function yields for each
 * accepted element.
 */
public final class PrefixAssigner implements Consumer {
    public final CollectSpliterators.FlatMapSpliterator spliterator;

    @Override
    public final void accept(Object t) {
        // Replaces any earlier prefix on each element; the function's result must be a Spliterator
        // or the cast throws.
        spliterator.prefix = (Spliterator)spliterator.function.apply(t);
    }

    public PrefixAssigner(CollectSpliterators.FlatMapSpliterator spliterator) {
        this.spliterator = spliterator;
    }
}
