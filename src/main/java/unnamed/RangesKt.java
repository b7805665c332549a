/*
 * Helpers that build integer progressions: descending, re-stepped and half-open ranges.
 */
package unnamed;

public class RangesKt {
    public static final IntProgression downTo(int a, int b) {
        return new IntProgression(a, b, -1);
    }

    public static final IntProgression step(IntProgression a, int step) {
        Intrinsics.checkNotNullParameter(a, "<this>");

        Integer valueOf = step;
        Intrinsics.checkNotNullParameter(valueOf, "step");
        if (step > 0) {
            // Keeps the direction of the original progression. For example, downTo(10, 1) stepped
            // by 3 gets step -3.
            return new IntProgression(a.first, a.last, (a.step > 0) ? step : -step);
        } else {
            throw new IllegalArgumentException("Step must be positive, was: " + valueOf + '.');
        }
    }

    public static final IntRange until(int a, int b) {
        // With b at Integer.MIN_VALUE, b - 1 would overflow, so an empty range is returned
        // instead.
        return (b <= Integer.MIN_VALUE) ? IntRange.EMPTY : new IntRange(a, b - 1);
    }
}
