/*
 * Tests an object by applying the transformed collection's function to it and passing the result
 * to the wrapped predicate.
 */
package unnamed;

import com.google.common.collect.Collections2;

import java.util.function.Predicate;

public final class TransformedPredicate implements Predicate{
    public final Collections2.TransformedCollection collection;
    public final Predicate predicate;

    public TransformedPredicate(Collections2.TransformedCollection collection, Predicate predicate) {
        this.collection = collection;
        this.predicate = predicate;
    }

    @Override
    public final boolean test(Object o) {
        return this.predicate.test(this.collection.function.apply(o));
    }
}
