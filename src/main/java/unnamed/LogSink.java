/*
 * Declares a logging callback with one method per severity level, where only errors also carry a
 * throwable.
 */
package unnamed;

public interface LogSink {
    void logError(Object message, Throwable exception);

    void logWarn(Object message);

    void logInfo(Object message);

    void logDebug(Object message);

    void logTrace(Object message);

    void logFatal(Object message);
}
