package unnamed;

/**
 * Base of PlaceholderSubclass, types of members of a JSON message; it declares nothing.
 */
public class PlaceholderBase {
}
