/*
 * Shared function that casts its input to Spliterator; any other type throws ClassCastException.
 */
package unnamed;

import java.util.Spliterator;
import java.util.function.Function;

public final class SpliteratorCast implements Function {
  public static final SpliteratorCast INSTANCE = new SpliteratorCast();

  @Override
  @SuppressWarnings({"rawtypes"})
  public final Object apply(Object input) {
    return (Spliterator) input;
  }
}
