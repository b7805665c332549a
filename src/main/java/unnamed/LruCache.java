/*
 * An access-ordered LinkedHashMap that evicts its least recently accessed entry once the map holds
 * more than maxSize entries.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    public int maxSize;

    public LruCache(int maxSize) {
        // Set accessOrder to true for LRU behavior
        super(maxSize, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // With maxSize 2, a third distinct put removes the entry read or written longest ago.
        return size() > maxSize;
    }
}
