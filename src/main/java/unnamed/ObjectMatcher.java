/*
 * Serializable base for tests that decide whether an object is accepted.
 */
package unnamed;

import java.io.Serializable;

public abstract class ObjectMatcher implements Serializable {
  public abstract boolean accepts( Object o );
}
