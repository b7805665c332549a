/*
 * Factory contract that creates a KeyValueStore from a lock object, a name, a size and a limit.
 */
package unnamed;

public interface ValueFactory<K, V>
   {
   KeyValueStore<K, V> create(Object lock, String name, int size, int limit);
   }
