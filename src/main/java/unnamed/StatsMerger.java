/*
 * Combines two Guava StatsAccumulators by adding the second into the first and returning the
 * first, so the target is changed.
 */
package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.BinaryOperator;

public final class StatsMerger implements BinaryOperator {
    public static final StatsMerger INSTANCE = new StatsMerger();

    @Override
    public final Object apply(Object target, Object other) {
        ((StatsAccumulator)target).addAll((StatsAccumulator)other);
        return target;
    }
}
