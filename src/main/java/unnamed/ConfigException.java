/*
 * Checked exception with no fields or constructors of its own.
 */
package unnamed;

public class ConfigException
  extends Exception
{
  private static final long serialVersionUID = 1L;
}
