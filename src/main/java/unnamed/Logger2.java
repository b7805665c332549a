/*
 * Holds two Logger2 implementations. AndroidLogger maps java.util.logging levels to Android
 * priorities and writes through android.util.Log. ConsoleLogger prints lines prefixed with the
 * level to standard output.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;

/**
 * Wrapper around logging providers: console output and Android logging.
 */
public interface Logger2 {
    void log(Level level, String msg);

    void log(Level level, String msg, Throwable throwable);

    class AndroidLogger implements Logger2 {
        /**
         * Checked once, when the class initialises, by loading android.util.Log by name.
         */
        public static final boolean ANDROID_AVAILABLE = isAndroidLogAvailable();

        static boolean isAndroidLogAvailable() {
            try {
                Class.forName("android.util.Log");
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        public AndroidLogger(String tag) {}

        @Override
        public void log(Level level, String msg) {
            // Level.OFF is dropped; every other message goes out under the fixed tag "EventBus".
            if (level == Level.OFF) return;
            Log.println(toAndroidPriority(level), "EventBus", msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            if (level == Level.OFF) return;
            Log.println(
                toAndroidPriority(level),
                "EventBus",
                StringHelpers.newBuilderOfTwo(msg, "\n")
                    .append(Log.getStackTraceString(th)).toString());
        }

        /**
         * Uses the standard level values (FINE 500, INFO 800, WARNING 900, SEVERE 1000). So FINEST
         * at 300 gives VERBOSE, CONFIG at 700 gives DEBUG, INFO gives INFO, WARNING gives WARN,
         * and SEVERE or higher gives ERROR.
         */
        public int toAndroidPriority(Level level) {
            int value = level.intValue();
            if (value < 800) { // below INFO
                if (value < 500) { // below FINE
                    return Log.VERBOSE;
                } else {
                    return Log.DEBUG;
                }
            } else if (value < 900) {
                return Log.INFO;
            } else if (value < 1000) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }

    class ConsoleLogger implements Logger2 {
        @Override
        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            // Unlike AndroidLogger, no level is filtered out, and the stack trace is printed to
            // standard output after the message.
            System.out.println("[" + level + "] " + msg);
            th.printStackTrace(System.out);
        }
    }

}
