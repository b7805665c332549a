package unnamed;

/**
 * Adds no members; implementing it means implementing MultiloadListener.
 */
public interface Taggable extends MultiloadListener {
}
