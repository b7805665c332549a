/*
 * Adds one stream element to an enum-keyed accumulator, deriving the key and the value with the
 * two stored functions.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.CollectCollectors;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** BiConsumer putting a key/value pair in an EnumMapAccumulator. */
public final class EnumMapPutter implements BiConsumer {
  public final Function keyFunction;
  public final Function valueFunction;

  public EnumMapPutter(Function keyFunction, Function valueFunction) {
    this.keyFunction = keyFunction;
    this.valueFunction = valueFunction;
  }

  @Override
  public final void accept(Object container, Object element) {
    Function keyFunction = this.keyFunction;
    Function valueFunction = this.valueFunction;
    CollectCollectors.EnumMapAccumulator map = (CollectCollectors.EnumMapAccumulator) container;
    // Reads a CollectCollectors field; the value is not used.
    int ignored = CollectCollectors.a;

    // A key that is not an Enum fails this cast with ClassCastException before any null check.
    Enum key = (Enum) keyFunction.apply(element);
    Object value = valueFunction.apply(element);
    // The key is checked before the value, so a null in either throws NullPointerException naming
    // the input element before put is reached.
    map.put(Preconditions.checkNotNull(key, "Null key for input %s", element),
        Preconditions.checkNotNull(value, "Null value for input %s", element));
  }
}
