/*
 * Static pass-throughs that call get, removeAll or replaceValues on a raw ListMultimap and hand
 * back Guava's result as a raw Collection, with unchecked warnings suppressed.
 */
package unnamed;

import com.google.common.collect.ListMultimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

/** Utilities for {@code ListMultimap}. */
public final class MultimapHelper {
  @SuppressWarnings("unchecked")

  public static Collection get(ListMultimap multimap, Object key) {
    return multimap.get(key);
  }

  @CanIgnoreReturnValue
  @SuppressWarnings("unchecked")
  public static Collection removeAll(ListMultimap multimap, Object key) {
    return multimap.removeAll(key);
  }

  @CanIgnoreReturnValue
  @SuppressWarnings("unchecked")

  public static Collection replaceValues(
      ListMultimap multimap, Object key, Iterable values) {
    // Guava returns the values that were stored under the key before they were replaced.
    return multimap.replaceValues(key, values);
  }
}
