/*
 * Static helpers that pass raw-typed calls straight through to a Guava SetMultimap, returning its
 * views or removed values unchanged.
 */
package unnamed;

import com.google.common.collect.SetMultimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

public final class SetMultimapUtil
{ public static Collection entries(final SetMultimap setMultimap)
  { return setMultimap.entries();
  }

  public static Collection get(final SetMultimap setMultimap, final Object key)
  { return setMultimap.get(key);
  }
  
  /**
   * Returns the values formerly held under the key, which callers may drop.
   */
  @CanIgnoreReturnValue
  public static Collection removeAll(final SetMultimap setMultimap, final Object key)
  { return setMultimap.removeAll(key);
  }

  @CanIgnoreReturnValue
  public static Collection replaceValues(final SetMultimap setMultimap, final Object key, final Iterable values)
  { return setMultimap.replaceValues(key, values);
  }
}
