/*
 * Raw BinaryOperator that merges two table collector states. It calls combine on the left state
 * with the right one and hands the stored merger on to that call.
 */
package unnamed;

import com.google.common.collect.TableCollectors;

import java.util.function.BinaryOperator;

public final class TableCollectorMerger
	implements BinaryOperator 
{
		
    public final BinaryOperator merger;
	
	@Override
	public final Object apply
   		(Object left,
			 								Object right) 
	{
		BinaryOperator merger1 = this.merger; 
		// Both arguments must be ImmutableTableCollectorState instances, or the casts throw
		// ClassCastException.
		return ((TableCollectors.ImmutableTableCollectorState) left).combine ((TableCollectors.ImmutableTableCollectorState) right, merger1);
	
	}

	public TableCollectorMerger(BinaryOperator merger2) 
	{
		this.merger = merger2;
	}

	
}
