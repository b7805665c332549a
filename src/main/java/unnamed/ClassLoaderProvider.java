/*
 * Chooses one process-wide provider when the class loads: a yH when java.security.AccessController
 * can be loaded, otherwise this base class, whose methods all return null.
 */
package unnamed;

public class ClassLoaderProvider {
  public static Object instance;

  // Uses the AccessController-aware provider when that class can be loaded.
  static {
    ClassLoaderProvider provider;
    try {
      Class.forName("java.security.AccessController");
      provider = new yH();
    } catch (Exception e) {
      provider = new ClassLoaderProvider();
    } catch (Throwable e) {
      // On an Error the field is still set before the error is rethrown.
      instance = new ClassLoaderProvider();
      throw e;
    }
    instance = provider;
  }

  public ClassLoader getClassLoader() {
    return null;
  }

  public ClassLoader wrapClassLoader(ClassLoader loader) {
    return null;
  }

  public ClassLoader getSystemClassLoader() {
    return null;
  }
}
