package unnamed;

/**
 * Base of DefaultDelegate, types of members of a JSON message; it declares nothing.
 */
public class BaseDelegate {
}
