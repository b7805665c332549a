/*
 * Trims each accepted string and adds it to the shared KnownNames.names collection; a null string
 * throws a NullPointerException.
 */
package unnamed;

import java.util.function.Consumer;

public final class TrimmedStringCollector implements Consumer<String> {

    public static final TrimmedStringCollector INSTANCE = new TrimmedStringCollector();

    @Override
    public final void accept(String value) {
        KnownNames.names.add(value.trim());
    }
}
