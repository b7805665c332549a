/*
 * Handles the app command named ClearAppData, matched case-insensitively. It clears the database
 * through StopManager and empties the internal docs directory. When external storage is mounted,
 * it also empties the external downloads directory and handles the log directory. It then calls
 * AndroidUtility.clearAppData. Only if every step finishes is the command's status set to "90" and
 * saved through the shared AppCommand DAO; a failure is logged and the status is left alone. It
 * returns true for this command whether or not it succeeded, and false for any other name.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.priralor.android.businessmodule.wsmodule.services.AbstractDIIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.libs.appscoredb.domain.AppCommand;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;

public class ClearAppDataHandler extends AppCommandHandler {

    /**
     * The context argument is not kept; handleCommand receives its own context.
     */
    public ClearAppDataHandler(Context context) {
    }

    @Override
    public boolean handleCommand(Context context, DIAppCommandIntentService mService, AppCommand appCommand) {
        if ("ClearAppData".equalsIgnoreCase(appCommand.getCommandName())) {

            boolean isSuccess = false;
            try {
                logger.log.info("ClearAppData Started!!!");
                StopManager.getInstance(context).dbHelper.clearDatabase();
                // rootDocsPath is a shared static: when nothing has set it, it defaults to the
                // docs path from getFileStreamPath, and later calls reuse that value.
                if (SyncConstants.rootDocsPath == null) {
                    SyncConstants.rootDocsPath = context.getFileStreamPath("docs").getAbsolutePath();
                }
                // An IOException here is logged and the command does not count as successful. A
                // failure before clearAppData means that step never runs.
                try {
                    FileUtils.cleanDirectory(new File(SyncConstants.rootDocsPath));
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        FileUtils.cleanDirectory(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                        // deleteRecursively only marks files for deletion on exit, so the log
                        // files remain until the process ends.
                        String absolutePath = LogFileUtils.getLogDirectory(context);
                        if (absolutePath != null) {
                            LogFileUtils.deleteRecursively(new File(absolutePath));
                        }
                    }
                    AndroidUtility.clearAppData(context);
                } catch (IOException e) {
                    logger.log.info("Exception while cleaning download directory" + e.getMessage());
                    throw e;
                }

                logger.log.info("ClearAppData Successfully done");
                isSuccess = true;
            } catch (Exception e) {
                logger.log.error("Exception occured during ClearAppData.", e);
            }

            // The status is written only on success; a DAO failure here is logged and the method
            // still returns true.
            if (isSuccess) {
                // Command was executed Successfully
                try {
                    appCommand.setCommandStatus("90");
                    AbstractDIIntentService.dbHelper.getAppCommandDao().update(appCommand);
                } catch (SQLException e) {
                    logger.log.error("Error while updating appCommand", e);
                }
            } else {
                logger.log.info("ClearAppData command didn't execute properly");
            }
            // True means the command was recognised, not that it succeeded.
            return true;
        }
        return false;

    }
}
