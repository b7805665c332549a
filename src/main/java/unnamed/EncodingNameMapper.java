/*
 * Maps a name to the keyName of the PropertyKey registered under it in BY_NAME, returning the
 * input unchanged when no key matches.
 */
package unnamed;

import java.util.function.Function;

public final class EncodingNameMapper implements Function<Object, Object> {
  public static final EncodingNameMapper INSTANCE = new EncodingNameMapper();

  @Override
  public Object apply(Object encodingName) {
    String key = (String) encodingName;
    PropertyKey propertyKey = PropertyKey.BY_NAME.get(key);

    return propertyKey != null ? propertyKey.keyName : key;
  }
}
