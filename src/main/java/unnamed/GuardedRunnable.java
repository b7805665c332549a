/*
 * Runs the delegate only if the shared task's cancelled flag is still false when run is called;
 * cancelling later does not stop it.
 */
package unnamed;

public final class GuardedRunnable implements Runnable {
  public final CancellableTask task;
  public final Runnable delegate;

  public GuardedRunnable(CancellableTask cancellableTask, Runnable delegate) {
    this.task = cancellableTask;
    this.delegate = delegate;
  }

  @Override
  public void run() {
    if (!task.cancelled.get()) {
      delegate.run();
    }
  }
}
