/*
 * Handles the GetAppLog command by zipping parts of the app's private data and then sending a
 * response event for the command. handleCommand matches only that name, ignoring case, and returns
 * false for any other command. resolveAppDataPath does the archiving. It walks the directory above
 * getFilesDir and writes selected subdirectories into one ZipOutputStream through
 * ZipArchiver.addFilesToZip. That call returns the stream to use for the next call, and the last
 * one returned is the stream closed at the end.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.libs.appscoredb.domain.AppCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

public class AppLogZipCommand extends AppCommandHandler {
    public AppLogZipCommand(Context context) {}

    @Override
    public boolean handleCommand(Context context, DIAppCommandIntentService appCommandService, AppCommand appCommand) {
        if("GetAppLog".equalsIgnoreCase(appCommand.getCommandName())) {
            // The literal arguments are passed on unchanged, and the last one is a title made from
            // the command UUID, such as "AppLog Zip for :" followed by that UUID.
            this.createAppDataZipDocument(context, appCommandService, appCommand, "31", "05", "zip", MessageFormat.format("AppLog Zip for :{0}", appCommand.getCommandUUID()));
            // The response event goes out only after createAppDataZipDocument has returned.
            appCommandService.syncResponseEvent(appCommand, "6004");
            return true;
        }
        return false;
    }

    @Override
    public String resolveAppDataPath(String zipPath, Context context) {
        File zipFile = this.getZipFile(zipPath, context);
        ZipOutputStream zipOutputStream = null;
        try {
            // The parent of getFilesDir is the app's data root, so its entries include databases
            // and shared_prefs next to files.
            String rootDir = context.getFilesDir().getParentFile().getAbsolutePath();
            File rootDirFile = new File(rootDir);
            File[] files = rootDirFile.listFiles();
            // The zip is opened for writing before any entry is added, and every addFilesToZip
            // call below writes into the stream currently held here.
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile.getAbsolutePath()));

            int i = 0;
            while (i < files.length) {
                File file = files[i];
                // Plain files at the root are skipped, and directory names are compared ignoring
                // case; a directory matching none of the names below is ignored.
                if (file.isDirectory()) {
                    ArrayList<File> list = new ArrayList<>();
                    if (file.isDirectory() && file.getName().equalsIgnoreCase("databases")) {
                        list.clear();
                        File[] databaseFiles = file.listFiles();
                        // Database files are added with an empty list.
                        zipOutputStream = ZipArchiver.addFilesToZip(databaseFiles, zipOutputStream, list);
                    } else {
                        if (file.isDirectory() && file.getName().equalsIgnoreCase("files")) {
                            list.clear();
                            File[] subFiles = file.listFiles();
                            // Under files, only the docs and logs subdirectories are archived;
                            // files lying directly in files and any other subdirectory are left
                            // out.
                            for (int j = 0; j < subFiles.length; j++) {
                                File subFile = subFiles[j];
                                if (subFile.isDirectory()) {
                                    if (subFile.getName().equalsIgnoreCase("docs")) {
                                        list.clear();
                                        // For docs, the list passed along holds the zip being
                                        // written and the path stored under the key downloads.
                                        list.add(zipFile);
                                        list.add(new File(AndroidUtility.getStoredString(context, "downloads")));
                                        zipOutputStream = ZipArchiver.addFilesToZip(subFile.listFiles(), zipOutputStream, list);
                                    } else if (subFile.getName().equalsIgnoreCase("logs")) {
                                        list.clear();
                                        list.add(zipFile);
                                        list.add(new File(AndroidUtility.getStoredString(context, "logs")));
                                        zipOutputStream = ZipArchiver.addFilesToZip(subFile.listFiles(), zipOutputStream, list);
                                    }
                                }
                            }
                        } else {
                            if (file.isDirectory() && file.getName().equalsIgnoreCase("shared_prefs")) {
                                list.clear();
                                File[] prefsFiles = file.listFiles();
                                zipOutputStream = ZipArchiver.addFilesToZip(prefsFiles, zipOutputStream, list);
                            } else if (file.isDirectory() && file.getName().equalsIgnoreCase("logs")) {
                                list.clear();
                                // A top-level logs directory is handled like files/logs: the list
                                // holds the zip and the path stored under the key logs.
                                list.add(zipFile);
                                list.add(new File(AndroidUtility.getStoredString(context, "logs")));
                                File[] logFiles = file.listFiles();
                                zipOutputStream = ZipArchiver.addFilesToZip(logFiles, zipOutputStream, list);
                            }

                        }
                    }
                }
                i++;
            }
        } catch (Exception e) {
            // On any failure while walking or writing, the error is logged and zipAppData is given
            // a fresh getZipFile result for the same path.
            logger.logger.error("Exception occurred in ", e);
            this.zipAppData(context, this.getZipFile(zipPath, context));
        } finally {
            try {
                // The stream is closed whether or not the walk finished, and an error while
                // closing is only logged.
                zipOutputStream.close();
            } catch (Exception ex) {
                logger.logger.error("Exception occurred in ", ex);
            }
        }
        // The path from the first getZipFile call is returned, even when the catch branch ran.
        return zipFile.getAbsolutePath();
    }
}
