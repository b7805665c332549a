/*
 * Predicate that casts each element to HostInfo and matches when its host-and-port string equals
 * the stored name, ignoring case.
 */
package unnamed;

import java.util.function.Predicate;

public final class NameMatchPredicate implements Predicate {
    
    public NameMatchPredicate(final String name) {
        super();
        this.name = name;
    }
    public final String name;

    @Override
    public final boolean test(final Object object) {
        return name.equalsIgnoreCase(((HostInfo)object).getHostAndPort());
    }
}
