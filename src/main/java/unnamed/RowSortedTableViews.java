/*
 * Static helpers that return a RowSortedTable's row-key set and row map, typed as plain Set and
 * Map.
 */
package unnamed;

import com.google.common.collect.RowSortedTable;

import java.util.Map;
import java.util.Set;

public final class RowSortedTableViews {
	public static <R, C, V> Set<R> rowKeySet(RowSortedTable<R, C, V> table) 
	{
	  return table.rowKeySet();
	}
	
	public static <R, C, V> Map<R, Map<C, V>> rowMap(RowSortedTable<R, C, V> table) 
	{
	  return table.rowMap();
	}
}
