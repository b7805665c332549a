/*
 * Manages document records held in the core database for loads, stops and custom object data: it
 * builds new Document rows from app commands, turns them into sync commands, marks or removes
 * them, and decides which ones to download. A download pass starts from a set of document IDs.
 * addLinkedDocuments widens that set by following custom object links from each load and its stops
 * to document references. Each document is then checked against the local downloads folder. It is
 * either marked completed or handed to a DownloadStatusHandler, depending on its disposition type
 * and the company's workflow setting. Database access goes through the DICoreDBHelper passed in or
 * taken from StopManager.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocAnnotation;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.DocumentRef;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.lib.dicoredb.macros.CoreDBMacros;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.CustomObjectData;
import com.priralor.android.libs.appscoredb.domain.CustomObjectLink;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.mdm.iosagent.xml.AppMgmtCmdSyncDocument;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentManager {

    public static AppLogger log = new AppLogger(DocumentManager.class);
    /**
     * Shared instance, created lazily by getInstance; the field is public, so other code can also
     * assign it.
     */
    public static DocumentManager instance;

    /**
     * Creates the instance on the first call and re-checks null under the class lock, so a thread
     * that waited on the lock reuses the instance the first thread made.
     */
    public static DocumentManager getInstance() {
        if (instance == null) {
            synchronized (DocumentManager.class) {
                if (instance == null) {
                    instance = new DocumentManager();
                }
            }
        }

        return instance;
    }

    /**
     * Copies the visible fields and the reference of a Document into a new sync command; the
     * document's IDs, file GUID, internal URL and status are not carried over.
     */
    public AppMgmtCmdSyncDocument toSyncDocument(Document document) {
        AppMgmtCmdSyncDocument cmdSIGDService = new AppMgmtCmdSyncDocument();

        cmdSIGDService.setDocumentName(document.getDocumentName());
        cmdSIGDService.setDocumentDescription(document.getDescription());
        cmdSIGDService.setDocumentType(document.getDocumentType());

        cmdSIGDService.setDocumentDispositionType(document.getDispositionType());
        cmdSIGDService.setDocumentExtType(document.getDocumentExtType());
        cmdSIGDService.setDocumentURL(document.getDocumentURL());

        cmdSIGDService.setReference(document.getReference());

        return cmdSIGDService;
    }

    /**
     * Builds an unsaved Document for a file that an app command produced; the command's UUID
     * becomes the name, the file GUID and the reference, so those three values are identical on
     * the result.
     */
    public Document createDocument(AppCommand command, String documentUrl, String extType,
                                   String docType, String dispType, String documentName) {

        Document document = new Document();
        document.setDispositionType(extType);
        document.setDocumentExtType(dispType);

        document.setDocumentName(command.getCommandUUID());
        document.setDescription(documentName);
        document.setDocumentType(docType);

        // The stored URL is the local path with a file: scheme prefix, so /data/x.pdf becomes
        // file:/data/x.pdf, while the internal URL keeps the bare path.
        document.setDocumentURL("file:" + documentUrl);
        document.setFileGUID(command.getCommandUUID());
        document.setInternalURL(documentUrl);
        document.setReference(command.getCommandUUID());
        // New documents start as NOT_STARTED; downloadDocuments moves a document to COMPLETED once
        // its file is found on disk.
        document.setDocStatus(CoreDBMacros.NOT_STARTED);

        return document;
    }

    /**
     * Soft-deletes every active document reachable from the object data by setting its status to
     * "99" and saving it, rather than removing rows. Returns false if any lookup or update throws,
     * and documents updated before the failure keep the new status.
     */
    public boolean deleteObjectDataDocuments(DICoreDBHelper dbHelper, CustomObjectData objectData, String agentCompanyCode, String agentId) {
        try {
            Set<Document> oldDocuments = getActiveDocumentsForObjectData(dbHelper, objectData, agentCompanyCode, agentId);
            for(Document oldDoc : oldDocuments) {
                oldDoc.setStatus("99");
                dbHelper.getDocumentDao().update(oldDoc);
            }
        } catch (Exception e) {
            log.logger.error("Exception while deleting all documents related Objectdata.", e);
            return false;
        }
        return true;
    }

    /**
     * Hard-deletes the documents of a stop within a load, together with their signatories, the
     * stop's StopDocument links and their annotations. Any exception is caught and only logged at
     * info level, so the caller gets no return value to check.
     */
    public void deleteStopDocuments(DICoreDBHelper dbHelper, Stop stop, DILoad load) {
        try {
            List<Document> result=null;
            result=dbHelper.getDocumentDao().getStopDocumentByStopId(stop, load);
            if(result!=null && result.size()>0)  {

                for(Document document:result) {
                    List<DocSignatories> docSignatories =dbHelper.getDocSignatoriesDao().findDocSignatoriesByDocument(document);
                    if(docSignatories!=null && docSignatories.size()>0) {
                        dbHelper.getDocSignatoriesDao().delete(docSignatories);
                    }
                    List<StopDocument> stopDocuments =dbHelper.getStopDocument().findStopDocumentsForStops(stop);
                    if(stopDocuments!=null && stopDocuments.size()>0) {
                        dbHelper.getStopDocument().delete(stopDocuments);
                    }
                    List<DocAnnotation> docAnnotations=dbHelper.getDocAnnotationDao().findAllAnnotations(document);
                    if(docAnnotations!=null && docAnnotations.size()>0) {
                        dbHelper.getDocAnnotationDao().delete(docAnnotations);
                    }
                }

                // The documents are deleted in one batch, and only after their child rows have
                // been removed.
                dbHelper.getDocumentDao().delete(result);

            }
        } catch (Exception e) {
            log.logger.info("Exception while deleting Non Arrival stopId:" + stop);
        }

    }

    /**
     * Reports whether the file named by AndroidUtility.getDocumentFileName exists under
     * downloads/didocs in app storage; only the file's presence is checked, not its size or
     * content.
     */
    public boolean  isDocumentDownloaded(Context context, Document document){


        // The debug message is built only when debug logging is on, which avoids the string work
        // otherwise.
        if(log.isDebugEnabled()) {
            log.logger.debug(new StringBuilder()
                    .append("document:").append(document.getFileGUID())
                    .append(" && document.getDocumentExtType():").append(document.getDocumentExtType())
                    .append(" & document Dis Type:").append(document.getDispositionType())
                    .append(" & documentId:").append(document.getDocumentId()).toString());
        }

        File attachedFileName = FileStorage.getFileInFolder(context, "downloads/didocs", AndroidUtility.getDocumentFileName(document));
        if(attachedFileName.exists()){
            return true;
        } else {
            return false;
        }
    }


    /**
     * Decides for each document whether to request a download. Any exception is logged and ends
     * the pass, and documents handled before it stay updated or queued.
     */
    public void downloadDocuments(Context context, List<String> documentIds, List<DIAppLoad> loads){

        try {
            DICoreDBHelper dbHelper = StopManager.getInstance(context).dbHelper;
            CompanySettings settings = CompanySettings.getInstance(context);

            // Collecting into a Set lets a document reached both by ID and through a link be
            // handled once, as far as Document's equality allows.
            Set<Document> deDups = dbHelper.getDocumentDao().getUniqueFiles(documentIds);
            //Get the list of linked document of given Load and Stop
            // and merge those documents in master list - deDups above
            addLinkedDocuments(dbHelper, deDups, loads);

            BaseCallback baseCallback = StopManager.getInstance(context).syncHelper;
            DownloadStatusHandler statusHandler = new DownloadStatusHandler(context, baseCallback);
            for (Document document : deDups) {
                // A file already on disk is not fetched again; the record is only marked COMPLETED
                // and saved.
                if (isDocumentDownloaded(context, document)) {
                    log.logger.info("File Already Exists in App Directory.Not Downloading");
                    document.setDocStatus(CoreDBMacros.COMPLETED);
                    dbHelper.getDocumentDao().update(document);
                     } else {
                    log.logger.info("File Doesn't Exist in App Directory..Marking it for Download");
                    // Only dispositions "01", "02" and "04" follow the workflow rule below. A null
                    // or other disposition is downloaded only when an object reference links it to
                    // a COM_ type.
                    if(document.getDispositionType() != null &&
                            (("01".equalsIgnoreCase(document.getDispositionType()))
                            || ("02".equalsIgnoreCase(document.getDispositionType()))
                            || ("04".equalsIgnoreCase(document.getDispositionType())))) {
                        if (settings.isLightWorkflow()) {
                            // Queries the load's documents using "03" and dispositions "01" and
                            // "02". With two or more matches the download starts; with one or none
                            // it is skipped.
                            List<Document> result = dbHelper.getDocumentDao().findLoadRequiredDocsList(document.getLoadId().getLoadId(),
                                    "03", Arrays.asList("01", "02"));
                            // in light workflow, download only when more than one required document exists
                            if(null!=result && result.size()>1) {
                                log.logger.info("Started DownLoadDocumentTask for:fileGUID:"+document.getFileGUID());
                                statusHandler.notifyDownloadStatus(false, document, "checkintask", true);
                            }
                        }else {
                            log.logger.info("Started DownLoadDocumentTask for:fileGUID:"+document.getFileGUID());
                            statusHandler.notifyDownloadStatus(false, document, "checkintask", true);
                        }
                    } else {
                        // Starts the download only if some object reference has this document as a
                        // parent of type Document and a reference type matching the LIKE pattern
                        // COM_%. That prefix matches the COM_ types that addLinkedDocuments builds
                        // from custom object master IDs.
                        if (dbHelper.getObjectRefDao().getObjectRefForParentObjectTypeAndIdAndLikeRefObjectType("Document", document.getDocumentId().toString(), "COM_%").size() > 0) {
                            log.logger.info("Started DownLoadDocumentTask for:fileGUID:"+document.getFileGUID());
                            statusHandler.notifyDownloadStatus(false, document, "checkintask", true);
                        } else {
                            log.logger.info("Didn't start DownLoadDocumentTask because its usercaptured/optional,fileGUID:"+document.getFileGUID());
                        }
                    }
                }
            }


        }catch (Exception e){
            log.logger.error("Exception occurred while downloading Load/Stop Documents.", e);
        }
    }

    /**
     * Get set of documents in CustomObjectData. ObjectData may point to same document
     * so instead of List, we will return Set
     */
    public Set<Document> getActiveDocumentsForObjectData(DICoreDBHelper dbHelper, CustomObjectData objectData, String agentCompanyCode, String agentId) {
        // Finds references by the object data's target type and ID, then loads the documents
        // active for the agent under each reference value. On an SQLException it logs and returns
        // the documents found so far, so the result is never null.
        Set<Document> deDups = new HashSet<>();

        try{
            List<DocumentRef> docRefList = null;
            docRefList = dbHelper.getDocumentRefDao().getDocumentRefsByCompanyObjectTypeAndId(
                    agentCompanyCode, objectData.getCustomTargetObjectType(), objectData.getObjectId());
            if (docRefList != null && docRefList.size() > 0) {

                for (DocumentRef documentRef : docRefList) {
                    List<Document> documents = dbHelper.getDocumentDao().findAllActiveDocumens(documentRef.getDocumentRef(), agentId);
                    if (documents != null && documents.size() > 0) {
                        deDups.addAll(documents);
                    }
                }
            }
        }catch (SQLException e) {
            log.logger.error("Error while getting activeDocuments for customObjectData:" + objectData);
        }
        return deDups;
    }

    /**
     * Get List of Documents for given list of DIAppLoad and Stop and
     * add those to master set deDups provided this list.
     *
     * @param deDups : set of documents
     */
    public void addLinkedDocuments(DICoreDBHelper dbHelper, Set<Document> deDups, List<DIAppLoad> diAppLoads){
        try {
            ArrayList<DocumentRef> linkedDocs = new ArrayList<DocumentRef>();
            ArrayList<CustomObjectLink> customObjectLinks = new ArrayList<CustomObjectLink>();

            ArrayList<String> ids = new ArrayList<String>();
            // The session supplies the company code for the document reference lookups and is
            // fetched once for all links.
            UserSession usersession = dbHelper.getUserSessionDao().getValidActiveSession();

            //Get the list of CustomObjectLinks for each load and corresponding stops
            for(DIAppLoad diAppLoad :diAppLoads) {
                //1. For each Stop
                ArrayList<String> stopIds = new ArrayList<String>();
                //1a. For each stop, find linked stopCustObjLink
                for(DIAppStop stop : diAppLoad.getStops()) {
                    // Stop IDs are gathered per load, so each load costs one link query for all of
                    // its stops.
                    stopIds.add(stop.getStopId());
                }
                //1b. get the linked stopCustObjLink
                List<CustomObjectLink> ol = dbHelper.getCustomObjectLinkDao().findCustomObjectLinkByTagetObjectAndIds("Stop",stopIds);
                if(ol != null && ol.size() > 0) {
                    customObjectLinks.addAll(ol);
                }

                //2. Now for Load
                ids.add(diAppLoad.getLoadHeader().getLoadId());
            }
            //3. Now Get the list of CustomObjectLink for each load
            List<CustomObjectLink> objectLinks = dbHelper.getCustomObjectLinkDao().findCustomObjectLinkByTagetObjectAndIds("DILoad",ids);
            if(objectLinks != null && objectLinks.size() > 0) {
                customObjectLinks.addAll(objectLinks);
            }

            //For each CustomObjectLink in list, find the CustomObjectData pointed to by it
            for(CustomObjectLink customObjectLink :customObjectLinks){
                // Links without a source object ID are skipped; that ID is the key used to load
                // the CustomObjectData the link comes from.
                if(customObjectLink.getSourceObjectId() != null) {
                    CustomObjectData customObjectData = dbHelper.getCustomObjectDataDao().queryForId(customObjectLink.getSourceObjectId());
                    if(customObjectData != null) {
                        String objId = customObjectData.getObjectId();
                        // The reference object type is COM_ plus the master ID, so master 12 gives
                        // COM_12, which downloadDocuments matches with the pattern COM_%.
                        String refObjectType = "COM_"+customObjectData.getCustomObjectMasterId().getCustomObjectMasterId();
                        List<DocumentRef> documentRefs = dbHelper.getDocumentRefDao().findDocumentRefsByCompanyCodeObjectTypeAndId(usersession.getCompanyCode(), objId, refObjectType);
                        if(documentRefs != null && documentRefs.size() > 0) {
                            linkedDocs.addAll(documentRefs);
                        }
                    }
                }
            }

            //Given all the documentRefs pointed to by CustomObjectLink, create a list of documents and add it to deDups
            if(linkedDocs.size() > 0) {
                for(DocumentRef docRef : linkedDocs) {
                    // Each reference adds at most one document, looked up by the reference value
                    // and the status code "99", the same code deleteObjectDataDocuments writes.
                    Document document = dbHelper.getDocumentDao().findActiveDocumentByGUIDAndReference(docRef.getDocumentRef(), "99");
                    if(document != null) {
                        deDups.add(document);
                    }
                }
            }

        }catch (Exception e){
            // A failure is logged without the exception and is not rethrown. Documents are added
            // only in the last loop, so deDups is left unchanged unless the failure happens there.
            log.logger.error("Exception while getting document list for CustomObjectData link");
        }
    }
}
