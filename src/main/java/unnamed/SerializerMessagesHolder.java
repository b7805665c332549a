/*
 * Loads the serializer messages class by name once, during class initialization, and builds a
 * MessageBundle from its name; a missing class fails initialization with NoClassDefFoundError.
 */
package unnamed;

public final class SerializerMessagesHolder {
  public static Class messagesClass;
  static {

    Class clazz = messagesClass;

    if (clazz == null) {
      try {
        clazz = messagesClass = Class.forName("org.apache.xml.serializer.utils.SerializerMessages");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    messages = new MessageBundle(clazz.getName());
  }
  public static final MessageBundle messages;
}
