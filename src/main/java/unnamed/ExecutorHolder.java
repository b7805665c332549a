/*
 * Builds one PoolDelegate over BackgroundRunner.INSTANCE with arguments 5, 5 and minutes, checks
 * the time unit and the delegate for null, and exposes it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public final PoolDelegate executor;

    public ExecutorHolder() {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        Preconditions2.checkNotNull(timeUnit, "timeUnit");
        PoolDelegate delegate = new PoolDelegate(BackgroundRunner.INSTANCE, 5, 0x5L, timeUnit);
        Preconditions2.checkNotNull(delegate, "delegate");
        executor = delegate;
    }
}
