/*
 * Downloads a micro app's zip archive and launcher image over HTTP or HTTPS into a per-app
 * directory, unpacks the archive into an html subfolder, and records the download status on the
 * MicroApp through the DAO and a status listener. As a SafeAsyncTask, call() does the work on a
 * worker thread after setting status 102. The base class then runs onSuccess, onException or
 * onInterrupted on the handler thread, which write 103 when call() returned true and 104
 * otherwise. call() drives downloadFileFromConnection, which opens its connection through
 * openFileDownloadConnection, and then the static unzip, which uses dirChecker and
 * removeExtraMicroAppFolder to lay out and tidy the extracted files.
 */
package com.priralor.android.libs.microapp.task;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.libs.appscoredb.db.MicroAppDao;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.android.libs.microapp.listeners.MicroAppDownloadProgressListener;
import com.priralor.android.libs.microapp.listeners.MicroAppStatusChangeListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Boolean result is true only when the archive was both downloaded and unzipped; the launcher
 * image does not affect it.
 */
public class MicroAppDownloadTask extends SafeAsyncTask<Boolean, Integer> {
    private static Logger logger = LoggerFactory.getLogger(MicroAppDownloadTask.class);
    private Context context;
    private MicroAppDao microAppDao;
    private String microAppBaseUrl;
    /**
     * A String.format pattern that call() fills with the company code and then the app UUID to
     * give the app's base directory.
     */
    private String unFormattedMicroAppBaseDir;
    private MicroApp microApp;
    private MicroAppStatusChangeListener microAppStatusChangeListener;
    /**
     * Called directly from the worker thread while a file downloads, not through publishProgress.
     */
    private MicroAppDownloadProgressListener downloadProgressListener;

    public MicroAppDownloadTask(Context context, MicroAppDao microAppDao, MicroApp microApp, String microAppBaseUrl, String unFormattedMicroAppBaseDir,
                                MicroAppStatusChangeListener statusChangeListener, MicroAppDownloadProgressListener downloadProgressListener) {
        this.context = context;
        this.microAppDao = microAppDao;
        this.microApp = microApp;
        this.microAppBaseUrl = microAppBaseUrl;
        this.unFormattedMicroAppBaseDir = unFormattedMicroAppBaseDir;
        this.microAppStatusChangeListener = statusChangeListener;
        this.downloadProgressListener = downloadProgressListener;
    }


    @Override
    public Boolean call() {
        // Written on the worker thread before any file work, so listeners see the start even if
        // the download later fails.
        updateMicroAppDownloadStatus(context, microApp, 102);
        boolean microAppDownloaded = false;
        String microAppArchiveServerPath = microAppBaseUrl
                + microApp.getAppArchiveURL();
        String microAppLauncherImgUrl = microAppBaseUrl
                + microApp.getDisplayImageURL();
        // The archive file name is whatever follows the last slash of the full URL, so a path
        // ending in /apps/demo.zip gives demo.zip; unzip later matches this name against the
        // top-level extracted folders.
        String microAppArchiveName = microAppArchiveServerPath.substring(microAppArchiveServerPath.lastIndexOf("/") + 1, microAppArchiveServerPath.length());

        String formattedMicroAppBaseDir = String.format(this.unFormattedMicroAppBaseDir, microApp.getCompanyCode(), microApp.getAppUUID());

        File microAppBaseDir = new File(formattedMicroAppBaseDir);
        // An existing directory is deleted and recreated so files from an earlier download cannot
        // mix with the new ones; a failed delete is only logged and the download continues into
        // whatever remains.
        if(!microAppBaseDir.exists()) {
            microAppBaseDir.mkdirs();
        }else {
            try {
                FileUtils.deleteDirectory(microAppBaseDir);
            }catch(Exception e) {
                logger.error("Error while deleting existing microApp directory.");
            }
            microAppBaseDir.mkdirs();
        }
        File microAppArchive = new File(microAppBaseDir, microAppArchiveName);
        File microAppLauncher = new File(microAppBaseDir, "launcher.png");
        try {
            // The archive is read with a 4 KiB buffer and deleted if the download fails.
            microAppDownloaded = this.downloadFileFromConnection(microAppArchiveServerPath, microAppArchive, 4, true, null);
            if(microAppDownloaded) {
                String html_folder_path = "%s/html";
                File targetDir = new File(String.format(html_folder_path, formattedMicroAppBaseDir));
                // Unzips into the html folder under the base directory, deleting the archive
                // afterwards and flattening a wrapper folder named after it.
                microAppDownloaded = unzip(microAppArchive, targetDir, true, true);
            }else {
                microAppDownloaded = false;
            }
            logger.info("Micro App archive Downloaded successfully");
            // The launcher image is fetched with an 8 KiB buffer whatever the archive outcome, and
            // its result is ignored, so a missing image does not change the task's result.
            this.downloadFileFromConnection(microAppLauncherImgUrl, microAppLauncher, 8, true, null);
        } catch (Exception e) {
            logger.error("Exception while getting MicroApp.", e);
        }

        return microAppDownloaded;
    }

