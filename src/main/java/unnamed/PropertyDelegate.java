/*
 * Gets and sets a V value for the owner thisRef and a described property.
 */
package unnamed;

public interface PropertyDelegate<T, V> {
    V getValue(T thisRef, ValueSource<?> property);

    void setValue(T thisRef, ValueSource<?> property, V value);
}
