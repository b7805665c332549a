/*
 * Static bridges that let Guava TimeLimiter calls take a java.time Duration. Each method converts
 * the duration to nanoseconds with saturation, so a value too large for a long becomes the long
 * limit instead of overflowing. It then forwards to the matching TimeLimiter method with
 * TimeUnit.NANOSECONDS.
 */
package unnamed;

import com.google.common.util.concurrent.Internal;
import com.google.common.util.concurrent.TimeLimiter;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TimeLimiterHelper {

    @CanIgnoreReturnValue
    public static Object callUninterruptibly(TimeLimiter limiter, Callable callable, Duration timeoutDuration) throws ExecutionException,TimeoutException {
        return limiter.callUninterruptiblyWithTimeout(callable,Internal.toNanosSaturated(timeoutDuration),TimeUnit.NANOSECONDS);
    }
    @CanIgnoreReturnValue
    public static Object call(TimeLimiter limiter, Callable callable, Duration timeoutDuration) throws InterruptedException,ExecutionException,TimeoutException{
        return limiter.callWithTimeout(callable,Internal.toNanosSaturated(timeoutDuration),TimeUnit.NANOSECONDS);
    }
    /**
     * Returns a proxy of interfaceType whose calls on target are each limited by the timeout.
     */
    public static Object newProxy(TimeLimiter limiter, Object target, Class interfaceType, Duration timeoutDuration) {
        return limiter.newProxy(target,interfaceType,Internal.toNanosSaturated(timeoutDuration),TimeUnit.NANOSECONDS);
    }
    public static void runUninterruptibly(TimeLimiter limiter, Runnable runnable, Duration timeoutDuration) throws TimeoutException{
        limiter.runUninterruptiblyWithTimeout(runnable,Internal.toNanosSaturated(timeoutDuration),TimeUnit.NANOSECONDS);
    }
    public static void run(TimeLimiter limiter, Runnable runnable, Duration timeoutDuration) throws InterruptedException,TimeoutException {
        limiter.runWithTimeout(runnable,Internal.toNanosSaturated(timeoutDuration),TimeUnit.NANOSECONDS);
    }
}
