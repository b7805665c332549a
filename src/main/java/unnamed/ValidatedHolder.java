/*
 * Throws NullPointerException if source or desc is null; neither value is stored.
 */
package unnamed;

public final class ValidatedHolder {
  public ValidatedHolder(ConfigSource source, String desc) {
    if (desc == null || source == null) throw null;
  }
}
