/*
 * Wraps a Map so every standard Map operation, as well as equals, hashCode and toString, forwards
 * to the delegate. It adds getOrDefault, which computes a fallback for absent keys without storing
 * it. getMap exposes the same live delegate, so changes made through it or through the key, value
 * and entry views show up here.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class DefaultingMap<K, V> implements ReadOnlyDefaultingMap<K, V> {
    public final KeyFunction<K, V> defaultValue;
    public final Map<K, V> delegate;

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return this.delegate.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return this.delegate.containsValue(value);
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return this.delegate.entrySet();
    }

    @Override
    public final boolean equals(Object other) {
        return this.delegate.equals(other);
    }

    @Override
    public final V get(Object key) {
        return this.delegate.get(key);
    }

    @Override
    public final Map<K, V> getMap() {
        return this.delegate;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final Set<K> keySet() {
        return this.delegate.keySet();
    }

    @Override
    public final V put(K key, V value) {
        return this.delegate.put(key, value);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> from) {
        Preconditions2.checkParameterNotNull((Object) from, "from");
        this.delegate.putAll(from);
    }

    @Override
    public final V remove(Object key) {
        return this.delegate.remove(key);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override
    public final Collection<V> values() {
        return this.delegate.values();
    }

    /**
     * A null from get is ambiguous, so containsKey decides: a key mapped to null returns null, and
     * only a missing key calls defaultValue. With delegate {a=null}, getOrDefault(a) is null and
     * getOrDefault(b) is defaultValue(b), and size stays 1.
     */
    @Override
    public V getOrDefault(K key) {
        Map<K, V> map = this.delegate;
        V answer = null;
        V result = map.get(key);
        if (result == null && !map.containsKey(key)) {
            answer = this.defaultValue.invoke(key);
        } else {
            answer = result;
        }
        return answer;
    }

    /**
     * Both arguments are checked for null. The cast is unchecked but holds, because the function
     * only takes keys and returns values.
     */
    public DefaultingMap(Map<K, V> map, KeyFunction<? super K, ? extends V> defaultValue) {
        Preconditions2.checkParameterNotNull((Object) map, "map");
        Preconditions2.checkParameterNotNull((Object) defaultValue, "default");
        this.delegate = map;
        this.defaultValue = (KeyFunction<K, V>) defaultValue;
    }
}
