/*
 * Reads and deletes Document rows through ORMLite for a load and its stops. A row with a null
 * StopId belongs to the load itself; a row with a StopId belongs to that stop. Rows with a
 * RefDocumentId point back to a root row, so several methods find a root row and then swap in its
 * newest child. Each method builds a fresh query builder, so calls need no set order and share no
 * state besides the static logger. Most lookups pass SQLException to the caller. The three
 * latest-document lookups log it and go on as if no row matched.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.DocumentRef;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppLogger;
import unnamed.StringHelpers;

public class DocumentDao  extends DIBaseDaoImpl<Document, Integer> {

    /**
     * Shared by the latest-document lookups, which log failures here instead of throwing, and by
     * the raw SQL methods, which log each statement before running it.
     */
    private static AppLogger logger = new AppLogger(DocumentDao.class);

    public DocumentDao(DICoreDBHelper helper) throws SQLException {
        super(Document.class, helper);
    }

    /**
     * Counts unprocessed rows (IsProcessed = 0) whose disposition is either of the two types, and
     * returns true only when that count is zero. For example, two unprocessed rows of the required
     * type give a count of 2 and so false. With a null stopId, only rows whose StopId is NULL are
     * counted.
     */
    public boolean IsRequiredDocumentsAreProcessed(String stopId, String loadId, String documentRequiredType, String otherDocumentRequiredType) throws SQLException {
        boolean isAllProcessed = true;
        String sqlStatement;

        if (stopId != null) {
            sqlStatement = "SELECT count(*) FROM Document WHERE (StopId = ? AND LoadId = ? AND DispositionType IS NOT NULL AND (DispositionType = ? OR DispositionType = ? ) AND IsProcessed = 0 )";

            long missingDocuments = queryRawValue(sqlStatement, stopId, loadId, documentRequiredType, otherDocumentRequiredType);

            if (missingDocuments > 0) {
                isAllProcessed = false;
            }
        } else {
            sqlStatement = "SELECT count(*) FROM Document WHERE (LoadId = ? AND StopId IS NULL AND DispositionType IS NOT NULL AND (DispositionType = ? OR DispositionType = ? ) AND IsProcessed = 0 )";

            long missingDocuments = queryRawValue(sqlStatement, loadId, documentRequiredType, otherDocumentRequiredType);

            if (missingDocuments > 0) {
                isAllProcessed = false;
            }
        }
        return isAllProcessed;
    }

    /**
     * Returns true when at least one row has this FileGUID. A null GUID returns false without
     * querying.
     */
    public boolean checkCountForFileGUID(String fileGUID) throws SQLException {

        boolean flag = false;

        if (null != fileGUID) {
            String sqlStatement = "SELECT COUNT(*) FROM Document WHERE FileGUID= ?";

            long count = queryRawValue(sqlStatement, fileGUID);

            if (count > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Deletes every row of the load, both the load's own rows and its stops' rows, because only
     * LoadId is matched.
     */
    public void deleteAllRows(String laodId) throws SQLException {
        DeleteBuilder<Document, Integer> deleteBuilder = this.deleteBuilder();
        deleteBuilder.where().eq("LoadId", laodId);
        deleteBuilder.delete();
    }

    public Document findActiveCreatedDocumentByRef(String objectRef, String status)  throws SQLException {
        // queryForFirst returns null when no row matches. No ordering is set, so with several
        // matches the database decides which row comes back.
        return this.queryBuilder().where().eq("Reference", objectRef).and().eq("Status", status).queryForFirst();
    }

    public Document findActiveDocumentByGUIDAndReference(String fileGUID, String status)
            throws SQLException {
        return this.queryBuilder().where().eq("FileGUID", fileGUID).and().ne("Status", status).queryForFirst();
    }

    public List<Document> findAllActiveDocumens(String objectRef, String status) throws SQLException {
        return this.queryBuilder().where().eq("Reference", objectRef).and().ne("Status", status).query();
    }

    public List<Document> findAllActiveDocumentByReference(String objectRef, String status) throws SQLException {
        return this.queryBuilder().where().eq("Reference", objectRef).and().eq("Status", status).query();
    }

    /**
     * Only FileGUID, DocumentExtType and DispositionType are selected, with DISTINCT. The returned
     * Document objects therefore carry just those three columns, and a repeated combination shows
     * up once.
     */
    public List<Document> findAllDocumentguids(String laodId) throws SQLException {
        String[] columns = {"FileGUID", "DocumentExtType", "DispositionType"};
        QueryBuilder<Document, Integer> queryBuilder = this.queryBuilder();
        queryBuilder.selectColumns(columns);
        Where<Document, Integer> where = this.queryBuilder().where();

        where.eq("LoadId", laodId);
        queryBuilder.distinct();
        queryBuilder.setWhere(where);

        return queryBuilder.query();
    }

    public List<Document> findAllDocuments(String laodId) throws SQLException {
        return this.queryBuilder().where().eq("LoadId", laodId).query();
    }

    public List<Document> findAllDocumentsByReferenceAndStatus(String objectRef, List<String> statuses) throws SQLException {
        return this.queryBuilder().where().eq("Reference", objectRef).and().in("Status", statuses).query();
    }

    public Document findDocumentByGUIDAndReference(String fileGUID, String objectRef)
            throws SQLException {
        return this.queryBuilder().where().eq("FileGUID", fileGUID).and().eq("Reference", objectRef).queryForFirst();
    }

    public Document findDocumentByGuid(String fileGUID) throws SQLException {
        return this.queryBuilder().where().eq("FileGUID", fileGUID).queryForFirst();
    }

    /**
     * A null loadId returns null without querying. where.and(3) joins the three clauses above it,
     * so the count must match the number of clauses added.
     */
    public Document findDocumentByLoadAndStops(String loadId, ArrayList<String> stops, String[] disPositionType) throws SQLException {
        if (loadId != null) {
            QueryBuilder<Document, Integer> queryBuilder = this.queryBuilder();
            Where<Document, Integer> where = queryBuilder.where();
            where.eq("LoadId", loadId);
            where.in("StopId", stops);
            where.in("DispositionType", disPositionType);
            where.and(3);

            return queryBuilder.queryForFirst();
        }

        return null;
    }

    /**
     * A null stopID returns null rather than an empty list, so callers must check for null.
     */
    public List<Document> findDocumentOfSpecidicDispostionType01(String stopID, String loadId) throws SQLException {

        if (stopID != null) {
            return this.queryBuilder().where().eq("StopId", stopID).and().eq("LoadId", loadId)
                    .and().eq("DispositionType", "01").query();

        }

        return null;
    }

    public List<Document> findDocumentOfSpecidicDispostionType02(String stopID, String loadId) throws SQLException {

        if (stopID != null) {
            return this.queryBuilder().where().eq("StopId", stopID).and().eq("LoadId", loadId)
                    .and().eq("DispositionType", "02").query();
        }

        return null;
    }

    /**
     * Sorting by DocumentId in descending order makes queryForFirst return the highest id. Returns
     * null when the load or stop is missing, when nothing matches, or when a SQLException is
     * logged. The row must match the given document's FileGUID in both the FileGUID and Reference
     * columns.
     */
    public Document findLatestDocumentByFileGUID(Document document, String latestDispostionType) {

        Document doc = null;
        try {
            if (document.getLoadId() != null && document.getStopId() != null) {
                doc = this.queryBuilder().orderBy("DocumentId", false).where().eq("LoadId", document.getLoadId())
                        .and().eq("StopId", document.getStopId())
                        .and().eq("FileGUID", document.getFileGUID())
                        .and().eq("Reference", document.getFileGUID())
                        .and().eq("DispositionType", latestDispostionType)
                        .queryForFirst();
            }
        } catch (SQLException e) {
            logger.logger.error("Error while fetching doc signatory latest document", e);
        }

        if (doc != null) {
            return doc;
        } else {
            return null;
        }
    }

    /**
     * Looks for the newest child row of the given document: same load and stop (or StopId NULL),
     * RefDocumentId equal to its DocumentId, and the requested disposition. If it finds one whose
     * FileGUID differs from its Reference, it returns that child under the parent's DocumentName.
     * If the child's FileGUID equals its Reference, it returns null. If it finds nothing, it
     * returns the document itself, unless that document already has the requested disposition with
     * FileGUID equal to Reference. A SQLException is logged and treated as finding nothing.
     */
    public Document findLatestDocumentByLoadIdAndStopId(Document document, String signatureRequiredType) {

        Document doc = null;
        try {

            // The else branch is taken whenever either id is null, and it matches only rows whose
            // StopId is NULL.
            if (document.getLoadId() != null && document.getStopId() != null) {
                doc = this.queryBuilder().orderBy("DocumentId", false).where().eq("LoadId", document.getLoadId())
                        .and().eq("StopId", document.getStopId())
                        .and().eq("RefDocumentId", document.getDocumentId())
                        .and().eq("DispositionType", signatureRequiredType)
                        .queryForFirst();
            } else {
                doc = this.queryBuilder().orderBy("DocumentId", false).where().eq("LoadId", document.getLoadId())
                        .and().isNull("StopId")
                        .and().eq("RefDocumentId", document.getDocumentId())
                        .and().eq("DispositionType", signatureRequiredType)
                        .queryForFirst();
            }
        } catch (SQLException e) {
            logger.logger.error("Error while fetching doc signatory latest document", e);
        }

        if (doc != null) {
            if (doc.getDispositionType().equalsIgnoreCase(signatureRequiredType)
                    && !doc.getFileGUID().equalsIgnoreCase(doc.getReference())) {
                doc.setDocumentName(document.getDocumentName());
                return doc;
            }
            return null;
        } else {
            if (document.getDispositionType().equalsIgnoreCase(signatureRequiredType)
                    && document.getFileGUID().equalsIgnoreCase(document.getReference())) {
                return null;
            }
            return document;
        }
    }

    /**
     * Runs the same child lookup but skips the FileGUID/Reference checks. It returns the newest
     * matching child under the parent's name, or the given document when there is none or the
     * query fails.
     */
    public Document findLatestDocumentByLoadIdAndStopIdWr(Document document, String signatureRequiredType) {

        Document doc = null;
        try {
            if (document.getLoadId() != null && document.getStopId() != null) {
                doc = this.queryBuilder().orderBy("DocumentId", false).where().eq("LoadId", document.getLoadId())
                        .and().eq("StopId", document.getStopId())
                        .and().eq("RefDocumentId", document.getDocumentId())
                        .and().eq("DispositionType", signatureRequiredType)
                        .queryForFirst();
            } else {
                doc = this.queryBuilder().orderBy("DocumentId", false).where().eq("LoadId", document.getLoadId())
                        .and().isNull("StopId")
                        .and().eq("RefDocumentId", document.getDocumentId())
                        .and().eq("DispositionType", signatureRequiredType)
                        .queryForFirst();
            }
        } catch (SQLException e) {
            logger.logger.error("Error while fetching doc signatory latest document", e);
        }

        if (doc != null) {
            doc.setDocumentName(document.getDocumentName());
            return doc;
        } else {
            return document;
        }
    }

    /**
     * With a stop, returns that stop's rows of the load. Without one, returns only the load's own
     * rows (StopId NULL).
     */
    public List<Document> findLoadOrStopDocuments(String stopId, String loadId) throws SQLException {
        if (stopId != null) {
            return this.queryBuilder().where().eq("StopId", stopId).and().eq("LoadId", loadId).query();
        } else {
            return this.queryBuilder().where().eq("LoadId", loadId).and().isNull("StopId").query();
        }
    }

    /**
     * Picks root PDF rows (RefDocumentId NULL) whose disposition is in the list, then replaces
     * each with findLatestDocumentByLoadIdAndStopId and drops the nulls. For example, three roots
     * where one resolves to null give a list of two. An empty stopID is treated the same as null,
     * meaning load level.
     */
    public List<Document> findLoadOrStopRequiredSignatureDocuments(String stopID, String loadid, List<String> dispositionList, String document_type_pdf, String latestDispositionType) throws SQLException {

        List<Document> docList = new ArrayList<Document>();


        List<Document> documentList = null;
        // equalsIgnoreCase("") is checked after the null check, so a null stopID never reaches it.
        if (stopID != null && !stopID.equalsIgnoreCase("")) {
            documentList = this.queryBuilder().where().eq("StopId", stopID)
                    .and().eq("LoadId", loadid).and().eq("DocumentType", document_type_pdf).and().isNull("RefDocumentId").
                            and().in("DispositionType", dispositionList).query();
        } else {
            documentList = this.queryBuilder().where().eq("LoadId", loadid).and().eq("DocumentType", document_type_pdf)
                    .and().isNull("StopId").and().isNull("RefDocumentId").and().in("DispositionType", dispositionList).query();
        }
        if (documentList != null) {
            for (Document document : documentList) {
                document = findLatestDocumentByLoadIdAndStopId(document, latestDispositionType);
                if (document != null) {
                    docList.add(document);
                }
            }
        }
        return docList;

    }

    /**
     * and(5) joins all five clauses above it. Adding or removing a clause requires changing the
     * count too.
     */
    public List<Document> findLoadRequiredDocsList(String loadId, String pdf, List<String> dispositionTypeList) throws SQLException {

        QueryBuilder<Document, Integer> queryBuilder;
        queryBuilder = this.queryBuilder();
        Where<Document, Integer> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.eq("IsProcessed", 0);
        where.eq("DocumentType", pdf);
        where.isNull("StopId");
        where.in("DispositionType", dispositionTypeList);
        where.and(5);
        return queryBuilder.query();
    }

    /**
     * Non-linkable means Linkable is NULL or 0. The nested and/or calls build (StopId AND LoadId)
     * AND (Linkable IS NULL OR Linkable = 0).
     */
    public List<Document> findNonLinkableDocuments(String stopId, String loadId) throws SQLException {
        Integer linkable = 0;
        if (stopId != null) {
            Where<Document, Integer> where = this.queryBuilder().where();
            where.and(where.and(where.eq("StopId", stopId), where.eq("LoadId", loadId)),
                    where.or(where.isNull("Linkable"), where.eq("Linkable", linkable)));
            return where.query();
        } else {
            // No StopId filter is applied here, so the load's stop rows are returned along with
            // its own rows.
            Where<Document, Integer> where = this.queryBuilder().where();
            where.and(where.eq("LoadId", loadId), where.or(where.isNull("Linkable"), where.eq("Linkable", linkable)));
            return where.query();
        }
    }

    /**
     * Returns the first row the database yields, or null when there is none. No ordering is
     * applied.
     */
    public Document findProcessedDocumentForStop(Integer refDocId, String stopId, String type, String documentType) throws SQLException {
        List<Document> documents = this.queryBuilder().where().eq("StopId", stopId)
                .and().eq("RefDocumentId", refDocId)
                .and().eq("DispositionType", type)
                .and().eq("DocumentType", documentType).query();
        if (documents != null && !documents.isEmpty()) {
            return documents.get(0);
        }
        return null;
    }

    /**
     * Returns every matching child of the root row at load level, not just the first.
     */
    public List<Document> findProcessedDocumentsForLoadDocument(Integer refDocId, String loadId, String type, String documentType) throws SQLException {

        return this.queryBuilder().where().eq("LoadId", loadId)
                .and().isNull("StopId")
                .and().eq("RefDocumentId", refDocId)
                .and().eq("DispositionType", type)
                .and().eq("DocumentType", documentType).query();


    }

    public List<Document> findStopDeliveryDocuments(String stopId, String inline_disp_type) throws SQLException {
        return this.queryBuilder().where().eq("StopId", stopId).and().eq("DispositionType", inline_disp_type).query();
    }

    /**
     * Each in() list must hold the accepted values for that column. Rows without a StopId are
     * excluded, so only stop documents of the given loads come back.
     */
    public List<Document> findStopDocuments(List<String> loadIds, List<String>
            disPositionTypes, String attachmentType, List<Integer> docStatuses) throws SQLException {
        return this.queryBuilder().where().isNotNull("StopId").and()
                .in("LoadId", loadIds).and().eq("DocumentType", attachmentType).and()
                .in("DocStatus", docStatuses).and().in("DispositionType", disPositionTypes).query();
    }

    /**
     * Same five-clause AND as findLoadRequiredDocsList, with StopId matched to the stop instead of
     * NULL.
     */
    public List<Document> findStopRequiredDocsList(String loadId, String stopId, String document_type_pdf, List<String> dispositionTypeList) throws SQLException {
        QueryBuilder<Document, Integer> queryBuilder = this.queryBuilder();
        Where<Document, Integer> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.eq("IsProcessed", 0);
        where.eq("DocumentType", document_type_pdf);
        where.eq("StopId", stopId);
        where.in("DispositionType", dispositionTypeList);
        where.and(5);

        return queryBuilder.query();

    }

    /**
     * A null stopId leaves documentList null, so the result is an empty list. Otherwise each root
     * row of the given type is replaced by findLatestDocumentByFileGUID, and rows that resolve to
     * null are dropped.
     */
    public List<Document> findUserCapturedAsPDFStopDocumentList(String stopId, String loadId, String type, String document_type_pdf, String latestDispositionType) throws SQLException {

        List<Document> docList = new ArrayList<Document>();
        List<Document> documentList = null;
        if (stopId != null) {
            documentList = this.queryBuilder().where().eq("StopId", stopId).and()
                    .eq("LoadId", loadId).and().eq("DocumentType", document_type_pdf).and().isNull("RefDocumentId")
                    .and().eq("DispositionType", type).query();

        }
        if (documentList != null) {
            for (Document document : documentList) {
                document = findLatestDocumentByFileGUID(document, latestDispositionType);
                if (document != null) {
                    docList.add(document);
                }
            }
        }
        return docList;

    }

    /**
     * GROUP BY Reference returns one row per Reference at load level. getRawRowMapper maps each
     * raw row back onto a Document.
     */
    public List<Document> findUserCapturedLoadDocumentsList(String stopId, String loadId, String type, String notDocumentType) throws SQLException {

        String sql =
                "select * from Document  where "
                        + "DispositionType" + " = ?"
                        + " AND " + "LoadId" + " = ?"
                        + " AND " + "StopId"
                        + " IS NULL AND DocumentType!= ? group by "
                        + "Reference";
        String sqlStatement = StringHelpers.concat("SqlStatement:",sql);
        logger.logger.info(sqlStatement);
        return this.queryRaw(sql, this.getRawRowMapper(), type, loadId, notDocumentType).getResults();
    }

    /**
     * Builds one base filter and uses it twice in a UNION ALL. The first half covers child rows
     * (RefDocumentId NOT NULL), grouped so each parent gives one row. The second half covers root
     * rows, ungrouped.
     */
    public List<Document> findUserCapturedLoadOrStopDocumentList(String stopId, String loadId, String type, String notDocumentType) throws SQLException {

        String sqlStatement = "";
        String[] arguments;

        if(stopId!=null){
            sqlStatement ="select * from Document where "
                    + "DispositionType" + " = ?"
                    + " AND " + "LoadId" + " = ?"
                    + " AND " + "StopId" + " = ?"
                    + " AND " + "DocumentType"
                    + "!= ?";
            // Bound values are consumed in placeholder order, and the base clause appears twice,
            // so its four values repeat. The stop case therefore has 8 arguments and the load case
            // 6.
            arguments = new String[]{type, loadId, stopId, notDocumentType,
                    type, loadId, stopId, notDocumentType};

            sqlStatement = sqlStatement
                    + " AND "
                    + "RefDocumentId"
                    + " IS NOT NULL group by "
                    + "RefDocumentId"
                    + " UNION ALL "
                    + sqlStatement
                    + " AND "
                    + "RefDocumentId"
                    + " IS NULL";


        }
        else{

            sqlStatement =
                    "select * from Document  where "
                            + "DispositionType" + " = ?"
                            + " AND " + "LoadId" + " = ?"
                            + " AND " + "StopId"
                            + " IS NULL AND DocumentType!= ?";
            // Three placeholders per half, since StopId IS NULL takes no value.
            arguments = new String[]{type, loadId, notDocumentType,
                    type, loadId, notDocumentType};
            sqlStatement = sqlStatement
                    + " AND "
                    + "RefDocumentId"
                    + " IS NOT NULL group by "
                    + "RefDocumentId"
                    + " UNION ALL "
                    + sqlStatement
                    + " AND "
                    + "RefDocumentId"
                    + " IS NULL";
        }


        String logStatement = StringHelpers.concat("SqlStatement:",sqlStatement);
        logger.logger.info(logStatement);
        return this.queryRaw(sqlStatement, this.getRawRowMapper(), arguments).getResults();

    }

    /**
     * PDF results come first, then the others. The two queries use = and != on DocumentExtType, so
     * no row appears twice. A row whose DocumentExtType is NULL matches neither comparison in SQL
     * and is left out.
     */
    public List<Document> findUserCapturedLoadOrStopDocuments(String stopId, String loadId, String type, String notDocumentType) throws SQLException {
        List<Document> loadOrStopDocuments = new ArrayList<Document>();
        loadOrStopDocuments.addAll(findUserCapturedPDFDocuments(stopId, loadId, type, notDocumentType));
        loadOrStopDocuments.addAll(findUserCapturedOtherDocuments(stopId, loadId, type, notDocumentType));
        return loadOrStopDocuments;
    }

    /**
     * and(4) joins the disposition, load, extension and stop clauses, whichever stop clause was
     * added.
     */
    public List<Document> findUserCapturedOtherDocuments(String stopId, String loadId, String type, String notDocumentType) throws SQLException {

        QueryBuilder<Document, Integer> queryBuilder;
        queryBuilder = this.queryBuilder();
        Where<Document, Integer> where = queryBuilder.where();
        where.eq("DispositionType", type);
        where.eq("LoadId", loadId);
        where.ne("DocumentExtType", notDocumentType);
        if (stopId != null) {
            where.eq("StopId", stopId);
        } else {
            where.isNull("StopId");
        }

        where.and(4);
        return queryBuilder.query();
    }

    /**
     * Despite the parameter name, this keeps rows whose DocumentExtType equals the argument. GROUP
     * BY RefDocumentId gives one row per parent, and all roots (NULL RefDocumentId) fall into one
     * group. The database picks which row stands for each group.
     */
    public List<Document> findUserCapturedPDFDocuments(String stopId, String loadId, String type, String notDocumentType) throws SQLException {

        QueryBuilder<Document, Integer> queryBuilder;
        queryBuilder = this.queryBuilder();
        queryBuilder.groupBy("RefDocumentId");
        Where<Document, Integer> where = queryBuilder.where();
        where.eq("DispositionType", type);
        where.eq("LoadId", loadId);
        where.eq("DocumentExtType", notDocumentType);
        if (stopId != null) {
            where.eq("StopId", stopId);
        } else {
            where.isNull("StopId");
        }

        where.and(4);
        return queryBuilder.query();

    }

    public List<Document> getActiveDocumentByCategory(String category, int id) throws SQLException {
        return this.queryBuilder().where().eq("DocumentCategory", category).and().eq("RefObjectId", id).query();
    }

    /**
     * Returns the first matching row for the stop, or null when there is none.
     */
    public Document getAnnoatatedDeliveryDocument(String stopId, String dispostionType, String documnetType) throws SQLException {
        List<Document> documents = this.queryBuilder().where().eq("StopId", stopId)
                .and().eq("DispositionType", dispostionType).and().eq("DocumentType", documnetType).query();
        if (documents != null && documents.size() > 0) {
            return documents.get(0);
        }
        return null;
    }

    public List<Document> getDocumentByDocRef(String documentRef) throws SQLException {
        return this.queryBuilder().where().eq("Reference", documentRef).query();
    }

    public List<Document> getDocumentBySourceId(Integer refObjectID) throws SQLException {
        return this.queryBuilder().where().eq("RefObjectId", refObjectID).query();
    }

    public List<Document> getDocumentDocCategory(String docCategory, String status) throws SQLException {
        return this.queryBuilder().where().eq("DocumentCategory", docCategory).and().eq("Status", status).query();
    }

    /**
     * At least one row must have this GUID, otherwise get(0) throws IndexOutOfBoundsException.
     */
    public Document getDocumentFromFileGUID(String fileGUID) throws SQLException {
        List<Document> documents = this.queryBuilder().where().eq("FileGUID", fileGUID).query();
        return documents.get(0);
    }

    /**
     * refObjectType must be numeric because Integer.valueOf parses it, otherwise a
     * NumberFormatException is thrown. For "42", RefObjectType must be "COM_42" and RefObjectId
     * 42.
     */
    public Document getEntityRowDocumentInExtendedEntities(String fileGUID, DocumentRef documentRef, String refObjectType) throws SQLException {
        return this.queryBuilder().where().eq("Reference", documentRef.getDocumentRef()).and().eq("FileGUID", fileGUID).
                and().eq("RefObjectType", "COM_" + refObjectType).and().eq("RefObjectId", Integer.valueOf(refObjectType)).queryForFirst();
    }

    /**
     * Load and stop scoping works as in findLoadOrStopDocuments, and the first match or null is
     * returned.
     */
    public Document getExistingDocument(String fileGUID, String stopId, String laodId) throws SQLException {
        List<Document> documents = null;
        if (stopId != null) {
            documents = this.queryBuilder().where().eq("FileGUID", fileGUID).and().eq("StopId", stopId).and().eq("LoadId", laodId).query();
        } else {
            documents = this.queryBuilder().where().eq("FileGUID", fileGUID).and().eq("LoadId", laodId).and().isNull("StopId").query();
        }
        if (documents != null && !documents.isEmpty()) {
            return documents.get(0);
        }
        return null;
    }

    /**
     * Returns a row only when exactly one has this GUID. Zero matches, several matches, or a null
     * GUID give null.
     */
    public Document getExistingDocumentWithSameFileGUID(String fileGUID) throws SQLException {
        List<Document> documents;
        if (fileGUID != null) {
            documents = this.queryBuilder().where().eq("FileGUID", fileGUID).query();

            if (documents != null && documents.size() == 1) {
                return documents.get(0);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Counts only load-level rows (StopId NULL) across all the given loads.
     */
    public long getLoadDocumentsCount(List<String> laodId) throws SQLException {

        long count = this.queryBuilder().where().in("LoadId", laodId)
                .and().isNull("StopId").countOf();
        return count;
    }

    public long getLoadDocumentsCountByDispType(List<String> loadIds, List<String> dispositionTypes) throws SQLException {
        long count = this.queryBuilder().where().in("LoadId", loadIds)
                .and().isNull("StopId").and().in("DispositionType", dispositionTypes).countOf();
        return count;
    }


    /**
     * Null stopId counts the load's own rows, otherwise that stop's rows.
     */
    public long getLoadOrStopDocumentsCount(String stopId, String laodId) throws SQLException {
        if (stopId != null) {
            return this.queryBuilder().where().eq("StopId", stopId).and().eq("LoadId", laodId).countOf();
        } else {
            return this.queryBuilder().where().eq("LoadId", laodId).and().isNull("StopId").countOf();
        }
    }

    public Document getStopDeliveryDocument(String stopId, String inline_disp_type) throws SQLException {
        List<Document> documents = this.queryBuilder().where().eq("StopId", stopId).and().eq("DispositionType", inline_disp_type).query();
        if (documents != null && documents.size() > 0) {
            return documents.get(0);
        }
        return null;
    }

    public List<Document> getStopDocumentByStopId(Stop stop, DILoad load) throws SQLException {
        return this.queryBuilder().where().eq("StopId", stop).and().eq("LoadId", load).query();
    }

    /**
     * Deduplication relies on Document's equals and hashCode.
     */
    public Set<Document> getUniqueFiles(String laodId) throws SQLException {
        Set<Document> documents = new HashSet<Document>();
        documents.addAll(this.findAllDocuments(laodId));
        return documents;
    }

    /**
     * The two types become one IN list, and and(4) joins it with the load, unprocessed and StopId
     * NULL clauses. Returns true only when no such row exists.
     */
    public boolean isRequiredLoadDocumentsProcessed(String loadId, String dispType, String otherdispoType) throws SQLException {
        QueryBuilder<Document, Integer> queryBuilder;
        queryBuilder = this.queryBuilder();
        Where<Document, Integer> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.eq("IsProcessed", 0);
        where.isNull("StopId");
        List<String> dispositionTypeList = new ArrayList<String>();
        dispositionTypeList.add(dispType);
        dispositionTypeList.add(otherdispoType);
        where.in("DispositionType", dispositionTypeList);
        where.and(4);

        long count = queryBuilder.countOf();
        return (count <= 0);
    }

    /**
     * The stop clause is either = or IS NULL, so four clauses are always joined.
     */
    public boolean isRequiredLoadOrStopDocumentsProcessed(String stopId, String laodId, List<String> dispType) throws SQLException {

        QueryBuilder<Document, Integer> queryBuilder;
        queryBuilder = this.queryBuilder();
        Where<Document, Integer> where = queryBuilder.where();
        where.eq("LoadId", laodId);
        if (stopId != null) {
            where.eq("StopId", stopId);
        } else {
            where.isNull("StopId");
        }
        where.eq("IsProcessed", 0);
        where.in("DispositionType", dispType);
        where.and(4);
        long count = queryBuilder.countOf();
        return (count <= 0);
    }

    /**
     * No StopId filter, so an unprocessed required row at load or stop level makes this true.
     */
    public boolean loadContainRequiredDocs(String laodId, List<String> dispositionTypList) throws SQLException {
        QueryBuilder<Document, Integer> queryBuilder;
        queryBuilder = this.queryBuilder();
        Where<Document, Integer> where = queryBuilder.where();
        where.eq("LoadId", laodId);
        where.eq("IsProcessed", 0);
        where.in("DispositionType", dispositionTypList);
        where.and(3);
        long count = queryBuilder.countOf();
        return (count > 0);
    }

    /**
     * Like the two-argument lookup, but Reference must also match.
     */
    public Document findActiveDocumentByGUIDAndReference(String fileGUID, String objectRef, String status)
            throws SQLException {
        return this.queryBuilder().where().eq("FileGUID", fileGUID).and().eq("Reference", objectRef).and().ne("Status", status).queryForFirst();
    }

    public List<Document> findAllDocuments(List<String> laodId) throws SQLException {
        return this.queryBuilder().where().in("LoadId", laodId).query();
    }

    public Set<Document> getUniqueFiles(List<String> laodId) throws SQLException {
        Set<Document> documents = new HashSet<Document>();
        documents.addAll(this.findAllDocuments(laodId));
        return documents;
    }

    /**
     * Same load and stop scoping as the two-argument version, narrowed to the given dispositions.
     */
    public List<Document> findLoadOrStopDocuments(String stopId, String laodId, java.util.List<String> dispositionTypes) throws SQLException {
        if (stopId != null) {
            return this.queryBuilder().where().eq("StopId", stopId).and().eq("LoadId", laodId).and().in("DispositionType", dispositionTypes).query();
        } else {
            return this.queryBuilder().where().eq("LoadId", laodId).and().isNull("StopId").and().in("DispositionType", dispositionTypes).query();
        }
    }

}
