/*
 * Groups a thrown error with the payload and tag it concerns, all held in final fields set once at
 * construction.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public final class FailureRecord
{
  public final Object payload;
  public final Throwable error;
  public final Object tag;
  
  public FailureRecord(EventBus eventBus, Throwable error, Object payload, Object tag)
  {
    this.error = error;
    this.payload = payload;
    this.tag = tag;
  }
}
