/*
 * Predicate that passes only elements absent from the given collection; the collection is held by
 * reference and consulted on every test.
 */
package unnamed;

import java.util.Collection;
import java.util.function.Predicate;

public final class NotContainedPredicate implements Predicate {
    @Override
    public final boolean test(Object element) {
        return !collection.contains(element);
    }
    public NotContainedPredicate(final Collection collection) {
        super();
        this.collection = collection;
    }
    public final Collection collection;
}
