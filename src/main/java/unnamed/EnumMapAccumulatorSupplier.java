/*
 * Raw Supplier that builds a new CollectCollectors.EnumMapAccumulator on each get call, passing
 * every accumulator the same merger.
 */
package unnamed;

import com.google.common.collect.CollectCollectors;

import java.util.function.BinaryOperator;
import java.util.function.Supplier;

/** Supplies a new {@code EnumMapAccumulator} instance. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class EnumMapAccumulatorSupplier implements Supplier {

  // This merger is held for the supplier's lifetime and given to every accumulator it creates.
  public final BinaryOperator merger;

  public EnumMapAccumulatorSupplier(BinaryOperator merger) {
    this.merger = merger;
  }

  @Override
  public final Object get() {
    return new CollectCollectors.EnumMapAccumulator<>(merger);
  }
}
