/*
 * Compares Size objects by area, width times height, through one shared stateless instance.
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

public final class AreaComparator implements Comparator {

    public static final AreaComparator INSTANCE;

    @Override
    public final int compare(Object left, Object right) {
        Size lhs = (Size) left;
        Size rhs = (Size)right;
        // Widening to long keeps each product from overflowing int; signum turns the long
        // difference into -1, 0 or 1.
        return Long.signum((long) lhs.getWidth() * (long) lhs.getHeight() -
                (long) rhs.getWidth() * (long) rhs.getHeight());
    }

    static {
        INSTANCE = new AreaComparator();
    }
}
