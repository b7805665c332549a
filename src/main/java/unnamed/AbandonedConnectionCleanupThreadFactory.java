package unnamed;

import java.util.Set;
import java.util.concurrent.ThreadFactory;

// primarily provided to customize the thread name and set as daemon thread to the real abandoned connection cleanup
// thread.
public final class AbandonedConnectionCleanupThreadFactory implements ThreadFactory {

    public static final AbandonedConnectionCleanupThreadFactory INSTANCE = new AbandonedConnectionCleanupThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        Set<AbandonedConnectionCleaner.ConnectionReference> trackedRefs = AbandonedConnectionCleaner.trackedRefs;
        Thread t = new Thread(r, "mysql-cj-abandoned-connection-cleanup");
        // Daemon, so this thread never keeps the JVM alive on its own.
        t.setDaemon(true);

        // A null loader means the bootstrap loader, so the system loader is used instead.
        ClassLoader ccl = AbandonedConnectionCleaner.class.getClassLoader();
        if (ccl == null) {
            ccl = ClassLoader.getSystemClassLoader();
        }
        t.setContextClassLoader(ccl);
        // Static field; each call replaces the thread recorded earlier.
        AbandonedConnectionCleaner.cleanerThread = t;
        return t;
    }
}
