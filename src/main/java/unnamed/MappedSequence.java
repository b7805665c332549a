/*
 * Wraps an element collection and a transform function, both checked non-null, and returns a fresh
 * MappedIterator on each iterator() call. The transform therefore runs lazily on each element as
 * it is iterated, and results are not cached.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MappedSequence<T, R> implements ElementCollection<R> {

	public final ElementCollection<T> source;
	public final Function1<T, R> transformer;

	public MappedSequence(ElementCollection<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
		Intrinsics.checkNotNull(sequence, "sequence");
		Intrinsics.checkNotNull(transformer, "transformer");
		this.source = (ElementCollection<T>) sequence;
		this.transformer = (Function1<T, R>) transformer;
	}

	@Override
	public Iterator<R> iterator() {
		return new MappedIterator<T, R>(this);
	}
}
