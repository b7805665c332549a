package unnamed;

/**
 * Immutable pair. The constructor's second argument is stored as enabled.
 */
public class IntBoolPair {

    public IntBoolPair(int index, boolean enabledSortDirection) {
        this.index = index;
        this.enabled = enabledSortDirection;
    }

    public final int index;
    public final boolean enabled;
}
