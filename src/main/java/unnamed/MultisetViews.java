/*
 * Static helpers that return a Guava SortedMultiset's distinct-element view, typed either as a
 * plain Set or as a SortedSet; each call returns the multiset's own view.
 */
package unnamed;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

public final class MultisetViews {
    
    public static Set asSet(final SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }
    
    public static SortedSet asSortedSet(final SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }
}
