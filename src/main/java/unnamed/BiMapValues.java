package unnamed;

import com.google.common.collect.BiMap;

import java.util.Collection;

public final class BiMapValues<K, V> {
  /**
   * Returns the BiMap's values view, which reflects later changes to the map.
   */
  public static <K, V> Collection<V> valuesOf(BiMap<K, V> biMap) {
    return biMap.values();
  }
}
