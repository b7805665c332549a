/*
 * toString throws as well, so logging an instance or concatenating it into a string also ends in
 * that exception.
 */
package unnamed;

/**
 * Not implemented: every method throws a NullPointerException.
 */
public class StubPlaceholderImplementation extends LegacyPlaceholder implements PlaceholderCallback {

    @Override
    public int getCode() {
        throw null;
    }

    @Override
    public void apply(PlaceholderTarget obj) {
        throw null;
    }

    @Override
    public String toString() {
        throw null;
    }
}
