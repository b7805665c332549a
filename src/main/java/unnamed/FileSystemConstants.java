/*
 * Caches the file separator and default file encoding system properties at class initialization.
 */
package unnamed;

public interface FileSystemConstants {
    String FILE_SEPARATOR = System.getProperty("file.separator");

    String FILE_ENCODING = System.getProperty("file.encoding");
}
