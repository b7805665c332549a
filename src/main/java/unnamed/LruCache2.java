package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {
  /**
   * Access order (true) makes get move an entry to the end, so iteration starts at the least
   * recently used entry.
   */
  public final Map<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);
  public long maxSize;
  public long currentSize;

  /**
   * Constructor for LruCache.
   *
   * @param size The maximum sum of the sizes of the items in the cache.
   */
  public LruCache2(long size) {
    this.maxSize = size;
  }

  @Nullable
  public synchronized Y get(@NonNull T key) {
    return cache.get(key);
  }

  /**
   * Adds the item for the given key and returns the item it replaced, or null.
   */
  @Nullable
  public synchronized Y put(@NonNull T key, @Nullable Y item) {
    final long itemSize = getSize(item);
    // An item at least as large as the whole budget is never stored. It is reported as evicted
    // right away, and null is returned even if an older value for the key stays cached.
    if (itemSize >= maxSize) {
      onItemEvicted(key, item);
      return null;
    }

    // A null item is stored but adds nothing to currentSize.
    if (item != null) {
      currentSize += itemSize;
    }

    Y result = cache.put(key, item);
    if (result != null) {
      currentSize -= getSize(result);
      // Replacing an item with an equal one is not reported as an eviction.
      if (!result.equals(item)) {
        onItemEvicted(key, result);
      }
    }
    trimToSize(maxSize);
    return result;
  }

  /**
   * Trims the cache to the given size by removing the LRU entries until the cache remains in the
   * given size.
   *
   * @param size The target size of the cache.
   */
  public synchronized void trimToSize(long size) {
    // trimToSize(0) empties the cache and reports every entry as evicted.
    while (currentSize > size) {
      Iterator<Map.Entry<T, Y>> iterator = cache.entrySet().iterator();
      // The first entry in access order is the least recently used one.
      Map.Entry<T, Y> last = iterator.next();
      Y toRemove = last.getValue();
      currentSize -= getSize(toRemove);
      T key = last.getKey();
      iterator.remove();
      onItemEvicted(key, toRemove);
    }
  }

  /**
   * Get the size in 'units' of the given item.
   *
   * <p> This is used to calculate the changes in the current cache size. Returning a constant such
   * as 1 will cause the cache to behave like a standard cache limited by count rather than size.
   * </p>
   */
  public int getSize(@Nullable Y item) {
    return 1;
  }

  /**
   * A callback called whenever an item is evicted from the cache or explicitly removed. Default
   * implementation does nothing.
   *
   * @param key  The key of the evicted item.
   * @param item The evicted item.
   */
  public void onItemEvicted(@NonNull T key, @Nullable Y item) {
    // optional override
  }
}
