package com.solvilio.dataman.sdk;

/**
 * Receives the SDK's diagnostic log and, per connection session, the traffic to and from the
 * reader. A connector logs only while a logger is set and enabled.
 */
public interface Logger {
    boolean isEnabled();

    void log(String source, String message);

    void log(String source, String message, Throwable throwable);

    void logTraffic(int sessionId, boolean directionRead, byte[] data, int offset, int length);

    int getNextUniqueSessionId();
}
