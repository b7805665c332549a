/*
 * Element collection that can also return a sub-collection for an index.
 */
package unnamed;

public interface IndexedSource<T> extends ElementCollection<T> {
    ElementCollection<T> pageAt(final int index);
}
