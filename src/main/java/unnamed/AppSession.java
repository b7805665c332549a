/*
 * Keeps one process-wide session object that talks to the server and runs the app-data and
 * micro-app sync. The request methods build XML or JSON bodies, with a device header made by
 * buildHeader. They post them through OkHttp clients that use the app's trust manager and
 * 240-second read and write timeouts, and a status other than 200 goes to reportError. startSync
 * runs syncAppData on a new thread: download a zip (or a plain file), unzip it, turn its lines
 * into one INSERT OR REPLACE ... SELECT ... UNION SELECT statement per object type
 * (processAppData, appendSql, executeSqlBuffer), then syncMicroApps. The static appDataProcessing
 * flag keeps a second app-data thread from starting, and pendingUpdateVersions is filled while
 * MicroApp rows are replaced and read afterwards by syncMicroApps, so the SQL step must come
 * first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.priralor.android.businessmodule.microapps.MicroAppCustomObjectDocument;
import com.priralor.android.businessmodule.microapps.MicroAppSubmitCustomObjectUpdate;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.android.libs.appscoredb.macros.AppsCoreDBMacros;
import com.priralor.di.app.xml.DIMessage;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.AppXml;
import com.priralor.mdm.iosagent.xml.Header;
import com.priralor.mdm.iosagent.xml.MDMXml;
import com.priralor.mdm.iosagent.xml.Message;
import com.priralor.mdm.iosagent.xml.MessageRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

public class AppSession {

    /**
     * Content types for the bodies of sendJsonRequest and of sendXmlRequest and sendXmlCommand;
     * both declare UTF-8, matching the string bodies OkHttp encodes.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    public static final MediaType XML_MEDIA_TYPE = MediaType.get("text/xml; charset=utf-8");

    public static AppLogger log = new AppLogger(AppSession.class);
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    public static volatile AppSession instance;
    /**
     * Set before the sync thread starts (in startSync) and again inside syncAppData, and cleared
     * when syncAppData ends; startSync reads it to decide whether another app-data thread may
     * start.
     */
    public static boolean appDataProcessing = false;

    public Context context;
    public DICoreDBHelper dbHelper;
    public StopManager stopManager;
    public AppContext appContext;
    /**
     * When true, startSync does not start the usage-data thread even if a company code is given;
     * the app-data branch does not look at it.
     */
    public static boolean skipAppSync = false;

    /**
     * Prefixes of the app-data lines: the first line may be "SyncDate:<date>", a header line is
     * "ObjectType:<type>:<column list>" and a row line is "Data:<type>:<values>".
     */
    public static String syncDatePrefix = "SyncDate:";
    public static String objectTypePrefix = "ObjectType:";
    public static String dataPrefix = "Data:";

    /**
     * firstLine is the 1-based line on which the sync date is looked for; fieldCount is the number
     * of ':'-separated parts a header or row line must split into.
     */
    public static int firstLine = 1;
    public static int fieldCount = 3;
    public static String fieldSeparator = ":";

    /**
     * Static and shared by every instance; the constructor and buildHeader both assign a new
     * formatter to it before using it.
     */
    public static DateFormat dateFormat;
    public ConnectivityManager connectivityManager;

    /**
     * Needs a non-null context, which it keeps for toasts, preferences and file paths. The
     * database helper comes from StopManager, so this class and StopManager work on the same
     * helper object.
     */
    public AppSession(@NonNull Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context should not be null...");
        }
        this.context = context;

        // The pattern is year-month-day, a literal T, then hour, minute and second joined by
        // hyphens rather than colons, and a literal Z; formatDateTime and buildHeader use the same
        // text.
        dateFormat = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");
        stopManager = StopManager.getInstance(context);
        dbHelper = stopManager.dbHelper;

        appContext = AppContext.getInstance(context);

        // Used only by isNetworkAvailable.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Pass path of microApp
     */
    public static void cleanJunkFiles(String zippedFileWithoutExtension, File path) {

        // A top-level entry counts as a wrapper folder when its name is a prefix of the zip file
        // name. unzip passes the name with its extension, so a folder "bundle" inside a zip
        // "bundle.zip" matches, because "bundle.zip".startsWith("bundle") is true. The wrapper's
        // contents are moved up one level and the emptied wrapper is then deleted.
        if (path.exists()) {
            String[] directoryArray = path.list();
            if (directoryArray != null) {
                for (String name : directoryArray) {
                    if (zippedFileWithoutExtension.startsWith(name)) {
                        File subFile = new File(path, name);
                        // if name of file (except extension) equals with any subfolder inside zip, remove the subfolder and copy zip in main folder
                        if (subFile != null && subFile.exists() && subFile.isDirectory()) {
                            // Each child is moved into path; FileUtils throws when a child of the
                            // same name is already there, which the catch logs before the loop
                            // goes on.
                            File[] fileArray = subFile.listFiles();
                            for (File singeFile : fileArray) {
                                try {
                                    // move the files and folder to main folder
                                    if (singeFile.isDirectory()) {
                                        FileUtils.moveDirectoryToDirectory(singeFile, path, true);
                                    } else {
                                        // check if file name and folder name exactly matches than delete the folder
                                        if (singeFile.getName().equals(name)) {
                                            singeFile.delete();
                                        } else {
                                            FileUtils.moveFileToDirectory(singeFile, path, true);
                                        }
                                    }
                                } catch (IOException e) {
                                    log.logger.error("Exception while moving junk file/folder in microapp folder", e);
                                }
                            }
                            // File.delete removes a directory only when it is empty, so a wrapper
                            // whose children could not all be moved stays on disk.
                            subFile.delete();
                        }
                    }

                    // A __MACOSX folder at the top level is removed along with everything in it,
                    // whether or not it matched the wrapper test above.
                    if (name.equalsIgnoreCase("__MACOSX")) {
                        File deleteMacFolder = new File(path, name);
                        try {
                            FileUtils.deleteDirectory(deleteMacFolder);
                        } catch (IOException e) {
                            log.logger.error("Exception while deleting macocx directory microapp folder", e);
                        }

                    }
                }
            }
        } else {
            log.logger.error("html directory doesn't exist");
        }
    }

    /**
     * Extracts every entry of zippedFile into destFolder and returns true only when all file
     * entries were written. On any failure the catch below deletes destFolder, including whatever
     * it held before the call. With checkForAppBundle set, the extracted tree is flattened
     * afterwards by cleanJunkFiles.
     */
    public static boolean unzip(File zippedFile, File destFolder, boolean checkForAppBundle) {

        boolean isSuccess = false;
        FileInputStream zippedAppDataFileInputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            zippedAppDataFileInputStream = new FileInputStream(zippedFile);
            zipInputStream = new ZipInputStream(zippedAppDataFileInputStream);
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Any entry whose path contains __MACOSX anywhere is skipped, so these folders are
                // never written.
                if (zipEntry.getName().contains("__MACOSX")) // check for junk file
                    continue;
                if (zipEntry.isDirectory()) {
                    // A directory entry that resolves outside destFolder is only logged by
                    // ensureDirectory and does not fail the unzip; a file entry that does so fails
                    // it (see below).
                    ensureDirectory(zipEntry.getName(), destFolder);
                } else {
                    try {
                        byte[] buffer = new byte[2048];

                        // The entry name is joined to the folder as text, so a name with ".."
                        // segments could point elsewhere. For example "../x.txt" resolves to the
                        // parent of destFolder, isInsideFolder returns false, and the IOException
                        // ends the whole extraction with false.
                        String fileName = destFolder + File.separator + zipEntry.getName();
                        File unzippedCompleteFile = new File(fileName);
                        if (!isInsideFolder(destFolder, unzippedCompleteFile)) {
                            throw new IOException("Zip entry is outside of the target folder: " + zipEntry.getName());
                        }
                        // dirs will actually be created
                        unzippedCompleteFile.getParentFile().mkdirs();
                        BufferedOutputStream unzipOut = new BufferedOutputStream(new FileOutputStream(fileName));

                        int length;
                        while ((length = zipInputStream.read(buffer)) != -1) {
                            unzipOut.write(buffer, 0, length);
                        }
                        unzipOut.close();

                        zipInputStream.closeEntry();

                    } catch (Exception e) {
                        log.logger.error("Exception occured while reading zipEntry.", e);
                        // Rethrown so that the outer catch sees the failure, leaves isSuccess
                        // false and deletes destFolder.
                        throw e;
                    }
                }
            }
            // Despite the variable name this keeps the extension, e.g. "bundle.zip";
            // cleanJunkFiles relies only on a prefix match, which this still satisfies.
            String zippedFileWithoutExtension = zippedFile.getName();
            // check the zip file for junk folder
            if (checkForAppBundle)
                cleanJunkFiles(zippedFileWithoutExtension, destFolder);

            isSuccess = true;
        } catch (Exception e1) {
            log.logger.error("Exception occured while unzipping the file in unzip method.", e1);
        } finally {
            try {
                if (zippedAppDataFileInputStream != null) {
                    zippedAppDataFileInputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                // Runs only when something failed, so partly extracted content is not left in
                // destFolder.
                if (!isSuccess) {
                    FileStorage.deleteRecursively(destFolder);
                }
            } catch (Exception e2) {
                log.logger.error("Exception while closing zipInputStream/zippedAppUpdateFIS in unzip method.", e2);
            }
        }

        return isSuccess;
    }

    /**
     * Creates the folder for a zip directory entry under parentDir unless the resolved path lies
     * outside parentDir; an existing folder is left as it is.
     */
    public static void ensureDirectory(String name, File parentDir) {
        File f = new File(parentDir + "/" + name);
        if (!isInsideFolder(parentDir, f)) {
            log.logger.error("Directory entry is outside of the target folder: " + name);
            return;
        }
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The separator is
     * appended to the base so that a sibling sharing a prefix is rejected: with base "/data/app",
     * "/data/app2/x" fails while "/data/app/x" passes. When a canonical path cannot be computed,
     * the file counts as outside.
     */
    private static boolean isInsideFolder(File baseFolder, File file) {
        try {
            String basePath = baseFolder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(basePrefix);
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static AppSession getInstance(@NonNull Context context) {

        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from building
        // two sessions. The context of the first call is the one kept; later contexts are ignored.
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {

                    instance = new AppSession(context);
                }
            }
        }
        return instance;
    }


    public static String formatDateTime(Date date) {
        // Delegates to DIDateUtility's GMT formatter with the same pattern as dateFormat; callers
        // in this class pass null where they have no specific date.
        return DIDateUtility.getGMTDateFormatter(date, "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");
    }

    /**
     * Reads the app-data file line by line and returns false when it is empty or any exception
     * occurs. Header and row lines are gathered into one StringBuffer per object type, and the
     * buffers are executed after the last line in a fixed order. A failed SQL statement is only
     * logged by executeSqlBuffer and does not change the result.
     */
    public boolean processAppData(Context context, File appDataFile, String companyCode, String userGroupIds) {

        boolean isSuccess = true;
        BufferedReader bufferedReader = null;
        try {
            FileInputStream appDataFIS = new FileInputStream(appDataFile);
            bufferedReader = new BufferedReader(new InputStreamReader(appDataFIS));
            String data = null;
            int lineCount = 0;
            StringBuffer codeDetailSqlBuff = new StringBuffer();
            StringBuffer microAppSqlBuff = new StringBuffer();
            StringBuffer activityCodeSqlBuff = new StringBuffer();
            StringBuffer customAttributeSqlBuff = new StringBuffer();
            StringBuffer customObjectSqlBuff = new StringBuffer();
            StringBuffer vendorSqlBuff = new StringBuffer();
            StringBuffer serviceSqlBuff = new StringBuffer();
            // The company code kept in preferences, not the companyCode argument, is stored with
            // the sync date, because buildHeader later compares against that same preference.
            String companyCodeFK = AndroidUtility.getStringPref(context, "companyCode");
            boolean isFirstTime = true;
            while ((data = bufferedReader.readLine()) != null) {
                lineCount++;

                // Only the first line may carry the sync date. The prefix is treated as sitting at
                // the start, since substring cuts off exactly its length: "SyncDate:X " becomes
                // "X". The value is saved as "<company>#@#X" for buildHeader to split.
                if (lineCount == firstLine) {
                    if (data.indexOf(syncDatePrefix) > -1) {
                        String syncDate = data.substring(syncDatePrefix.length()).trim();
                        if (syncDate != null) {
                            AndroidUtility.setStringPref(context, "syncDate", companyCodeFK + "#@#" + syncDate);
                        }
                        continue;
                    }
                }

                if (data.indexOf(objectTypePrefix) > -1) {

                    // Split without a limit, so a header must have exactly three parts and its
                    // column list cannot contain ':'. For example "ObjectType:CodeDetail:a,b,c"
                    // gives ["ObjectType", "CodeDetail", "a,b,c"], and any other count drops the
                    // line.
                    String[] signatureArray = data.split(fieldSeparator);
                    if (signatureArray.length == fieldCount) {
                        String objectType = signatureArray[1];
                        if ("CodeDetail".equalsIgnoreCase(objectType)) {
                            // Only CodeDetail may have several header lines in one file. A new
                            // header flushes the statement built so far; the first flush passes
                            // isFirstTime true, so the table is emptied once before the first
                            // batch and later batches add to it. For the other types a second
                            // header is ignored by appendSql.
                            if (codeDetailSqlBuff.length() > 0) { //when ObjectType advances, process any leftover buff from previous
                                executeSqlBuffer(context, codeDetailSqlBuff, "CodeDetail", companyCode, userGroupIds, isFirstTime);
                                codeDetailSqlBuff.delete(0, codeDetailSqlBuff.length());
                                isFirstTime = false; //flip only once
                            }
                            appendSql(codeDetailSqlBuff, objectType, signatureArray[2]);

                        } else if ("MicroApp".equalsIgnoreCase(objectType)) {

                            appendSql(microAppSqlBuff, objectType, signatureArray[2]);

                        } else if ("ActivityCode".equalsIgnoreCase(objectType)) {
                            appendSql(activityCodeSqlBuff, objectType, signatureArray[2]);

                        } else if ("CustomAttributeDef".equalsIgnoreCase(objectType)) {
                            appendSql(customAttributeSqlBuff, objectType, signatureArray[2]);

                        } else if ("CustomObjectMaster".equalsIgnoreCase(objectType)) {
                            appendSql(customObjectSqlBuff, objectType, signatureArray[2]);

                        } else if ("ServiceMaster".equalsIgnoreCase(objectType)) {
                            appendSql(serviceSqlBuff, objectType, signatureArray[2]);

                        } else if ("VendorMaster".equalsIgnoreCase(objectType)) {
                            appendSql(vendorSqlBuff, objectType, signatureArray[2]);
                        }
                    }
                } else if (data.indexOf(dataPrefix) > -1) {

                    // Split with a limit of three, so the values part keeps any further colons:
                    // "Data:CodeDetail:'a','b:c'" gives "'a','b:c'" as the third part. Lines whose
                    // type is not listed, or that carry neither prefix, are dropped.
                    String[] signatureArray = data.split(fieldSeparator, fieldCount);
                    if (signatureArray.length == fieldCount) {
                        String objectType = signatureArray[1];
                        if ("CodeDetail".equalsIgnoreCase(objectType)) {
                            appendSql(codeDetailSqlBuff, null, signatureArray[2]);

                        } else if ("MicroApp".equalsIgnoreCase(objectType)) {
                            appendSql(microAppSqlBuff, null, signatureArray[2]);

                        } else if ("ActivityCode".equalsIgnoreCase(objectType)) {
                            appendSql(activityCodeSqlBuff, null, signatureArray[2]);

                        } else if ("CustomAttributeDef".equalsIgnoreCase(objectType)) {
                            appendSql(customAttributeSqlBuff, null, signatureArray[2]);

                        } else if ("CustomObjectMaster".equalsIgnoreCase(objectType)) {
                            appendSql(customObjectSqlBuff, null, signatureArray[2]);

                        } else if ("ServiceMaster".equalsIgnoreCase(objectType)) {
                            appendSql(serviceSqlBuff, null, signatureArray[2]);

                        } else if ("VendorMaster".equalsIgnoreCase(objectType)) {
                            appendSql(vendorSqlBuff, null, signatureArray[2]);
                        }
                    }
                }

            }

            //Not to mess up the order of processing, processing of last buffers is put in this order

            if (lineCount != 0) {

                // isFirstTime is still true here only if no CodeDetail batch was flushed during
                // the loop, so the table is emptied exactly once per file either way.
                if (codeDetailSqlBuff.length() > 0) {
                    executeSqlBuffer(context, codeDetailSqlBuff, "CodeDetail", companyCode, userGroupIds, isFirstTime);
                    codeDetailSqlBuff.delete(0, codeDetailSqlBuff.length());
                }

                if (microAppSqlBuff.length() > 0) {
                    // MicroApp is always run as a first load: executeSqlBuffer records the
                    // versions of downloaded apps in pendingUpdateVersions and deletes the
                    // existing rows before the insert. This is what syncMicroApps compares against
                    // afterwards.
                    executeSqlBuffer(context, microAppSqlBuff, "MicroApp", companyCode, userGroupIds, true);
                }

                // Throws NullPointerException when CompanySettings cannot be obtained; the catch
                // then returns false, with CodeDetail and MicroApp already written and the
                // remaining types skipped.
                Objects.requireNonNull(CompanySettings.getInstance(context));
                if (activityCodeSqlBuff.length() > 0) {
                    // The remaining types pass false: nothing is deleted first, and rows are added
                    // or replaced by key through INSERT OR REPLACE.
                    executeSqlBuffer(context, activityCodeSqlBuff, "ActivityCode", companyCode, userGroupIds, false);
                }

                if (customAttributeSqlBuff.length() > 0) {
                    executeSqlBuffer(context, customAttributeSqlBuff, "CustomAttributeDef", companyCode, userGroupIds, false);
                }

                if (customObjectSqlBuff.length() > 0) {
                    executeSqlBuffer(context, customObjectSqlBuff, "CustomObjectMaster", companyCode, userGroupIds, false);
                }

                if (serviceSqlBuff.length() > 0) {
                    executeSqlBuffer(context, serviceSqlBuff, "ServiceMaster", companyCode, userGroupIds, false);
                }

                if (vendorSqlBuff.length() > 0) {
                    executeSqlBuffer(context, vendorSqlBuff, "VendorMaster", companyCode, userGroupIds, false);
                }
            } else {
                // No lines read means the file was empty; returning false lets syncAppData fall
                // back to the plain-file download.
                isSuccess = false;
            }

        } catch (Exception e) {
            log.logger.error("App Data Sync:Failed>>" + e);
            isSuccess = false;
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                log.logger.error("Exception while closing bufferedReader in processData." + e);
            }
        }

        if (isSuccess) {
            log.logger.info("DINetworkUtility:processAppData: Appdata process completed...");
        }
        return isSuccess;

    }


    /**
     * Serializes diXml and posts it as the "message" form part, followed by one file part for each
     * event that has a document attached. Returns the parsed reply, or null when validation fails,
     * the status is not 200 or the call throws. Each element of documentList must be an Event;
     * anything else makes the cast throw out of this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public AppXml sendEventsAndDocuments(Context context, DIXml diXml, Class className, List documentList) throws SQLException {

        AppXml appXml = null;
        String xmlRequest = getAgentXmlParser().serializeXml(diXml);
        log.logger.info(StringHelpers.concat("EventSyncRequest string:\n", xmlRequest));

        // An XML string that fails validation against DIXml is not sent, and the method returns
        // null.
        if (getAgentXmlParser().validateXml(DIXml.class, xmlRequest)) {
            // A random UUID serves as the multipart boundary, which keeps it from appearing inside
            // the XML or file data.
            String boundary = UUID.randomUUID().toString();
            MultipartBody.Builder parts = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
            byte[] messageBytes = xmlRequest.getBytes(StandardCharsets.UTF_8);
            // The message part is sent with no filename and no content type, only the raw UTF-8
            // bytes of the XML.
            parts.addFormDataPart("message", null, RequestBody.create(messageBytes, null));
            for (Event d : (List<Event>) documentList) {
                File file = null;
                String documentExt = null;
                String fileName = null;
                StopDocument stopDocument = d.getStopDocumentId();
                // Event codes "7010", "7020" and "7014" with a stop document attach that
                // document's file; the same codes without one fall through the later branches and
                // attach nothing.
                if (stopDocument != null && (d.getEventCode().equals("7010")
                        || d.getEventCode().equals("7020")
                        || d.getEventCode().equals("7014"))) {
                    StopDocument stopDocumentDB = d.getStopDocumentId();
                    if (stopDocumentDB != null) {
                        if (stopDocumentDB.getDocumentData() != null) {
                            fileName = stopDocumentDB.getDocumentData().replace("file:", "");
                            documentExt = stopDocumentDB.getDocumentExtType();
                            // Disposition type "11" reads from the captureddocs folder and any
                            // other value from downloads/didocs; the file name is the stored
                            // document data without its "file:" prefix, plus "." and the
                            // extension.
                            String type = stopDocumentDB.getDocumentDispositionType().equalsIgnoreCase("11") ?
                                    "captureddocs" : "downloads/didocs";
                            file = FileStorage.getFileInFolder(context, type, fileName + "." + documentExt);
                        }
                    }
                    if (file != null) {
                        log.logger.info(StringHelpers.newBuilderOf("Event Code: ").append(d.getEventCode()).
                                append(" , Upload File Size in bytes:").append(file.length()).toString());
                        // OkHttp's file RequestBody reads the file when the request is written, so
                        // the decryption has to happen before execute further down.
                        stopManager.getFileEncryptor().decryptFile(file.getAbsolutePath());
                    }

                } else if (d.getEventCode().equals("6004")) {
                    // Event code "6004" follows two object references, Event to AppCommand and
                    // then AppCommand to Document, and attaches the file at the document's URL
                    // without the "file:" prefix. This file is not passed to the decryptor.
                    String refObjectId = dbHelper.getObjectRefDao().getRefObjectId("Event", d.getEventId().toString(), "AppCommand");

                    if (refObjectId != null) {
                        refObjectId = dbHelper.getObjectRefDao().getRefObjectId("AppCommand", refObjectId, "Document");

                        if (refObjectId != null) {
                            // The reference id must be numeric; Integer.parseInt throws otherwise,
                            // and the exception leaves this method since this part is outside the
                            // try.
                            Document document = dbHelper.getDocumentDao().queryForId(Integer.parseInt(refObjectId));
                            if (document != null && document.getDocumentURL() != null) {
                                String filePath = document.getDocumentURL().replace("file:", "");
                                if (filePath != null) {
                                    documentExt = document.getDocumentExtType();
                                    file = new File(filePath);
                                    fileName = document.getDocumentName();
                                }
                            } else {
                                log.logger.info("Document missing for getAppLog event");
                            }

                        }
                    }
                } else if (d.getEventCode().equals("7030")) {

                    // Event code "7030" carries a JSON custom-object update; only its documents
                    // marked "A" or "U" are attached, each looked up by file GUID.
                    MicroAppSubmitCustomObjectUpdate microAppSubmitCustomObjectUpdate = GsonHelper.fromJson(d.getEventJsonData(), MicroAppSubmitCustomObjectUpdate.class);

                    if (microAppSubmitCustomObjectUpdate.getCustomObject() != null
                            && microAppSubmitCustomObjectUpdate.getCustomObject().getObjectData() != null
                            && microAppSubmitCustomObjectUpdate.getCustomObject().getObjectData().getDocuments() != null
                            && microAppSubmitCustomObjectUpdate.getCustomObject().getObjectData().getDocuments().size() > 0) {

                        for (MicroAppCustomObjectDocument objectDocument : microAppSubmitCustomObjectUpdate.getCustomObject().getObjectData().getDocuments()) {
                            if ("A".equalsIgnoreCase(objectDocument.getFunctionType()) || "U".equalsIgnoreCase(objectDocument.getFunctionType())) {

                                Document documents = dbHelper.getDocumentDao().findDocumentByGuid(objectDocument.getFileGUID());
                                if (documents != null) {
                                    String disType = documents.getDispositionType().equalsIgnoreCase("11") ? "captureddocs" : "downloads/didocs";
                                    documentExt = documents.getDocumentExtType();
                                    // The GUID is both the on-disk name (GUID.ext) and the form
                                    // field name of the part.
                                    fileName = objectDocument.getFileGUID();
                                    file = FileStorage.getFileInFolder(context, disType, fileName + "." + documentExt);
                                    stopManager.getFileEncryptor().decryptFile(file.getAbsolutePath());
                                    // each document goes as its own part, with the media type that the block below gives
                                    MediaType documentType = "png".equalsIgnoreCase(documentExt) ? MediaType.get("image/png")
                                            : "jpeg".equalsIgnoreCase(documentExt) ? MediaType.get("image/jpeg")
                                            : "pdf".equalsIgnoreCase(documentExt) ? MediaType.get("application/pdf") : MediaType.get("application/octet-stream");
                                    parts.addFormDataPart(fileName, StringHelpers.concatThree(fileName, ".", documentExt), RequestBody.create(file, documentType));
                                    // Cleared after the part is added so that the shared block
                                    // below does not attach the last document of this event a
                                    // second time.
                                    file = null;
                                }
                            }
                        }
                    }
                } else if (d.getEventCode().equals("7047")) {
                    // Event code "7047" attaches one referenced document. It is stored on disk
                    // under its GUID plus extension, while the form field is named after the
                    // document name.
                    String refObjectId = dbHelper.getObjectRefDao().getRefObjectId("Event", d.getEventId().toString(), "Document");
                    if (refObjectId != null) {
                        Document document = dbHelper.getDocumentDao().queryForId(Integer.parseInt(refObjectId));
                        if (document != null) {
                            String docUrl = document.getFileGUID();
                            String type = document.getDocumentExtType();
                            String disType = document.getDispositionType().equalsIgnoreCase("11") ? "captureddocs" : "downloads/didocs";
                            documentExt = document.getDocumentExtType();

                            file = FileStorage.getFileInFolder(context, disType, docUrl + "." + documentExt);
                            fileName = document.getDocumentName();
                        }
                    }
                }

                // Shared attach step for the 7010/7020/7014, 6004 and 7047 branches. The part is
                // named fileName and given the filename fileName.ext, so "report" with "pdf" gives
                // field "report" and filename "report.pdf". The extension maps to a media type by
                // exact, case-insensitive match: png, jpeg and pdf get their image or PDF type,
                // and anything else (including "jpg") gets application/octet-stream.
                if (file != null) {
                    String fieldName = StringHelpers.concatThree(fileName, ".", documentExt);
                    MediaType mediaType = null;
                    String MEDIA_TYPE_PNG = "png";
                    String MEDIA_TYPE_JPEG = "jpeg";
                    String MEDIA_TYPE_ZIP = "application/octet-stream";
                    String MEDIA_TYPE_PDF = "pdf";
                    if (MEDIA_TYPE_PNG.equalsIgnoreCase(documentExt)) {
                        mediaType = MediaType.get("image/png");
                    } else if (MEDIA_TYPE_JPEG.equalsIgnoreCase(documentExt)) {
                        mediaType = MediaType.get("image/jpeg");
                    } else if (MEDIA_TYPE_PDF.equalsIgnoreCase(documentExt)) {
                        mediaType = MediaType.get("application/pdf");
                    } else {
                        mediaType = MediaType.get(MEDIA_TYPE_ZIP);
                    }
                    RequestBody requestFile = RequestBody.create(file, mediaType);

                    parts.addFormDataPart(fileName, fieldName, requestFile);
                }
            }
            MultipartBody requestbody = parts.build();
            Request.Builder builder = new Request.Builder();

            // Every event upload goes to the main service URL from ServerConfig; there is no
            // per-call endpoint.
            builder.url(getServerConfig().getServiceUrl());
            builder.post(requestbody);
            Request requestObject = builder.build();

            try {
                OkHttpClient client = createClient();
                Call call = client.newCall(requestObject);
                Response response = call.execute();

                // Only a 200 reply is parsed into className; a non-200 status goes to reportError,
                // and appXml stays null in both cases.
                if (response.isSuccessful() && 200 == response.code()) {

                    String responseString = response.body().string();

                    appXml = getAgentXmlParser().parseAgentXml(responseString, className);
                    log.logger.info("EventSyncResponse string:\n" + responseString);

                } else if (response.code() != 200) {
                    log.logger.error("EventSyncResponse Failed. ResponseCode:\t" + response.code());
                    reportError(null, "Network Response Code =\t" + response.code());
                }
            } catch (Exception applicationException) {
                // Network and parsing exceptions are logged here and the method returns null; they
                // never reach the caller.
                log.logger.info(StringHelpers.appendException(applicationException, StringHelpers.newBuilderOf("sendEventsAndDocumentsMessage Exception:\n")));
            }
        }

        return appXml;
    }

    /**
     * Posts jsonData to endPointUrl, or to the main service URL when the argument is empty.
     * Returns the body text on 200, otherwise null; a non-200 status is passed to reportError, and
     * exceptions are logged.
     */
    public String sendJsonRequest(String jsonData, String endPointUrl) {

        try {

            log.logger.info("sendJsonRequest Command Request:\n" + jsonData);

            if (!AndroidUtility.isNotEmpty(endPointUrl)) {
                endPointUrl = getServerConfig().getServiceUrl();
            }

            RequestBody body = RequestBody.create(jsonData, JSON_MEDIA_TYPE);

            Request.Builder builder = new Request.Builder();

            builder.url(endPointUrl);
            builder.post(body);
            Request requestObject = builder.build();
            OkHttpClient client = createClient();
            Call call = client.newCall(requestObject);
            Response response = call.execute();

            if (response != null && response.isSuccessful() && 200 == response.code()) {

                String responseString = response.body().string();
                if (log.isDebugEnabled()) {
                    log.logger.debug("sendJsonRequest Response string result:" + responseString);
                }
                return responseString;
            } else {

                if (response.code() != 200) {
                    reportError(null, "Network Response Code =\t" + response.code());
                } else {
                    log.logger.info("sendJsonRequest Response is INVALID Code:" + response.code());
                }
            }

        } catch (Exception applicationException) {
            log.logger.error(StringHelpers.appendException(applicationException, StringHelpers.newBuilderOf("sendJsonRequest throwing exception:")));
        }
        return null;
    }

    /**
     * Starts an ErrorReportTask only when there is a user session, with an empty message turned
     * into null, and shows a toast in every case. Toast.makeText needs a thread with a Looper; the
     * send methods call this inside their try blocks, so a failure there is logged by their catch.
     */
    public final void reportError(Exception e, String errorMessage) {
        String currentDate = formatDateTime(null);
        UserSession userSession = getUserSession();
        if (userSession != null) {
            if (AndroidUtility.isNotEmpty(errorMessage)) {
                new ErrorReportTask(context, this, userSession, errorMessage, currentDate, (short) 1).execute();
            } else {
                new ErrorReportTask(context, this, userSession, null, currentDate, (short) 1).execute();
            }
        }
        Toast.makeText(context, "An unexpected error occurred", Toast.LENGTH_SHORT).show();
    }

    /**
     * Serializes appXml, validates it against className and posts it as XML. Returns the reply
     * body on 200, and null on a validation failure, a non-200 status or an exception.
     */
    public String sendXmlRequest(AppXml appXml, Class<? extends AppXml> className, String endPointUrl) {

        try {
            String xmlRequest = getAgentXmlParser().serializeXml(appXml);

            if (!getAgentXmlParser().validateXml(className, xmlRequest)) {
                log.logger.info("sendXmlRequest xml is not valid so request is canceld: The invalid xml is : " + xmlRequest);
                return null;
            } else {
                // Login request XML is written to the log only at debug level; every other command
                // is logged at info.
                if (!"Login".equalsIgnoreCase(appXml.getMessage().getRequest().getCommand())) {
                    log.logger.info("sendXmlRequest Command Request:\n" + xmlRequest);
                } else {
                    if (log.isDebugEnabled()) {
                        log.logger.debug("sendXmlRequest Command Request:\n" + xmlRequest);
                    }
                }
            }

            // With no explicit endpoint, CheckRegistration and LoginCheck go to the registration
            // service URL, and every other command goes to the main service URL.
            if (!AndroidUtility.isNotEmpty(endPointUrl)) {
                if ("CheckRegistration".equalsIgnoreCase(appXml.getMessage().getRequest().getCommand())
                        || "LoginCheck".equalsIgnoreCase(appXml.getMessage().getRequest().getCommand())) {
                    endPointUrl = getServerConfig().registrationServiceUrl;
                } else {
                    endPointUrl = getServerConfig().getServiceUrl();

                }
            }

            RequestBody body = RequestBody.create(xmlRequest, XML_MEDIA_TYPE);
            Request.Builder builder = new Request.Builder();
            builder.url(endPointUrl);
            builder.post(body);
            Request requestObject = builder.build();
            OkHttpClient client = createClient();
            Call call = client.newCall(requestObject);
            Response okhttpResponse = call.execute();
            if (okhttpResponse.isSuccessful() && 200 == okhttpResponse.code()) {
                String responseString = okhttpResponse.body().string();
                if (log.isDebugEnabled()) {
                    log.logger.debug("sendXmlRequest Response string result:" + responseString);
                }
                return responseString;
            } else {
                if (okhttpResponse.code() != 200) {
                    reportError(null, "Network Response Code =\t" + okhttpResponse.code());
                } else {
                    log.logger.info("sendXmlRequest Response is INVALID Code:" + okhttpResponse.code() + "\t:\t" + okhttpResponse.message());
                }
            }

        } catch (Exception applicationException) {
            log.logger.error(StringHelpers.appendException(applicationException, StringHelpers.newBuilderOf("sendXmlRequest throwing exception:")));
        }
        return null;
    }

    /**
     * Posts an XML string as it is, without the validation sendXmlRequest does, to endPointUrl or
     * to the main service URL. Returns the body on 200 and null otherwise.
     */
    public String sendXmlCommand(String xmlRequest, String endPointUrl) {

        try {

            log.logger.info("sendXmlRequest Command Request:\n" + xmlRequest);

            if (!AndroidUtility.isNotEmpty(endPointUrl)) {
                endPointUrl = getServerConfig().getServiceUrl();
            }

            RequestBody body = RequestBody.create(xmlRequest, XML_MEDIA_TYPE);

            Request.Builder builder = new Request.Builder();
            builder.url(endPointUrl);
            builder.post(body);

            Request requestObject = builder.build();
            OkHttpClient client = createClient();
            Call call = client.newCall(requestObject);
            Response response = call.execute();
            if (response != null && response.isSuccessful() && 200 == response.code()) {

                String responseString = response.body().string();
                if (log.isDebugEnabled()) {
                    log.logger.debug("sendXmlRequest Response string result:" + responseString);
                }
                return responseString;
            } else {

                if (response.code() != 200) {
                    if (!endPointUrl.contains("nvlg")) // an nvlg request is not reported again
                        reportError(null, "Network Response Code =\t" + response.code());
                    else
                        log.logger.info("Already sent NVLG request to the server, no need to send again");
                } else {
                    log.logger.info("sendXmlRequest Response is INVALID Code:" + response.code());
                }
            }

        } catch (Exception applicationException) {
            log.logger.error(StringHelpers.appendException(applicationException, StringHelpers.newBuilderOf("sendXmlRequest throwing exception:")));
        }
        return null;
    }

    /**
     * Builds a TLS SSLContext around the trust manager from AppContext and gives OkHttp both its
     * socket factory and that same trust manager, a pairing OkHttp's builder requires. If setup
     * throws, the error is logged and the builder keeps OkHttp's default TLS settings.
     */
    public final void configureSsl(OkHttpClient.Builder builder) {
        try {
            TrustManager[] trustManagers = {appContext.getTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), appContext.getTrustManager());
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while setSSlSocketFactory.")));
        }
    }

    /**
     * Wraps a command in a DIXml envelope with a device header, the session's company code ("NUVZ"
     * when userSession is null) and the current time as request date.
     */
    public DIXml buildDIXml(Context context, String commandType, UserSession userSession) {

        DIXml diXml = new DIXml();
        DIMessage diMessage = new DIMessage();
        DIMessageRequest diMessageRequest = new DIMessageRequest();

        diXml.setHeader(this.buildHeader(context, commandType, getDeviceInfoService()));
        diMessageRequest.setCommand(commandType);
        if (userSession != null) {
            diMessageRequest.setCompanyCode(userSession.getCompanyCode());
        } else {
            diMessageRequest.setCompanyCode("NUVZ");
        }

        diMessageRequest.setRequestDate(formatDateTime(null));

        diMessage.setRequest(diMessageRequest);
        diXml.setMessage(diMessage);
        return diXml;
    }

    /**
     * Same envelope as buildDIXml, but it reads the session itself and uses the context kept by
     * the constructor.
     */
    public DIXml buildDIXmlForCommand(String commandType) {

        DIXml diXml = new DIXml();
        DIMessage diMessage = new DIMessage();
        DIMessageRequest diMessageRequest = new DIMessageRequest();

        diXml.setHeader(this.buildHeader(context, commandType, getDeviceInfoService()));
        diMessageRequest.setCommand(commandType);

        UserSession userSession = getUserSession();
        if (userSession != null) {
            diMessageRequest.setCompanyCode(userSession.getCompanyCode());
        } else {
            diMessageRequest.setCompanyCode("NUVZ");
        }

        diMessageRequest.setRequestDate(formatDateTime(null));

        diMessage.setRequest(diMessageRequest);
        diXml.setMessage(diMessage);
        return diXml;
    }

    public MDMXml buildMDMXml(Context context, String commandType, UserSession userSession) {

        MDMXml mdmXml = new MDMXml();
        Message message = new Message();
        MessageRequest messageRequest = new MessageRequest();

        mdmXml.setHeader(this.buildHeader(context, commandType, getDeviceInfoService()));
        messageRequest.setCommand(commandType);

        // UserAppRegistration and LoginCheck requests carry no company code; every other MDM
        // command is given "NUVZ".
        if (!commandType.equalsIgnoreCase("UserAppRegistration") && !commandType.equalsIgnoreCase("LoginCheck")) {
            messageRequest.setCompanyCode("NUVZ");
        }
        messageRequest.setRequestDate(formatDateTime(null));
        message.setRequest(messageRequest);
        mdmXml.setMessage(message);
        return mdmXml;
    }


    public final void deleteMicroAppFolder(String appUUID, String companyCode) {
        // The folder is downloads/<companyCode>/microapps/<appUUID>, e.g. company "ABC" and app
        // "u1" give "downloads/ABC/microapps/u1"; a failure to delete is only logged.
        String folderName = String.format("downloads/%s/microapps/%s", companyCode, appUUID);
        String folderPath = FileStorage.getFileInFolder(context, folderName, null).getAbsolutePath();
        try {
            FileStorage.deleteFolderIfExists(folderPath);
        } catch (Exception e) {
            log.logger.error(StringHelpers.concatFour("Exception while deleting MicroApp folder for AppUUID:", appUUID, "&CompanyCode:", companyCode), e);
        }
    }

    /**
     * Runs one full app-data sync and clears appDataProcessing when done, including after an
     * exception, which the catch only logs. Without a valid active session it only logs a warning.
     */
    public void syncAppData(Context context) {

        appDataProcessing = true;
        log.logger.info(StringHelpers.newBuilderOf("Updated appDataProcessing:").append(appDataProcessing).toString());
        File appDataFile = null;

        try {
            UserSession userSession = dbHelper.getUserSessionDao().getValidActiveSession();
            boolean unzippedAppDataSuccessfully = false;

            if (null != userSession) {

                String serverPath = userSession.getRegistrationURL();
                String appName = context.getPackageName();
                String deviceId = userSession.getDeviceUUID();
                String userGroupIds = userSession.getUserGroupIds();

                String url;
                // The sync URL includes the device UUID when the session has one, and otherwise
                // only the app package and session token.
                if (deviceId != null) {
                    url = SyncConstants.buildSyncAppDataUrlWithUdid(serverPath, appName, deviceId, userSession.getSessionToken());
                } else {
                    url = SyncConstants.buildSyncAppDataUrl(serverPath, appName, userSession.getSessionToken());
                }
                String companyCode = userSession.getCompanyCode();
                String folderPath = String.format("downloads/%s/appdata", companyCode);
                File zippedAppDataFile = FileStorage.getFileInFolder(context, folderPath, "app.zip");
                // The first attempt downloads a zip to downloads/<company>/appdata/app.zip and
                // processes the file unzipAppData returns. The extracted file is deleted only if
                // processing succeeded.
                if (downloadFile(url, zippedAppDataFile) && (zippedAppDataFile.length() > 0)) {
                    appDataFile = unzipAppData(context, zippedAppDataFile, folderPath);
                    if (null != appDataFile && (appDataFile.length() > 0)) {
                        log.logger.info("Started Processing app.zip.");
                        unzippedAppDataSuccessfully = processAppData(context, appDataFile, companyCode, userGroupIds);
                        log.logger.info("Processing app.zip Successful:" + unzippedAppDataSuccessfully);
                        if (unzippedAppDataSuccessfully) {
                            appDataFile.delete();
                        }
                    }
                }

                // If the zip path did not succeed, the same URL is downloaded again as plain text
                // into app.appdata and processed. Its result is not checked; if this download
                // fails, the exception skips syncMicroApps.
                if (!unzippedAppDataSuccessfully) {
                    File appFile = FileStorage.getFileInFolder(context, folderPath, "app.appdata");
                    if (downloadFile(url, appFile)) {
                        processAppData(context, appFile, companyCode, userGroupIds);
                        appFile.delete();
                    } else {
                        throw new Exception("No Data Available for App Data Sync!!!");
                    }
                }
                // Micro-app sync comes after processAppData so that pendingUpdateVersions already
                // holds the versions captured while MicroApp rows were replaced.
                syncMicroApps(serverPath, companyCode, context);
            } else {
                log.logger.warn("No Valid Active Session");
            }

        } catch (Exception e) {

            log.logger.error("Exception occured while Getting App Sync Data." + e);
        }
        appDataProcessing = false;

    }

    /** A reply's app-data flag starts the app-data sync; its update note is only logged. */
    public void setAppUpdateStatus(Context context, Boolean appData, String appUpdate) {
        // A null company code means startSync can only start the app-data thread here, never the
        // usage-data thread.
        startSync(context, appData, null);
        if (appUpdate != null) {
            log.logger.info("App update in reply: " + appUpdate);
        }
    }

    /**
     * Starts up to two independent background threads: the app-data sync, when isSyncAppData is
     * true and no sync is running, and the usage-data sync, when a company code is given and
     * skipAppSync is false. A null isSyncAppData skips only the first.
     */
    public void startSync(Context c, Boolean isSyncAppData, String companyCode) {
        if (isSyncAppData != null) {
            if (isSyncAppData && !appDataProcessing) {
                // Set here, before the thread starts, so that a second call arriving before
                // syncAppData runs sees the flag and does not start another thread.
                appDataProcessing = true;
                Thread appDataThread = new Thread() {
                    @Override
                    public void run() {
                        syncAppData(c);
                    }
                };
                appDataThread.start();
            }
        }
        if (companyCode != null && !skipAppSync) {
            Thread appUsageDataThread = new Thread() {
                @Override
                public void run() {
                    AppUsageSync appUsageSync = new AppUsageSync(c, companyCode);
                    appUsageSync.start();
                }
            };
            appUsageDataThread.start();
        }

    }

    /**
     * Maps app UUID to published version for apps that were downloaded or downloading when the
     * MicroApp rows were replaced. syncMicroApps removes every UUID it still finds in the list, so
     * the keys left over are apps no longer listed.
     */
    public Map<String, String> pendingUpdateVersions = new HashMap<>();

    /**
     * Hands the user's micro-app list to MicroAppManager and starts a download for each listed app
     * unless its recorded version equals the published one. It then deletes the folders of the
     * recorded apps not seen in the list. An empty list marks the sync status as APP_DATA_SYNCED
     * directly.
     */
    public final void syncMicroApps(String serverPath, String companyCode, Context context) {
        List<MicroApp> microAppList = getMicroAppsList();
        // Every "/mamservice" is removed from the server path before downloads, e.g.
        // "/base/mamservice" becomes "/base".
        String localServerPath = serverPath.replace("/mamservice", "");

        if (context != null) {
            MicroAppManager.getInstance(context).microAppList = microAppList;
        } else {
            log.logger.error("doMicroAppSync: Context is null");
        }

        try {
            String microAppUUID = null;
            // Evaluated once, before the loop removes entries, so it tells whether any versions
            // were recorded at all.
            boolean updatingMicroApp = (pendingUpdateVersions != null && pendingUpdateVersions.size() > 0);
            if (microAppList != null && microAppList.size() > 0) {
                for (MicroApp microApp : microAppList) {

                    microAppUUID = microApp.getAppUUID();

                    // the recorded version is already the published one: only refresh the stored download status
                    if (updatingMicroApp && pendingUpdateVersions.get(microAppUUID) != null
                            && pendingUpdateVersions.get(microAppUUID).equals(microApp.getPublishedVersion())) {

                        // The entry is removed so the app's folder survives the deletion loop
                        // below; only the stored download status is refreshed and saved.
                        pendingUpdateVersions.remove(microAppUUID);
                        microApp.setDownloadStatus(MicroAppManager.getInstance(context).getDownloadStatus(microAppUUID));
                        dbHelper.getMicroAppDao().createOrUpdate(microApp);

                        continue;
                    }
                    // A recorded app whose version changed is also removed from the map so its
                    // folder is not deleted, and it is downloaded again below.
                    if (pendingUpdateVersions != null && pendingUpdateVersions.size() > 0 && pendingUpdateVersions.containsKey(microAppUUID)) {
                        pendingUpdateVersions.remove(microAppUUID);
                    }

                    // A new downloader is created for each app and shares StopManager's
                    // syncHelper.
                    MicroAppDownloader appDownloader = new MicroAppDownloader(context, stopManager.syncHelper);
                    appDownloader.startDownload(false, microApp, localServerPath, companyCode);

                }
            } else {
                if (null != stopManager) {
                    stopManager.getSyncManager().updateStatus(SyncManager.APP_DATA_SYNCED, stopManager);
                }
            }

            // delete the folders of recorded apps that are no longer listed
            for (Map.Entry<String, String> updateVersionsEntry : pendingUpdateVersions.entrySet()) {
                // Runs even when the list was empty, in which case every recorded app's folder is
                // deleted.
                deleteMicroAppFolder(updateVersionsEntry.getKey(), companyCode);
            }
        } catch (Exception e) {
            log.logger.error("Exception while getting MicroApp.", e);
        }
    }

    /**
     * Downloads url into file asynchronously with the session token header. Failures reach
     * callback.onError; on 200 the file is written, then onFile and onDownloaded are called.
     * getUserSession must return a session, since its token is read before the call is queued.
     */
    public void downloadFileWithCallback(String url, final File file, final DownloadListener<String> callback) {
        final OkHttpClient httpClient;
        final Request.Builder connectionRequestBuilder = new Request.Builder();
        connectionRequestBuilder.url(url);
        connectionRequestBuilder.addHeader("sessiontoken", getUserSession().getSessionToken());

        Request httpRequest = connectionRequestBuilder.build();
        // The client wraps the response body for the listener, which is the callback itself.
        httpClient = createDownloadClient(callback);
        Call httpCall = httpClient.newCall(httpRequest);
        Callback responseCallback = new Callback() {
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.code() == 200) {
                        InputStream inputStream = response.body().byteStream();
                        BufferedInputStream in = new BufferedInputStream(inputStream);
                        OutputStream outStream = new FileOutputStream(file);
                        byte[] buffer = new byte[2048];
                        int length = 0;
                        while ((length = in.read(buffer)) != -1) {
                            outStream.write(buffer, 0, length);
                        }

                        outStream.flush();
                        outStream.close();
                        in.close();
                        callback.onFile(file);
                        // The listener must be a DownloadCallback. With any other type the cast
                        // throws after onFile has already been called, and the catch reports it
                        // through onError.
                        DownloadCallback downloadCallback = (DownloadCallback) callback;
                        // Records the current time in epoch milliseconds as the last successful
                        // contact with the portal.
                        AndroidUtility.setLongPref(downloadCallback.context, "LastConnectivityWithPortal", new Date().getTime());
                        if (downloadCallback.isSessionInvalid()) {
                            DownloadCallback.log.logger.warn("Needs valid Session..But for downloading...it does not matter");
                        }
                        downloadCallback.onDownloaded(file);
                        return;
                    }
                    log.logger.info("File Download Response is INVALID Code:" + response.code());
                    callback.onError(new Exception("Server Response Code :" + response.code()));
                } catch (Exception e) {
                    log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception in downloadDocumentOrFile :\t")));
                    callback.onError(e);
                }
            }
        };

        httpCall.enqueue(responseCallback);
    }


    /**
     * Downloads url into file synchronously and returns true only when a 200 body was written
     * completely. On any other outcome, including a missing session or an exception, the file is
     * deleted so that callers never see partial data.
     */
    public boolean downloadFile(String url, File file) {
        boolean isSuccess = false;
        try {
            final OkHttpClient httpClient;
            final Request.Builder connectionRequestBuilder = new Request.Builder();
            connectionRequestBuilder.url(url);
            connectionRequestBuilder.addHeader("sessiontoken", getUserSession().getSessionToken());
            Request httpRequest = connectionRequestBuilder.build();
            httpClient = createDownloadClient(null);

            Call httpCall = httpClient.newCall(httpRequest);
            Response response = httpCall.execute();
            if (response.isSuccessful() && 200 == response.code()) {
                InputStream inputStream = response.body().byteStream();
                BufferedInputStream in = new BufferedInputStream(inputStream);
                OutputStream outStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = in.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                }

                outStream.flush();
                outStream.close();
                in.close();
                isSuccess = true;
            } else {

                if (response.code() != 200) {
                    reportError(null, "Network Response Code =\t" + response.code());
                } else {
                    log.logger.info("sendXmlRequest Response is INVALID Code:" + response.code() + "\t:\t" + response.message());

                }
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception in downloadFileFromConnection : \t")));
        }
        if (!isSuccess) {
            file.delete();
        }
        return isSuccess;
    }

    /**
     * Runs one buffered statement, first clearing the old rows when isFirstTime is set. It changes
     * the caller's buffer by cutting its trailing "UNION SELECT ". A failed statement is only
     * logged, while an SQLException from clearing CodeDetail propagates.
     */
    public final void executeSqlBuffer(Context context, StringBuffer sqlStatement, String objectType, String companyCode, String userGroupIds, boolean isFirstTime) throws SQLException {

        if (sqlStatement.length() > 0) {

            String stmtStr = sqlStatement.toString();

            // A buffer ending in ") SELECT " holds a header without rows, so nothing runs, and no
            // rows are cleared for that type either.
            if (!stmtStr.endsWith(") SELECT ")) {

                // "UNION SELECT " is 13 characters. "INSERT OR REPLACE INTO T (a,b) SELECT 1,2
                // UNION SELECT 3,4 UNION SELECT " becomes "... SELECT 1,2 UNION SELECT 3,4 ", a
                // single statement.
                if (stmtStr.endsWith("UNION SELECT ")) {//replace the last part of UNION before executing
                    sqlStatement.delete(sqlStatement.length() - 13, sqlStatement.length());
                }
                if (isFirstTime) {
                    // CodeDetail clears both the in-memory code sets and the table, so the cache
                    // does not keep codes the new data no longer has.
                    if (objectType.equalsIgnoreCase("CodeDetail")) {
                        CodeCache.getInstance(context).codeSets.clear();
                        dbHelper.getCodeDetailDao().deleteAllRows();
                    } else if (objectType.equalsIgnoreCase("MicroApp")) {
                        try {
                            // The map is rebuilt from scratch: only apps whose status is COMPLETED
                            // or IN_PROGRESS are recorded with their published version. Only the
                            // rows returned for the user's groups and company are deleted.
                            pendingUpdateVersions.clear();
                            List<MicroApp> appsList = getMicroAppsList();
                            for (MicroApp microApp : appsList) {
                                if (null != microApp.getDownloadStatus() && (microApp.getDownloadStatus() == AppsCoreDBMacros.COMPLETED
                                        || microApp.getDownloadStatus() == AppsCoreDBMacros.IN_PROGRESS)) {
                                    pendingUpdateVersions.put(microApp.getAppUUID(), microApp.getPublishedVersion());
                                }
                            }
                            dbHelper.getMicroAppDao().delete(appsList);
                        } catch (SQLException e) {
                            log.logger.error("Exception while deleting microAppDir", e);
                        }
                    }
                }
                if (!dbHelper.executeRawSqlQuery(context, sqlStatement.toString())) {
                    log.logger.info(StringHelpers.concat("App Data Sync: Failure!!!!!!!!!!!!!!!! For :", objectType));
                }
            }
        }
    }

    public final ServerConfig getServerConfig() {
        return appContext.getServerConfig();
    }

    public final DeviceInfoService getDeviceInfoService() {
        return appContext.getDeviceInfo();
    }

    /**
     * Fills the request header with package name, app version, device id, OS release and device
     * type. A stored last sync date is added when the command is not Login, CheckRegistration or
     * UserAppRegistration.
     */
    public final Header buildHeader(Context context, String commandType, DeviceInfoService deviceInfoService) {

        Header header = new Header();
        header.setBundleId(context.getPackageName());
        header.setBundleVersion(deviceInfoService.versionName);
        header.setDeviceId(deviceInfoService.resolveDeviceId());
        header.setDeviceOS(Build.VERSION.RELEASE);
        header.setDeviceType("Android");
        String lastSyncDate = null;
        String lastSavedSyncDate = AndroidUtility.getStringPref(context, "syncDate");
        String companyCode = AndroidUtility.getStringPref(context, "companyCode");
        // The preference holds "<company>#@#<date>" as written by processAppData. The date is used
        // only when its company part matches the current companyCode preference, ignoring case, so
        // a value saved under "ABC" is used when the preference is "abc" and dropped under "XYZ".
        if (lastSavedSyncDate != null && companyCode != null) {
            String syncData[] = lastSavedSyncDate.split("#@#");

            if (syncData[0].equalsIgnoreCase(companyCode)) {
                lastSavedSyncDate = syncData[1];
            } else {
                lastSavedSyncDate = null;
            }
        } else {
            lastSavedSyncDate = null;
        }
        log.logger.info(StringHelpers.concat("last syncDate ", lastSavedSyncDate));

        if (lastSavedSyncDate != null) {
            boolean isValidDate = false;

            // The date is only checked for whether it parses with the expected pattern; the value
            // sent is the stored string, not a reformatted date.
            dateFormat = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");

            try {
                Date date = dateFormat.parse(lastSavedSyncDate);
                isValidDate = true;
            } catch (ParseException e) {
                log.logger.error("verifyDateFormat:DateString not in expected format.[yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z']", e);
            }
            if (isValidDate) {
                lastSyncDate = lastSavedSyncDate;
            }
        }

        if (!commandType.equalsIgnoreCase("Login")
                && !commandType.equalsIgnoreCase("CheckRegistration")
                && !commandType.equalsIgnoreCase("UserAppRegistration")) {
            if (AndroidUtility.isNotEmpty(lastSyncDate)) {
                header.setLastSyncDate(lastSyncDate);
            }
        }

        return header;
    }

    /**
     * Builds a new client on each call, with the TLS settings from configureSsl and 240000 ms
     * (four minutes) read and write timeouts; the connect timeout stays at OkHttp's default.
     */
    public final OkHttpClient createClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        configureSsl(builder);

        builder.readTimeout(240000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(240000L, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Same settings as createClient, plus a network interceptor that wraps each response body in
     * LazyDelegatingSource together with completionListener. downloadFile passes null as the
     * listener.
     */
    public final OkHttpClient createDownloadClient(DownloadListener<String> completionListener) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        configureSsl(builder);

        builder.readTimeout(240000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(240000L, TimeUnit.MILLISECONDS);
        final Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());

                // rebuild the response with its body wrapped for the listener
                LazyDelegatingSource responseBody = new LazyDelegatingSource(originalResponse.body(), completionListener);
                // Only the body is replaced; status, headers and the rest of the response are
                // copied by newBuilder.
                return originalResponse.newBuilder().body(responseBody).build();
            }
        };

        builder.addNetworkInterceptor(interceptor);
        return builder.build();
    }

    /**
     * Returns the event location's reported time, re-read from the database and formatted like
     * formatDateTime. It falls back to formatDateTime(null) when the event has no location, the
     * time is missing or the refresh throws.
     */
    public String getUnzipPlaceholderDate(Event mobileEvent) {
        LocationData locationData = null;
        String placeholderDate;
        try {
            locationData = mobileEvent.getLocationId();
            if (locationData != null) {
                dbHelper.getLocationDataDao().refresh(locationData);
                if (locationData.getReportedDTTM() == null) {
                    placeholderDate = formatDateTime(null);
                } else {
                    placeholderDate = formatDateTime(locationData.getReportedDTTM());
                }

            } else {
                placeholderDate = formatDateTime(null);
            }
        } catch (SQLException e) {
            log.logger.error("Error while getting Location Data from Event location.");
            placeholderDate = formatDateTime(null);
        }
        return placeholderDate;
    }

    /**
     * Extracts each file entry under folderPath and returns the last file written, or null when
     * the archive had no usable file or an exception occurred. Entries resolving outside the
     * folder are skipped here rather than failing the whole unzip. The zip is deleted only after
     * the loop completes.
     */
    public File unzipAppData(Context context, File zippedAppDataFile, String folderPath) {

        File appDataFile = null;
        FileInputStream zippedAppDataFileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            zippedAppDataFileInputStream = new FileInputStream(zippedAppDataFile);
            zipInputStream = new ZipInputStream(zippedAppDataFileInputStream);
            File destFolder = FileStorage.getFileInFolder(context, folderPath, null);
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    ensureDirectory(zipEntry.getName(), destFolder);
                } else {
                    File entryFile = FileStorage.getFileInFolder(context, folderPath, zipEntry.getName());
                    if (!isInsideFolder(destFolder, entryFile)) {
                        log.logger.error("Zip entry is outside of the target folder: " + zipEntry.getName());
                        continue;
                    }
                    // Each later entry replaces this reference, so with several files only the
                    // last one is returned and the earlier ones stay on disk.
                    appDataFile = entryFile;
                    FileOutputStream fout = new FileOutputStream(appDataFile.getAbsolutePath());
                    // Copies one byte per call; ZipInputStream.read returns -1 at the end of the
                    // current entry, not of the archive.
                    for (int c = zipInputStream.read(); c != -1; c = zipInputStream.read()) {
                        fout.write(c);
                    }

                    zipInputStream.closeEntry();
                    fout.close();
                }
            }
            zippedAppDataFile.delete();
        } catch (Exception e) {
            log.logger.error("Exception Occurred while Unzipping AppData File.", e);
            appDataFile = null;
        } finally {
            try {
                if (zippedAppDataFileInputStream != null) {
                    zippedAppDataFileInputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (Exception e) {
                log.logger.error("Exception Occurred while closing zippedAppDataFileInputStream/zipInputStream", e);
            }

        }
        return appDataFile;
    }

    /**
     * Builds "language-country" from the resources' locale and falls back to the JVM default when
     * reading the configuration throws. Locale.getCountry returns an empty string rather than
     * null, so a language-only locale such as "fr" yields "fr-".
     */
    public String getUserLocale() {

        StringBuffer sb = new StringBuffer();
        Locale myLocale;

        try {
            myLocale = context.getResources().getConfiguration().locale;
        } catch (Exception e) {
            log.logger.error("Exception occured while getting user locale from configuration.Will use default locale.");
            myLocale = Locale.getDefault();
        }

        if (myLocale != null) {
            sb.append(myLocale.getLanguage());
            if (myLocale.getCountry() != null) {
                sb.append(StringHelpers.newBuilderOf("-").append(myLocale.getCountry()).toString());
            }
        } else {
            sb.append("en-US");
        }

        return sb.toString();
    }

    /**
     * Returns the micro apps for the session's user groups and company. Any exception, including a
     * missing session, gives an empty list, never null, which syncMicroApps and executeSqlBuffer
     * iterate directly.
     */
    public List<MicroApp> getMicroAppsList() {

        List<MicroApp> userMicroAppsList = new ArrayList<>();
        try {

            userMicroAppsList = dbHelper.getMicroAppDao().getUserMicroAppsList(getUserSession().getUserGroupIds(), getUserSession().getCompanyCode());
        } catch (Exception e) {
            log.logger.error("Exception while getting MicroApp.", e);
        }
        return userMicroAppsList;
    }

    public UserSession getUserSession() {
        return SessionUtils.getSession(dbHelper);
    }

    public AgentXmlParser getAgentXmlParser() {
        return appContext.getXmlParser();
    }

    /**
     * True only when there is a connected active network and targetURL is non-empty; with an empty
     * URL it logs the value and returns false.
     */
    public boolean isNetworkAvailable(String targetURL) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (targetURL != null && !targetURL.isEmpty()) {
                return true;
            }
            log.logger.error(StringHelpers.concat("targetURL:", targetURL));
        }
        return false;
    }

    /**
     * With objectType set, appends the "INSERT OR REPLACE INTO <type> (<columns>) SELECT " header
     * unless the buffer already starts with one. With null, strips every '[' and ']' from the
     * values and appends them followed by " UNION SELECT ", e.g. "[1],'a'" becomes "1,'a' UNION
     * SELECT ". Returns the same buffer.
     */
    public final StringBuffer appendSql(StringBuffer sqlBuffer, String objectType, String fieldList) {
        if (objectType != null) {
            if (!sqlBuffer.toString().startsWith("INSERT OR REPLACE")) {
                sqlBuffer.append(StringHelpers.concatFive("INSERT OR REPLACE INTO ", objectType, " (", fieldList, ") SELECT "));
            } else {
                log.logger.warn("Got ObjectType Defn line more than once.");
            }

        } else {

            if (fieldList.contains("[")) {
                fieldList = fieldList.replace("[", "");
            }

            if (fieldList.contains("]")) {
                fieldList = fieldList.replace("]", "");
            }

            fieldList += " UNION SELECT ";
            sqlBuffer.append(fieldList);
        }
        return sqlBuffer;
    }
}
