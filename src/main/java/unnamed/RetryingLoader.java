package unnamed;

import java.lang.reflect.InvocationHandler;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Picks a connection target by its time-to-next value and connects to it,
 * retrying with other targets after retryable failures.
 */
public class RetryingLoader implements ConnectionSelector {
    /**
     * Returns a cached result for the chosen target or connects to it. A retryable
     * failure excludes the target; once every target is excluded one attempt is
     * counted, the thread waits briefly and all targets become eligible again.
     */
    @Override
    public DatabaseConnection acquireWithRetry(InvocationHandler connectionHandler,
            java.util.List connectionStrings, Map cache, long[] timeToNexts,
            int connectRetryCount) {

        NativeConnection connection = (NativeConnection)connectionHandler;
        Map<String, Long> disqualifiedConnections = connection.newExclusionMap();
        LookupResult attempt = null;
        SQLException pushException = null;
        int attempts = 0;

        attemptsLoop:
        while (attempts < connectRetryCount) {
            // Clears a full exclusion set so some target is always eligible.
            if (disqualifiedConnections.size() == connectionStrings.size())
                disqualifiedConnections = connection.newExclusionMap();
            
            long minTime = Long.MAX_VALUE;
            int connectionPosition = 0;

            // Picks the eligible target with the smallest time-to-next, e.g. {30, 10, 10} → index
            // 1, since ties keep the earlier index. A 0 ends the search at once. If nothing beats
            // Long.MAX_VALUE, index 0 is used.
            selectionLoop:
            for (int j = 0; j < timeToNexts.length; j++) {
                long ttn = timeToNexts[j];
            
                // timeToNexts must line up index for index with connectionStrings.
                if (ttn < minTime && !disqualifiedConnections.containsKey(connectionStrings.get(j))) {
                    if (ttn == 0) {
                        connectionPosition = j;
                        break selectionLoop;
                    }
                    else {
                        minTime = ttn;
                        connectionPosition = j;
                    }
                }
            }

            String connectionString = (String)connectionStrings.get(connectionPosition);
            // A cached result is returned without connecting.
            attempt = (LookupResult)cache.get(connectionString);

            if (null == attempt) {
                try {
                    attempt = ((NativeConnection)connectionHandler).connect(connectionString);
                } catch (SQLException sqle) {
                    if (connection.isRetryable(sqle)) {
                        connection.markFailed(connectionString);
                    
                        // Only the key matters here.
                        disqualifiedConnections.put(connectionString, null);
                    
                        pushException = sqle;
                        // Only a full round of exclusions counts as an attempt. With 3 targets and
                        // connectRetryCount 2, up to 6 connects are tried.
                        if (disqualifiedConnections.size() == connectionStrings.size()) {
                            attempts++;
                            try {
                                // An interrupt ends the pause and the retries; the flag is restored.
                                Thread.sleep(250);
                            } catch (InterruptedException ie) {
                                Thread.currentThread().interrupt();
                                break attemptsLoop;
                            }
                            disqualifiedConnections = connection.newExclusionMap();
                        }
                        continue attemptsLoop;
                    }
                    else {
                        // Non-retryable errors end the loop immediately.
                        throw sneakyThrow(sqle);
                    }
                }
            }

            return attempt;
        }

        // If connectRetryCount ≤ 0, nothing is tried and null is returned. Otherwise the last
        // retryable error is rethrown.
        if (null != pushException)
            throw sneakyThrow(pushException);
        else
            return attempt;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
