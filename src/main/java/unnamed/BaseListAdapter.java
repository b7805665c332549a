package unnamed;

/**
 * Base of BaseEventListAdapter, types of members of a JSON message; it declares nothing.
 */
public class BaseListAdapter {
}
