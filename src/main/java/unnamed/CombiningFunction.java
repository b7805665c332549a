/*
 * BiFunction that ignores its first argument. It returns the stored identity when the second
 * argument is null, and otherwise returns the combiner's result for the second argument and the
 * identity, in that order.
 */
package unnamed;

import com.google.common.primitives.Ints;

import java.util.function.BiFunction;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class CombiningFunction implements BiFunction {

	public CombiningFunction(Object identity, BiFunction combiner) {
		this.identity = identity;
		this.combiner = combiner;
	}

	@Override
	public final Object apply(Object t, Object u) {
		Object identity = this.identity;
		BiFunction combiner = this.combiner;
		int i = Ints.MAX_POWER_OF_TWO;
		return u == null ? identity : combiner.apply(u, identity);
	}

	public final Object identity;
	public final BiFunction combiner;
}
