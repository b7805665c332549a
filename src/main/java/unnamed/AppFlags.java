package unnamed;

/**
 * The flags the screens read when a refresh comes in, and a payload that the task dispatcher
 * (MessageThread, message 3) saves off the main thread. Nothing in the tree sets a flag, so each
 * stays false and every refresh takes its reload path.
 */
public abstract class AppFlags {

    public static boolean syncRunning = false;
    public static boolean syncInProgress = false;
    public static boolean shouldLeaveScreen = false;
    public static boolean enabled = false;
    public static boolean progressEnabled = false;
    public static boolean refreshPending = false;
    public static boolean loadUpdateCheck = false;

    public abstract void save();
}
