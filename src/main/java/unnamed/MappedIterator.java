/*
 * Lazy iterator for a MappedSequence: each next() pulls one element from the owner's source
 * iterator and returns the owner's transformer applied to it. hasNext mirrors the source, and
 * remove is refused.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappedIterator<T, R> implements Iterator<R>, KMappedMarker {

	public final Iterator<T> sourceIterator;

	public final MappedSequence<T, R> owner;

	public MappedIterator(MappedSequence<T, R> owner) {
		this.owner = owner;
		this.sourceIterator = owner.source.iterator();
	}

	@Override
	public final boolean hasNext() {
		return sourceIterator.hasNext();
	}

	@Override
	public final R next() {
		return owner.transformer.invoke(sourceIterator.next());
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
