/*
 * Consumer adapter that runs mapper on each incoming value and gives the result to downstream, so
 * a Consumer of U can take T values.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.function.Consumer;

public final class MappingConsumer<T,U> implements Consumer<T> 
{
    public final Consumer<U> downstream;
    public final Function<T,U> mapper;
    
	@Override
	public final void accept(T t) 
	{
		downstream.accept(mapper.apply(t));
	}

	public MappingConsumer(Consumer<U> downstream, Function<T,U> mapper) 
	{
		this.downstream = downstream;
		this.mapper = mapper; 
	}

}
