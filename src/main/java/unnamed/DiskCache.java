package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

import com.bumptech.glide.load.Key;

/**
 * An interface for a disk cache that stores and retrieves files by key.
 */
public interface DiskCache {

  /**
   * Declares no methods here and serves only as a type. Writer works the same way: put receives
   * one, and get returns null when nothing is cached.
   */
  interface Factory {
  }

  /**
   * Writes the data of an entry.
   */
  interface Writer {
  }

  /**
   * Returns the file cached for the given key, or null.
   *
   * @param key The key that identifies the file.
   */
  @Nullable
  File get(Key key);

  /**
   * Writes the entry for the given key.
   *
   * @param key    The key identifying the entry in the cache.
   * @param writer Writes the entry's data.
   */
  void put(Key key, Writer writer);
}
