/*
 * Locates the app's log directory and removes its contents. getLogDirectory prefers internal
 * storage when LogConfig.logEnabled is set. Otherwise it uses external files storage when that is
 * mounted, and returns null when it is not. deleteRecursively walks directories depth-first but
 * only marks files with deleteOnExit, so nothing goes before the process exits. Directories
 * themselves are marked only when listing them returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogFileUtils {
    public static AppLogger logger = new AppLogger(LogFileUtils.class);
    public static String getLogDirectory(Context activity){
        String logDirectory = null;
        // The early return makes logEnabled pick internal storage whatever the external storage
        // state.
        if(LogConfig.logEnabled){
           logDirectory = activity.getFilesDir().getAbsolutePath()+File.separator+"logs";
            return logDirectory;
        }
        if(Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())){
            logDirectory = activity.getExternalFilesDir(null).getAbsolutePath()+ File.separator +"logs";
        }else {
            logger.log.info("NuLoggerUtil: UseExternalStorage is true but SDCard is not mounted");
        }
        return logDirectory;
    }
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File listFile : listFiles) {
                        if (listFile.isDirectory()) {
                            deleteRecursively(listFile);
                        } else {
                            listFile.deleteOnExit();
                        }
                    }
                } else {
                    file.deleteOnExit();
                }
            } else {
                file.deleteOnExit();
            }
        }
    }

}
