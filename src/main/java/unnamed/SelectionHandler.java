/*
 * Declares a handler over CacheResult items with a listener, label, key-value entries, membership
 * test against a list, flush and reset.
 */
package unnamed;

import java.util.List;

public interface SelectionHandler<M extends CacheResult> {
    public void flush();

    public boolean isEmpty();

    public void setListener(SelectionListener<M> listener);

    public boolean isEnabled();

    public String getLabel();

    public void putEntry(String key, String value);

    public boolean containsItem(M item, List<M> itemList);

    public void reset();
}
