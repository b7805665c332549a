/*
 * Holder that keeps a hashtable together with a yM listener and a dirty flag.
 */
package unnamed;

import java.util.Hashtable;

public class HashtableHolder {
    public final Hashtable table = new Hashtable();
    public yM listener;
    public boolean dirty;
}
