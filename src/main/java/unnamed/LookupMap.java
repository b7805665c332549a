/*
 * A Map whose Kotlin view is read-only, adding lookup(key).
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface LookupMap<K, V> extends Map<K, V>, KMappedMarker {
    V lookup(K key);
}
