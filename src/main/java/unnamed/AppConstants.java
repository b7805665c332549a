package unnamed;

/**
 * App-wide constants.
 */
public final class AppConstants {
    /** The id of the location service's foreground notification (DIBaseActivity.startForegroundNotification). */
    public static final int notificationId = 1;
    /** The most stored locations that one check-in sends. */
    public static final int LOAD_LOCATION_LIMIT = 100;
}
