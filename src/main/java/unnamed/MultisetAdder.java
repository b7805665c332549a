/*
 * Adapter that adds each object to an ImmutableMultiset builder's contents with the given count; a
 * null object throws NullPointerException through checkNotNull.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMultiset;

import java.util.function.ObjIntConsumer;

public final class MultisetAdder implements ObjIntConsumer {
  public final ImmutableMultiset.Builder builder;

  public MultisetAdder(ImmutableMultiset.Builder builder) {
    this.builder = builder;
  }

  @Override
  public final void accept(Object o, int i) {
    builder.contents.add(Preconditions.checkNotNull(o), i);
  }
}
