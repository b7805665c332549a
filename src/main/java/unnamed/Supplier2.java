/*
 * Generic supplier that returns a T value on each call.
 */
package unnamed;

public interface Supplier2<T> {
    T get();
}
