/*
 * Privileged action that finds the parent of a given class loader, yielding null when the parent
 * cannot be read.
 */
package unnamed;

import java.security.PrivilegedAction;

public class ParentClassLoaderAction implements PrivilegedAction {
  public final ClassLoader classLoader;

  public ParentClassLoaderAction(ParserContext p,
                                 ClassLoader cl) {
    classLoader = cl;
  }

  @Override
  public Object run() {
    ClassLoader parent = null;
    ClassLoader myLoader = classLoader;

    try {
        parent = myLoader.getParent();
    }
    catch (SecurityException ex) {
        /* A SecurityException is ignored and null is returned as parent. */
    }

    // A loader reporting itself as its own parent yields null.
    ClassLoader retLoader = (parent == myLoader) ? null : parent;
    return retLoader;
  }

}
