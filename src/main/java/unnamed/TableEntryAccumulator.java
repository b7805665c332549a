/*
 * Accumulator step for a Guava immutable-table collector. Each input element is turned into a row
 * key, a column key and a value by the three stored functions. The resulting cell is put into the
 * shared collector state along with the merge function, which combines values when two elements
 * land on the same row and column.
 */
package unnamed;

import com.google.common.collect.TableCollectors;

import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;

public final class TableEntryAccumulator<T, R, C, V> implements BiConsumer<TableCollectors.ImmutableTableCollectorState<R, C, V>, T> {
  public final Function<? super T, ? extends R> rowMapper;
  public final Function<? super T, ? extends C> columnMapper;
  public final Function<? super T, ? extends V> valueMapper;
  public final BinaryOperator<V> mergeFunction;

  public TableEntryAccumulator(
          Function<? super T, ? extends R> rowMapper,
          Function<? super T, ? extends C> columnMapper,
          Function<? super T, ? extends V> valueMapper,
          BinaryOperator<V> mergeFunction) {
    this.rowMapper = rowMapper;
    this.columnMapper = columnMapper;
    this.valueMapper = valueMapper;
    this.mergeFunction = mergeFunction;
  }

  @Override
  public void accept(TableCollectors.ImmutableTableCollectorState<R, C, V> state, T input) {
    // For each element the mappers run in row, column, value order. Their results are passed on
    // unchecked, so null handling rests with state.put.
    state.put(rowMapper.apply(input), columnMapper.apply(input), valueMapper.apply(input), mergeFunction);
  }
}
