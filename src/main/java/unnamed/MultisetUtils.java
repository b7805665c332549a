/*
 * Static helpers over a Guava Multiset. Both forEach methods check the consumer for null, then
 * wrap it in an adapter and walk the entry set. The null check fails fast even when the multiset
 * is empty. spliterator delegates to Multisets.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.base.Preconditions;
import com.google.common.collect.Multiset;
import com.google.common.collect.Multisets;

import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;

public final class MultisetUtils {
    public static void forEachEntry(Multiset multiset, Consumer consumer) {
        Preconditions.checkNotNull(consumer);
        multiset.entrySet().forEach(new EntryConsumer(consumer));
    }

    @Beta
    public static void forEachEntryWithCount(Multiset multiset, ObjIntConsumer consumer) {
        Preconditions.checkNotNull(consumer);
        multiset.entrySet().forEach(new CountedEntryConsumer(consumer));
    }

    public static Spliterator spliterator(Multiset multiset) {
        return Multisets.spliteratorImpl(multiset);
    }
}
