/*
 * BiConsumer that adds one cell to a Guava ImmutableTable.Builder for each element. It works out
 * the row key, column key and value with the three stored functions.
 */
package unnamed;

import com.google.common.collect.ImmutableTable;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class TableEntryConsumer implements BiConsumer {
    public final Function rowKeyFunction;
    public final Function columnKeyFunction;
    public final Function valueFunction;
    
    public TableEntryConsumer(final Function rowKeyFunction, final Function columnKeyFunction, final Function valueFunction) {
        this.rowKeyFunction = rowKeyFunction;
        this.columnKeyFunction = columnKeyFunction;
        this.valueFunction = valueFunction;
    }
    
    /**
     * The builder must be an ImmutableTable.Builder. It rejects null keys and values, and build
     * fails if two elements give the same row and column.
     */
    @Override
    public final void accept(final Object builder, final Object element) {
        ((ImmutableTable.Builder)builder).put(rowKeyFunction.apply(element), columnKeyFunction.apply(element), valueFunction.apply(element));
    }
}
