package unnamed;

import com.google.common.cache.LocalCache;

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
		int i = LocalCache.MAXIMUM_CAPACITY;
		return u == null ? identity : combiner.apply(u, identity);
	}

	public final Object identity;
	public final BiFunction combiner;
}
