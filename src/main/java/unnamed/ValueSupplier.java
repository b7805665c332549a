/*
 * Supplier that calls owner.getValue() afresh on every get, caching nothing.
 */
package unnamed;

import java.util.function.Supplier;

public final class ValueSupplier implements Supplier<Object> {
  public final ValueHolder owner;

  public ValueSupplier(ValueHolder owner) {
    this.owner = owner;
  }

  @Override
  public Object get() {
    return owner.getValue();
  }
}
