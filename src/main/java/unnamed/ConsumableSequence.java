package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Последовательность, которую можно обойти только один раз: повторный вызов
 * {@link #iterator} бросает {@link IllegalStateException}.
 *
 * @param <T> the type of elements contained in this sequence
 */
public final class ConsumableSequence<T> implements ElementCollection<T> {
    public final AtomicReference<ElementCollection<T>> sequence;

    public ConsumableSequence(ElementCollection<? extends T> sequence) {
        Intrinsics.checkNotNull(sequence, "sequence");
        // Stored atomically so that only one caller of iterator can ever receive the source.
        this.sequence = new AtomicReference(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet(null) takes the source and clears it in one step, so a second call, even a
        // concurrent one, gets null.
        ElementCollection<T> input = sequence.getAndSet(null);
        if (input == null)
            throw new IllegalStateException("This sequence can be consumed only once.");
        return input.iterator();
    }
}
