package unnamed;

import java.security.PrivilegedAction;

/**
 * Lets an Action run through the PrivilegedAction contract. run always returns null.
 */
public final class PrivilegedRunner implements PrivilegedAction
{
  public final Action target;
  
  public PrivilegedRunner(Action target)
  {
    this.target = target;
  }

  @Override
  public final Object run()
  {
    this.target.execute();
    return null;
  }

}