    /**
     * Joins the entry name to the destination path and creates that folder; mkdirs also creates
     * any missing parents.
     */
    private static void dirChecker(String dir, File destDirectory) {
        File f = new File(destDirectory + "/" + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Tidies the top level of destDirectory after extraction: a folder whose name begins the
     * archive name is treated as a wrapper, its contents are lifted into destDirectory and it is
     * removed, and any __MACOSX folder is deleted. Errors on single items are logged and the loop
     * carries on with the next one.
     */
    private static void removeExtraMicroAppFolder(String microAppArchiveName, File destDirectory) {
        logger.info("Inside removeExtraMicroAppFolder");
        if(destDirectory.exists()) {
            String[] folderNamesList = destDirectory.list();
            if(folderNamesList != null) {
                // A folder matches when the archive name starts with its name: for demo.zip, a
                // top-level folder demo qualifies.
                for(String folderName:folderNamesList) {
                    //remove an extra folder named after the archive, if any
                    if (microAppArchiveName.startsWith(folderName)) {
                        File juckFolder = new File(destDirectory, folderName);
                        if(juckFolder.exists() && juckFolder.isDirectory()) {
                            logger.info("Unnecessary folder available in microApp zip");
                            // Each child moves up one level into destDirectory; a plain file named
                            // exactly like the wrapper folder is deleted instead of moved.
                            File[] junkFiles = juckFolder.listFiles();
                            for(File junkFile:junkFiles) {
                                try {
                                    if(!junkFile.isDirectory()) {
                                        if(junkFile.getName().equals(folderName)) {
                                            junkFile.delete();
                                        }else {
                                            FileUtils.moveFileToDirectory(junkFile, destDirectory, true);
                                        }
                                    } else {
                                        FileUtils.moveDirectoryToDirectory(junkFile, destDirectory, true);
                                    }
                                } catch (IOException e) {
                                    logger.error("Exception while moving junk file/folder in microapp folder", e);
                                }
                            }
                            // File.delete removes the wrapper only once it is empty, so it stays
                            // if any child failed to move.
                            juckFolder.delete();
                        }else {
                            logger.info("No Unnecessary folder in microApp zip");
                        }
                    }
                    // A folder named __MACOSX in any letter case is deleted with all its contents.
                    if(folderName.equalsIgnoreCase("__MACOSX")) {
                        File macJunkFolder = new File(destDirectory, folderName);
                        try {
                            FileUtils.deleteDirectory(macJunkFolder);
                        } catch (IOException e) {
                            logger.error("Exception while deleting macocx directory microapp folder", e);
                        }
                    }
                }

            }
        }else {
            logger.error("html directory doesn't exist");
        }
    }

    /**
     * Extracts every entry of zipFile under targetDirectory and returns true only if all entries
     * were written; the first failing entry stops extraction and the method returns false. After
     * success it can delete the archive and flatten a wrapper folder named after it. Being static,
     * it needs no task instance.
     */
    public static boolean unzip(File zipFile, File targetDirectory, boolean deleteZipOnSuccess, boolean removeJunkFolders) {
        FileInputStream zippedAppUpdateFIS = null;
        ZipInputStream zipInputStream=null;
        boolean unzipped = false;
        try {
            zippedAppUpdateFIS = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(zippedAppUpdateFIS);
            ZipEntry zipEntry;
            int bufferedOutputStreamChar;
            // getNextEntry closes the previous entry and positions the stream at the next entry's
            // data.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    dirChecker(zipEntry.getName(), targetDirectory);
                } else {
                    try {
                        File targetFile = new File(targetDirectory + File.separator + zipEntry.getName());
                        // refuse entries that would be written outside the target directory
                        if (!targetFile.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
                            throw new IOException("Zip entry outside of target directory: " + zipEntry.getName());
                        }
                        // an archive may list a file before its folder, or leave the folder out
                        targetFile.getParentFile().mkdirs();
                        FileOutputStream targetFOS = new FileOutputStream(targetFile);
                        try {
                            // Copies one byte per read call; read returns -1 at the end of the
                            // current entry, not of the whole archive.
                            while ((bufferedOutputStreamChar = zipInputStream.read()) != -1) {
                                targetFOS.write(bufferedOutputStreamChar);
                            }

                            zipInputStream.closeEntry();
                        } finally {
                            targetFOS.close();
                        }
                    } catch (Exception e) {
                        logger.error("Exception occured while reading zipEntry.", e);
                        // Rethrown so the outer catch ends the whole unzip with false instead of
                        // skipping the entry.
                        throw e;
                    }
                }

            }
            // The name is used to find a wrapper folder, so demo.zip finds demo.
            String microAppArchiveName = zipFile.getName();
            if(deleteZipOnSuccess) {
                //Delete the downloaded archive
                zipFile.delete();
            }
            if(removeJunkFolders) {
                removeExtraMicroAppFolder(microAppArchiveName, targetDirectory);
            }

            unzipped = true;
            return true;
        } catch (Exception e){
            logger.error("Exception occured while unzipping the file in unzip method.", e);
            return false;
        }finally {
            try {
                if(zippedAppUpdateFIS != null) {
                    zippedAppUpdateFIS.close();
                }
                if(zipInputStream != null) {
                    zipInputStream.close();
                }
                // File.delete only removes an empty directory, so entries already extracted by a
                // partly finished unzip stay in place.
                if(!unzipped) {
                    // remove the target directory of a failed unzip
                    targetDirectory.delete();
                }
            } catch (Exception e) {
                logger.error("Exception while closing zipInputStream/zippedAppUpdateFIS in unzip method.",e);
            }
        }
    }

