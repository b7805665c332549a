/*
 * Joins ResultCallback2, typed by T and V, with ValueSource in one interface.
 */
package unnamed;

public interface TypedCallback<T, V> extends ResultCallback2<T, V>, ValueSource {}
