package unnamed;

/**
 * Adds no members to BaseCallback.
 */
public interface Lookup extends BaseCallback {
}
