package unnamed;

/**
 * Common root of the app's component types; it declares no members of its own.
 */
public class BaseComponent {
}
