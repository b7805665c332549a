package unnamed;

import ch.qos.logback.classic.Level;

/**
 * A config class to define log settings
 */
public class LogConfig {
    /**
     * max number of log files to keep
     */
    public static int maxLogFiles = 5;

    /**
     * sets whether log is enabled/disabled
     */
    public static boolean logEnabled = true;

    /**
     * sets the level of logging
     */
    public static Level logLevel = Level.INFO;

    /**
     * Public, static and non-final like the other fields, so any code can change it at runtime.
     */
    public static boolean fileLogEnabled = true;
    /**
     * log name to be set
     */
    public static String logName = "AppLog";
}
