package unnamed;

import java.util.Map;

/**
 * A Map that also offers direct lookup of a value by key.
 */
public interface LookupMap<K, V> extends Map<K, V>, MapBase {
    V lookup(K key);
}
