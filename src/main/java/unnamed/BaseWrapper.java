package unnamed;

/**
 * Base of SettingsFragmentWrapper, types of members of a JSON message; it declares nothing.
 */
public class BaseWrapper {
}
