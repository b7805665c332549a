/*
 * Base for handlers that act on an AppCommand and package the app's private data for it.
 * Subclasses implement handleCommand. createAppDataZipDocument asks resolveAppDataPath for a file
 * path keyed by the command UUID, then stores a Document row and an ObjectRef linking the command
 * to it through the service's DAOs. getZipFile picks the .zip target inside a stored folder, and
 * zipAppData writes the app's databases, files and shared_prefs folders into a given file.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

public abstract class AppCommandHandler {

    public abstract boolean handleCommand(Context diapp, DIAppCommandIntentService mService, final AppCommand appCommand) ;

    /**
     * Named after the runtime class, so each subclass logs under its own simple name.
     */
    public final AppLogger logger = new AppLogger(getClass().getSimpleName());

    /**
     * The base version returns null, so createAppDataZipDocument stores nothing unless a subclass
     * overrides this.
     */
    public String resolveAppDataPath(String filename, Context diapp) {
        return null;
    }

    public void createAppDataZipDocument(Context diapp, DIAppCommandIntentService mService ,final AppCommand appCommand, String docType, String filename, String mimeType, String desc) {
        try {
            // The command UUID, not the filename argument, is passed as the name to resolve; a
            // null path ends the call with no database writes.
            String filePath = resolveAppDataPath(appCommand.getCommandUUID(), diapp);
            if (filePath == null)
                return;
            Document document = DocumentManager.getInstance().createDocument(appCommand, filePath, docType,
                    filename, mimeType, desc);
            mService.dbHelper.getDocumentDao().create(document);
            // Built after the document row is created, using that document's id; only SQLException
            // is caught here.
            ObjectRef objectRef = ObjectRef.createObjRef("AppCommand", appCommand.getCommandUUID(),"Document", document.getDocumentId().toString());
            mService.dbHelper.getObjectRefDao().create(objectRef);

        } catch (SQLException e) {
            logger.log.error("Exception when createAppDataZipDocument", e);
        }
    }

    public File getZipFile(String filename, Context diapp) {

        // The target folder comes from a stored string under the key appcmddocs and is created,
        // with any parents, if missing; for filename abc the result is abc.zip inside that folder.
        String destPathStr = AndroidUtility.getStoredString(diapp, "appcmddocs");
        File destPath = new File(destPathStr);
        if (!destPath.exists() || !destPath.isDirectory()) {
            destPath.mkdirs();
        }

        filename = StringHelpers.concat(filename, ".zip");

        return new File(destPath, filename);

    }

    public void zipAppData(Context appContext, File logFile) {
        ZipOutputStream zipFile = null;
        try {
            // The parent of the files directory is the app's data root, so its children are the
            // top-level folders examined below.
            String rootName = appContext.getFilesDir().getParentFile().getAbsolutePath();
            File rootDir = new File(rootName);
            File files[] = rootDir.listFiles();

            zipFile = new ZipOutputStream(new FileOutputStream(logFile.getAbsolutePath()));

            for (int l = 0; l < files.length; l++) {
                File subFiles = files[l];
                // Only directories named databases, files or shared_prefs, matched ignoring case,
                // are added; other entries at the root are skipped.
                if (subFiles.isDirectory()) {

                    ArrayList<File> exceptionList = new ArrayList<File>();

                    if (subFiles.isDirectory() && subFiles.getName().equalsIgnoreCase("databases")) {
                        exceptionList.clear();
                        zipFile = ZipArchiver.addFilesToZip(subFiles
                                .listFiles(), zipFile, exceptionList);
                    } else if (subFiles.isDirectory() && subFiles.getName().equalsIgnoreCase("files")) {
                        // the target zip itself lives under "files" and must not be added to itself
                        exceptionList.clear();
                        exceptionList.add(logFile);
                        zipFile = ZipArchiver.addFilesToZip(subFiles
                                .listFiles(), zipFile, exceptionList);
                    } else if (subFiles.isDirectory() && subFiles.getName().equalsIgnoreCase("shared_prefs")) {
                        exceptionList.clear();
                        zipFile = ZipArchiver.addFilesToZip(subFiles
                                .listFiles(), zipFile, exceptionList);
                    }
                }
            }

        } catch (Exception e) {
            logger.log.error("Exception occurred in ", e);
        } finally {

            try {
                // Closing finishes the zip; a failure here is logged rather than thrown.
                zipFile.close();
            } catch (Exception e) {
                logger.log.error("Exception occurred in ", e);
            }
        }

    }

}
