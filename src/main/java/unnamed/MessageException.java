/*
 * Checked exception carrying only a message text; adds no other state.
 */
package unnamed;

public class MessageException extends Exception {
public MessageException(final String message) {
    super(message);
  }

  public static final long serialVersionUID = -4551577097576242432L;
}
