/*
 * Keeps listeners in a LinkedHashSet, which drops duplicates and keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerSet {
    public final Set<Listener> listeners = new LinkedHashSet<Listener>();
}
