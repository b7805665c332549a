/*
 * Wraps one SLF4J logger, looked up by class or by name, and exposes it through two public fields
 * along with helpers for error and info messages and a debug-level check.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppLogger {

    public Logger logger;

    /** The same logger: most callers read it under this name. */
    public Logger log;

    public AppLogger(Class<?> clazz) {
        // Both fields hold the same instance, so callers can use logger or log interchangeably;
        // the name-based constructor does the same.
        log = logger = LoggerFactory.getLogger(clazz);
    }

    public void logError(String msg) {
        logger.error(msg);
    }

    public void logInfo(String msg) {
        logger.info(msg);
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public AppLogger(String name) {
        log = logger = LoggerFactory.getLogger(name);
    }

}
