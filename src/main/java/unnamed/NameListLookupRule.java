/*
 * Tries a configured, comma-separated list of names, in list order, before falling back to the
 * base lookup rule.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class NameListLookupRule extends BaseLookupRule {
    public NameListLookupRule(String names) {
        super();
        // Split is literal: "a, b" gives "a" and " b" with the space kept. A null or empty string
        // leaves names null, and lookup then defers entirely to the base rule.
        this.names = (!StringUtils2.isNullOrEmpty(names) ?
                names.split(",") : null);
    }

    public String[] names = null;

    @Override
    public LookupResult lookup(InvocationHandler handler, List<String> names, Map<String, DatabaseConnection> retryConns2, long[] result, int fallbackIndex) {
        // Configured names that are listed and have no recorded count come first,
        // otherwise the base rule decides.
        if(this.names == null)
            return super.lookup(handler, names, retryConns2, result, fallbackIndex);
        ConnectionHandler2 handler2 = (ConnectionHandler2)handler;
        // A name that already has any entry in these counts is skipped.
        Map<String, Long> retryCounts = handler2.getCounts();
        for (String name : this.names)
            if (names.contains(name) && !retryCounts.containsKey(name)) {
                // A value already held in retryConns2 for the name is returned without resolving.
                LookupResult result2 = (LookupResult) retryConns2.get(name);
                if (result2 != null)
                    return result2;
                try {
                    return ((ConnectionHandler2) handler).resolve(name);
                }
                catch (SQLException e) {
                    // A failed resolve moves on to the next name; a retryable failure is first
                    // passed to handleFailure.
                    if(handler2.isRetryable(e))
                        handler2.handleFailure(name);
                }
            }
        return super.lookup(handler, names, retryConns2, result, fallbackIndex);
    }
}
