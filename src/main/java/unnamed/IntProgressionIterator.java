package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of int values; step is the number by which the value is
 * incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int end;

    public boolean hasMore;

    public int next;

    public IntProgressionIterator(int start, int end, int step) {
        boolean compare = step > 0;
        boolean more;
        // With a positive step the values climb toward end; otherwise they fall toward end.
        if (compare) {
            more = start <= end;
        } else {
            more = start >= end;
        }
        this.step = step;
        this.end = end;
        this.hasMore = more;
        // When the range is empty, next is set to end and hasMore is false, so nextInt throws at
        // once.
        this.next = this.hasMore ? start : end;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }


    @Override
    public int nextInt() {
        int value = next;
        // The last value is end itself or the one from which another step would pass end. For
        // example, start 1, end 7, step 3 yields 1, 4, 7, and start 1, end 8, step 3 yields 1, 4, 7.
        if (value == end || (step > 0 ? (long) end - value < step : (long) value - end < -(long) step)) {
            if (!hasMore) throw new NoSuchElementException();
            hasMore = false;
        } else {
            next += step;
        }
        return value;
    }
}
