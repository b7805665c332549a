/*
 * Serializable holder of a name; deserialization replaces it, through readResolve, with a
 * ResolvedKey of that name.
 */
package unnamed;

import java.io.Serializable;

public final class SerialKey implements Serializable {
  private static final long serialVersionUID = 3897193592341225793L;

  private Object readResolve() {
    new SerializationSupport();
    return new ResolvedKey(name);
  }
  public final String name;

  public SerialKey(String name) {
    this.name = name;
  }
}
