/*
 * Each call packs the key and value into a Guava immutable entry and tests it against the filtered
 * bimap's predicate before the value function may run.
 */
package unnamed;

import com.google.common.collect.Maps;

import java.util.function.BiFunction;

// Applies the value function only to entries accepted by the map's entry predicate.
public final class FilteredEntryFunction implements java.util.function.BiFunction
   {
   public final BiFunction valueFunction;
   public final Maps.FilteredEntryBiMap filter;

   public FilteredEntryFunction(Maps.FilteredEntryBiMap filter, BiFunction valueFunction)
      {
      this.filter = filter;
      this.valueFunction = valueFunction;
      }

   public final Object apply(Object key, Object value)
      {
      // A rejected entry gets its current value back unchanged.
      return !this.filter.predicate.apply(Maps.immutableEntry(key, value)) ? value : this.valueFunction.apply(key, value);
      }
   }
