package unnamed;

import java.util.ArrayList;

/** Holds a list of names and a lazily resolved result. */
public abstract class LazyNameHolder {
  public ArrayList names = new ArrayList();
  public ResolvedNames cachedResult = null;

  public String[] toArray() {
    // Resolve first; the names are read afterwards.
    getResolved();

    String[] result = new String[names.size()];

    for (int i = 0; i < names.size(); i++) {
        // Every element must be a String; any other type throws ClassCastException.
        result[i] = (String) names.get(i);
    }

    return result;
  }

  public ResolvedNames getResolved() {
    // A null result is never cached, so resolve() runs again on each call until it returns
    // non-null.
    if (cachedResult == null) {
      cachedResult = resolve();
    }

    return cachedResult;
  }

  public abstract ResolvedNames resolve();
}
