package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per file path, so that readers and writers of the same file take turns.
 */
public class PathLock {

    public final ConcurrentMap<String, ReentrantLock> locks = new ConcurrentHashMap<>();

    public void lock(String path) {
        locks.computeIfAbsent(path, key -> new ReentrantLock()).lock();
    }

    public void unlock(String path) {
        ReentrantLock lock = locks.get(path);
        if (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
