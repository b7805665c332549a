package unnamed;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * File work of the app-data sync: copying a database file into place.
 */
public class AppDataSyncManager {

    public static final AppLogger log = new AppLogger(AppDataSyncManager.class);

    /** Copies src over dst, keeping src's date when asked; a failure is logged and returns false. */
    public static boolean copyFile(File src, File dst, boolean preserveFileDate) {
        try {
            FileUtils.copyFile(src, dst, preserveFileDate);
            return true;
        } catch (IOException e) {
            log.logger.error("Could not copy " + src + " to " + dst + ": " + e);
            return false;
        }
    }
}
