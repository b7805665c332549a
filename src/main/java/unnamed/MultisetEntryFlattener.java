package unnamed;

import com.google.common.collect.Multiset;

import java.util.Collections;
import java.util.function.Function;

/**
 * Expands a Multiset entry into its repeated elements. For example, an entry of "a" with count 3
 * yields a spliterator over three "a" items.
 */
public final class MultisetEntryFlattener implements Function
{
  /**
   * Shared instance; the class keeps no state.
   */
  public static final MultisetEntryFlattener INSTANCE = new MultisetEntryFlattener();

  @Override
  public final Object apply(Object object)
  {
    Multiset.Entry entry = (Multiset.Entry)object;
    return Collections.nCopies(entry.getCount(), entry.getElement()).spliterator();
  }
}
