/*
 * Unchecked exception that carries only a message.
 */
package unnamed;

public class TemplateException extends RuntimeException
{
  public TemplateException(String message) {
    super(message);
  }
}
