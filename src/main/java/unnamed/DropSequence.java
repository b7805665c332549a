package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * A sequence that returns the elements of the underlying sequence except
 * the first ones, their number given by the [count] parameter.
 *
 * Note: this sequence calls the underlying sequence every time when the sequence iterator is requested.
 * So, this sequence is effectively stateless if the underlying sequence is stateless.
 *
 * @param <T> the type of elements contained by the sequence.
 */
public final class DropSequence<T> implements ElementCollection<T>, IndexedSource<T> {
    public DropSequence(final ElementCollection<? extends T> sequence, final int count) {
        this.source = (ElementCollection<T>)sequence;
        this.count = count;
        // A negative count is rejected with IllegalArgumentException.
        if( !(count >= 0)) {
            throw new IllegalArgumentException( "count must be non-negative, but was " + count + "." );
        }
 	}

    public final ElementCollection<T> source;

    /**
     * Number of elements to drop from the original sequence.
     */
    public final int count;

    /**
     * Returns a sequence that drops {@code index} more elements.
     *
     * @param   index  the number of further elements to drop.
     */
    @Override
    public final ElementCollection<T> pageAt(final int index) {
	// Folds the drops into one level, e.g. count 3 and index 2 give a DropSequence over source
	// with 5.
	int realIndex = index + this.count;
	// If the sum overflows int and goes negative, this sequence is wrapped instead, so no negative
	// count is built.
	return (realIndex<0) ? new DropSequence<>(this, index) : new DropSequence<>(this.source, realIndex);
    }

    /**
     * Returns an iterator over the collection.
     */
    @Override
    public Iterator<T> iterator() {

        final class DropIterator implements Iterator<T>, KMappedMarker {
            DropIterator(DropSequence<T> sequence) {
                // Each iterator re-iterates the source with its own counter, so iterators do not
                // affect each other.
                this.iterator = sequence.source.iterator();
                this.left = sequence.count;
            }

            public final Iterator<T> iterator;
            public int left;

            /**
             * Skipping is lazy and happens on the first hasNext or next. A source shorter than
             * count leaves left above zero and yields no elements.
             */
            public final void drop() {
                for(;left>0 && iterator.hasNext(); --left) {
                    iterator.next();
                }
            }

            @Override
            public boolean hasNext() {
                drop();
                return iterator.hasNext();
            }

            @Override
            public T next() {
                drop();
                return iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new DropIterator(this);
    }
}
