/*
 * Sorts in descending order by calling right.compareTo(left); for 3 and 5 the result is positive,
 * which puts 5 first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders comparable values in the reverse of their natural order.
 */
public final class ReverseNaturalComparator implements Comparator<Comparable<Object>> {
    public static final ReverseNaturalComparator INSTANCE = new ReverseNaturalComparator();

    @Override
    public int compare(Comparable<Object> left, Comparable<Object> right) {
        Intrinsics.d(left, "a");
        Intrinsics.d(right, "b");
        return right.compareTo(left);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Reversing returns a shared comparator object from NaturalOrderComparator instead of
        // wrapping this one.
        return (Comparator<Comparable<Object>>) (Comparator) NaturalOrderComparator.c;
    }
}
