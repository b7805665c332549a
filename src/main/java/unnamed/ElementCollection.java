/*
 * Exposes its elements only through a single iterator method.
 */
package unnamed;

import java.util.Iterator;

public interface ElementCollection<T> {
   Iterator<T> iterator();
}
