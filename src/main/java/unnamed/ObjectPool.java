/*
 * Hands out pooled items, reusing the most recently added free item and cloning the prototype when
 * none is free.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class ObjectPool implements Serializable
{
  public static final long serialVersionUID = -460927331149566998L;
  public final ArrayList free;
  public final PooledItem prototype;
  
  public ObjectPool(PooledItem prototype)
  {
    this.prototype = prototype;
    this.free = new ArrayList();
  }
  
  /**
   * Synchronized so concurrent callers never receive the same free item; a failed clone is
   * rethrown wrapped in WrappedException.
   */
  public final synchronized PooledItem acquire()
  {
    if (this.free.isEmpty()) {
      try
      {
        PooledItem item = (PooledItem)this.prototype.clone();
        return item;
      }
      catch (Exception e)
      {
        throw new WrappedException(e);
      }
    }
    int i = this.free.size() - 1;
    return (PooledItem)this.free.remove(i);
  }
}
