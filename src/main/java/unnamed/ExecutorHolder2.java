/*
 * Each new instance starts out pointing at one class-wide cached thread pool, so holders share
 * threads unless the field is reassigned.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder2
{

  public final static ExecutorService sharedExecutor = Executors.newCachedThreadPool();

  public ExecutorService executor;

  public ExecutorHolder2()
  {
    executor = sharedExecutor;
  }
}
