/*
 * Declares an empty subclass of BaseWrapper, adding no members of its own.
 */
package unnamed;

public class SettingsFragmentWrapper extends BaseWrapper {}
