/*
 * PrivilegedAction whose run returns the named system property, or null if it is unset; the EK
 * constructor argument is not kept.
 */
package unnamed;

import java.security.PrivilegedAction;

// PrivilegedAction that reads a system property
public class SystemPropertyAction implements PrivilegedAction {
  public final String propertyName;

  public SystemPropertyAction(EK instance, String propertyName) {
    this.propertyName = propertyName;
  }

  @Override
  public Object run() {
    return System.getProperty(propertyName);
  }
}