    /**
     * Sends the app UUID and status as extras of a broadcast with action
     * ma.intent.action.microappStatus; LocalBroadcastManager delivers it only to receivers
     * registered in the same process.
     */
    public void broadCastTaskMicroAppStatusIntent(Context context, String microAppUUID, int microAppStatus) {
        logger.debug("Inside broadCastTaskMicroAppStatusIntent");
        Intent intent = new Intent();
        intent.setAction("ma.intent.action.microappStatus");
        intent.putExtra("microAppUUID", microAppUUID);
        intent.putExtra("microAppStatus", microAppStatus);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        logger.info("Micro App status intent broadcast completed");
    }

    /**
     * Streams fileUrl into saveFile, using the given connection when urlConnection is not null and
     * opening one otherwise, and returns true only if at least one byte was written. bufferSize
     * counts KiB, so 4 gives a 4096-byte buffer. Every exception is caught and logged and gives
     * false; with deleteFile_on_fail set, saveFile is then removed.
     */
    public boolean downloadFileFromConnection(String fileUrl, File saveFile, int bufferSize, boolean deleteFile_on_fail, HttpURLConnection urlConnection) {
        InputStream is = null;
        BufferedOutputStream bos = null;
        boolean fileDownloaded = false;
        try {
            if (saveFile != null) {
                HttpURLConnection httpURLConnection = urlConnection;
                if (urlConnection == null) {
                    httpURLConnection = this.openFileDownloadConnection(fileUrl);
                }
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));
                is = httpURLConnection.getInputStream();
                long fileSizeInKiloByte = 0L;
                long fileSize = httpURLConnection.getContentLength();
                logger.debug("Total size of the file:" + fileSize + " bytes");

                byte[] dbuffer = new byte[bufferSize * 1024];
                int bytesRead = 0;
                while ((bytesRead = is.read(dbuffer)) != -1) {
                    bos.write(dbuffer, 0, bytesRead);

                    fileSizeInKiloByte = fileSizeInKiloByte + bytesRead;
                    // Percentage from the running byte count: 50,000 of 200,000 bytes gives 25.
                    // The listener hears only multiples of ten, and may hear the same value on
                    // several reads in a row.
                    long fileTotalProgress = (fileSizeInKiloByte * 100) / fileSize;

                    if (fileTotalProgress % 10 == 0) {
                        logger.debug("File:" + saveFile.getAbsolutePath() + " >>download- " + fileTotalProgress + " Complete");
                        if(downloadProgressListener != null) {
                            downloadProgressListener.onDownloadPercentageChanged((int)fileTotalProgress);
                        }
                    }
                }

                // Success needs at least one byte read; an empty body gives false and, with
                // deleteFile_on_fail, the file is deleted.
                if (saveFile.exists() && fileSizeInKiloByte > 0L) {
                    logger.info("File:" + saveFile.getAbsolutePath() + " >>downloaded Completely");
                    fileDownloaded = true;
                } else {
                    logger.error("DownloadedFile empty or doesn't exist!!!");
                }

            } else {
                throw new IOException("Destination File is null!!!!!!!!!");
            }

        } catch (Exception e) {
            logger.error("Exception occurred while downloading/Saving File.", e);
        } finally {
            try {
                // Closing bos flushes its buffer to disk before the delete check below.
                if(bos != null) {
                    bos.close();
                }
                if(is != null) {
                    is.close();
                }
                if(!fileDownloaded && deleteFile_on_fail && saveFile != null) {
                    saveFile.delete();
                }
            } catch (IOException e) {
                logger.error("Exception occurred while closing bufferedOutputStream.", e);
            }
        }
        return fileDownloaded;
    }

    /**
     * Picks the connection type from a case-sensitive https: or http: prefix and throws for any
     * other scheme. It connects with a 4-minute connect timeout and a 30-second read timeout and
     * accepts only status 200, so any other code, even 204 or 206, raises an exception. The caller
     * receives the connection already open.
     */
    public HttpURLConnection openFileDownloadConnection(String downloadUrl) throws Exception {
        URL url = new URL(downloadUrl);
        HttpURLConnection updateConnection = null;
        logger.debug("FileDownloadUrl:" + downloadUrl);
        if (downloadUrl.startsWith("https:")) {
            HttpsURLConnection urlConnection = (HttpsURLConnection) url
                    .openConnection();
            updateConnection = urlConnection;
        } else if(downloadUrl.startsWith("http:")){
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            updateConnection = urlConnection;
        }else {
            throw new IOException("Url Not Valid!!");
        }

        updateConnection.setRequestProperty("Connection", "Keep-Alive");
        updateConnection.setConnectTimeout(4 * 60 * 1000); // 4 min
        updateConnection.setReadTimeout(30 * 1000);
        updateConnection.setRequestMethod("GET");
        updateConnection.connect();
        if (updateConnection.getResponseCode() != 200) {
            throw new Exception("Failed response code!!Can't download the file.Url:"
                    + downloadUrl);
        }
        return updateConnection;

    }

    /**
     * Stores the new status on the entity, persists it through the DAO, then notifies the listener
     * if one is set and the app has a UUID. Any exception is logged and swallowed, so a failed DAO
     * update never reaches the task's lifecycle.
     */
    public void updateMicroAppDownloadStatus(Context context, MicroApp microApp, int microAppDownloadStatus) {
        try {
            logger.debug("Inside updateMicroAppDownloadStatus");
            microApp.setDownloadStatus(microAppDownloadStatus);
            microAppDao.update(microApp);
            if(microAppStatusChangeListener != null && microApp.getAppUUID() != null) {
                microAppStatusChangeListener.onStatusChanged(microApp, microAppDownloadStatus);
            }else {
                logger.error("microAppStatusChangeListener is null!!!");
            }
        } catch (Exception e) {
            logger.error("Exception occurred while updating MicroApp downloadStatus.");
        }
    }

    @Override
    public void onException(Exception e) {
        // Reached when onPreExecute, call() or onSuccess throws; marks the download 104.
        updateMicroAppDownloadStatus(context, microApp, 104);
    }

    @Override
    public void onInterrupted(InterruptedException e) {
        // Reached instead of onException when the thrown exception is an InterruptedException; it
        // records the same 104 status.
        updateMicroAppDownloadStatus(context, microApp, 104);
    }

    @Override
    public void onPreExecute() throws Exception {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Integer integer) {

    }

    @Override
    public void onSuccess(Boolean isSuccess) {
        // Runs on the handler thread with call()'s result: true writes 103, false writes 104.
        if (isSuccess) {
            updateMicroAppDownloadStatus(context, microApp, 103);
        } else {
            updateMicroAppDownloadStatus(context, microApp, 104);
        }
    }

}
