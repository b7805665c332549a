package unnamed;

import com.google.common.util.concurrent.Internal;
import com.google.common.util.concurrent.Service;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Lets Guava Service waits take a Duration. Both methods throw TimeoutException if the state is
 * not reached in time.
 */
public final class ServiceAwaiter {

    /**
     * Waits at most {@code maxWaitTime} for the service to reach the RUNNING state.
     */
    public static void awaitRunning(Service service, Duration maxWaitTime) throws TimeoutException {
        // The nanosecond conversion saturates, so a very long Duration clamps to the largest long
        // instead of overflowing.
        service.awaitRunning(Internal.toNanosSaturated(maxWaitTime), TimeUnit.NANOSECONDS);
    }

    /**
     * Waits at most {@code maxWaitTime} for the service to reach the TERMINATED state.
     */
    public static void awaitTerminated(Service service, Duration maxWaitTime) throws TimeoutException {
        service.awaitTerminated(Internal.toNanosSaturated(maxWaitTime), TimeUnit.NANOSECONDS);
    }

}
