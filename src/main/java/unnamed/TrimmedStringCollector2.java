/*
 * Single shared Consumer that trims each string it receives and adds the result to
 * KnownNames.names; non-String input fails the cast.
 */
package unnamed;

import java.util.function.Consumer;

public final class TrimmedStringCollector2 implements Consumer {
    public static final TrimmedStringCollector2 INSTANCE;
    
    @Override
    public final void accept(final Object o) {
        KnownNames.names.add(((String)o).trim());
    }
    
    static {
        INSTANCE = new TrimmedStringCollector2();
    }
}
