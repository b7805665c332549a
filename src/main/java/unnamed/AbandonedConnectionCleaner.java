/*
 * Runs one background cleaner that releases a resource once its owning ConnectionHandle has been
 * garbage collected. register pairs a handle with its Releasable3 in a ConnectionReference, but
 * only while cleanerThread is alive. run waits on refQueue and passes each enqueued reference to
 * cleanUp. When the loop ends, run drains the queue and clears trackedRefs under lock.
 */
package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AbandonedConnectionCleaner implements Runnable
{
  /**
   * Holds each ConnectionReference strongly, because a phantom reference that is itself collected
   * is never enqueued; cleanUp removes entries.
   */
  public static final Set<ConnectionReference> trackedRefs = ConcurrentHashMap.newKeySet();
  public static final ReferenceQueue<ConnectionHandle> refQueue = new ReferenceQueue<ConnectionHandle>();
  /**
   * Read by register to decide whether to track; run resets it to null after its loop ends.
   */
  public static Thread cleanerThread = null;
  /**
   * Reentrant, so register can take it again while already holding it.
   */
  public static Lock lock = new ReentrantLock();
  /**
   * disable AbandonedConnection cleanup thread ?
   */
  public static boolean disabled = Boolean.getBoolean("com.mysql.cj.disableAbandonedConnectionCleanup");
  public static ExecutorService executor = null;

  /**
   * When disabled, no executor is created and register returns at once, so nothing is ever
   * tracked.
   */
  static
  {
    if (disabled)
    {
      executor = null;
    }
    else
    {
      executor = Executors.newSingleThreadExecutor( AbandonedConnectionCleanupThreadFactory.INSTANCE );
      executor.execute(new AbandonedConnectionCleaner());
    }
  }

  public AbandonedConnectionCleaner()
  {
  }

  /**
   * Releases the resource, then clears and untracks the reference; the finally blocks still
   * untrack it when release throws.
   */
  public static void cleanUp(AbandonedConnectionCleaner.ConnectionReference ref)
  {
    try
    {
      Releasable3 resource = ref.resource;

      if (resource != null)
      {
        try
        {
          resource.release();
        }
        finally
        {
          // Nulling the field means a second cleanUp on the same reference skips release.
          ref.resource = null;
        }
      }
      ref.clear();
    } finally
    {
      trackedRefs.remove(ref);
    }
  }

  /**
   * Does nothing when disabled or when the cleaner thread is not alive, so such resources are
   * never released by this class.
   */
  public static void register( ConnectionHandle connectionHandle, Releasable3 resource )
  {
    if (disabled) return;
    
    lock.lock();
    try
    {
      boolean startedUp;

      {
        lock.lock();
        try
        {
          startedUp = cleanerThread != null && cleanerThread.isAlive();
        } finally
        {
          lock.unlock();
        }
      }

      if (startedUp == true)
      {
        trackedRefs.add( new ConnectionReference( connectionHandle, resource, refQueue ) );
      }
    } finally
    {
      lock.unlock();
    }
  }

  /**
   * Loops until an InterruptedException breaks out, then performs the final drain under lock.
   */
  @Override
  public void run()
  {
    while (true)
    {
      try
      {
        // If this probe throws, the executor is shut down with shutdownNow.
        cleanerThread.getContextClassLoader().getResource("");
      } catch (Throwable t)
      {
        try
        {
          if (executor != null)
          {
            executor.shutdownNow();
          }
        } catch (Exception ex)
        {
          // an interrupt ends the loop, any other failure starts the next round
          if (ex instanceof InterruptedException)
          {
            break;
          }
          continue;
        }
      }

      try
      {
        // Waits at most 5000 ms, so a null result just starts the next round.
        Reference<? extends ConnectionHandle> ref = refQueue.remove(5000);

        if (ref != null)
        {
          cleanUp((AbandonedConnectionCleaner.ConnectionReference) ref);
        }
      } catch (InterruptedException e)
      {
        break;
      } catch (Exception ex)
      {
      }
    }

    // Nulling cleanerThread under lock makes later register calls see it as not started and skip
    // tracking.
    lock.lock();
    try
    {
      cleanerThread = null;

      Reference<? extends ConnectionHandle> ref = null;

      while ((ref = refQueue.poll()) != null)
      {
        cleanUp((AbandonedConnectionCleaner.ConnectionReference) ref);
      }

      trackedRefs.clear();
    } finally
    {
      lock.unlock();
    }

    return;
  }

  /**
   * Enqueued once its handle is only phantom reachable; the resource field keeps the resource
   * itself strongly reachable until cleanUp runs.
   */
  public static class ConnectionReference extends PhantomReference<ConnectionHandle>
  {
    public Releasable3 resource;

    public ConnectionReference(ConnectionHandle connectionHandle, Releasable3 resource, ReferenceQueue<? super ConnectionHandle> refQueue)
    {
      super(connectionHandle, refQueue);
      this.resource = resource;
    }
  }
}
