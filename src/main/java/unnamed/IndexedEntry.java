/*
 * Extends ImageMimeTypes with a DEFAULT_INDEX constant, set to zero by a static initializer
 * method.
 */
package unnamed;

public interface IndexedEntry extends ImageMimeTypes {
    int DEFAULT_INDEX = initDefaultIndex();

    static int initDefaultIndex() {
        return 0;
    }
}
