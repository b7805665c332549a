package unnamed;

/**
 * Immutable pair of an index and an enabled flag.
 */
public class IntBoolPair {

    public IntBoolPair(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public final int index;
    public final boolean enabled;
}
