/*
 * Queries and updates the load table for a user's work: counts used as yes/no checks, lists and
 * maps of loads filtered by user and status, LoadId and LoadNbr lookups, and removal of unplanned
 * stops. Most methods build an ORMLite Where chain and run it at once; two run raw COUNT SQL
 * against the Load table. Stop, event, detail and document rows are handled through getDbHelper(),
 * whose sibling DAOs do that work. The status values used in filters are passed in by callers.
 */
package com.priralor.android.lib.dicoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocAnnotation;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.StopDocument;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import unnamed.AppLogger;
import unnamed.StringHelpers;

public class DILoadDao extends DIBaseDaoImpl<DILoad,String> {

    public DILoadDao(DICoreDBHelper diDatabaseHelper) throws SQLException {
        super(DILoad.class, diDatabaseHelper);
    }

    /**
     * Static, so it is separate from the per-instance logger that DIBaseDaoImpl uses in query().
     */
    private static AppLogger logger = new AppLogger(DILoadDao.class);

    public boolean activeLoadsAvailable(String assignedToUserCode, String status) throws SQLException {

        // Arguments bind to the ? marks in order, status first and then user name; queryRawValue
        // returns the first column of the first row, here the count.
        long loadCount = queryRawValue("SELECT COUNT(*) FROM Load WHERE Status= ? AND UserName = ?",status,assignedToUserCode);
        return loadCount > 0;
    }

    public boolean arrivedLoads(String assignedToUserCode,String companyCode, List<String> statuses) throws SQLException {

        QueryBuilder<DILoad, String> LoadQB = queryBuilder();
        Where<DILoad, String> loadWhere = LoadQB.where();
        // All four parts are ANDed: Status in the list, arrived but not departed, the user, and
        // the assigning company.
        loadWhere.and(loadWhere.in("Status",statuses),
                loadWhere.and(loadWhere.eq("IsArrived",true),loadWhere.eq("IsDeparted",false)),
                loadWhere.eq("UserName",assignedToUserCode),
                loadWhere.eq("AssignedByCompanyCode",companyCode));
        // countOf() runs a COUNT with this where, so no rows are loaded.
        long loadCount = LoadQB.countOf();
        return loadCount > 0;
    }


    public boolean departedLoads(String assignedToUserCode,String companyCode) throws SQLException {

        QueryBuilder<DILoad, String> LoadQB = queryBuilder();
        Where<DILoad, String> loadWhere = LoadQB.where();
        // The same arrived-but-not-departed test as arrivedLoads, without the status filter.
        loadWhere.and(loadWhere.eq("IsArrived",true),loadWhere.eq("IsDeparted",false),loadWhere.eq("UserName",assignedToUserCode),loadWhere.eq("AssignedByCompanyCode",companyCode));
        long loadCount = LoadQB.countOf();
        return loadCount > 0;
    }

    public DILoad fetchActiveLoad() throws SQLException {

        // No ordering is set, so which available load comes first depends on the database.
        List<DILoad> loads =  queryBuilder().where().eq("LoadAvailable",Boolean.TRUE).query();
        if(loads != null && loads.size() > 0) {
            return loads.get(0);
        }

        return null;
    }

    public List<DILoad> fetchAllActiveLoads(String assignedToUserCode) throws SQLException {

        return queryBuilder().where().eq("LoadAvailable",Boolean.TRUE).and().eq("Status",assignedToUserCode).query();
    }


    public  List<String> fetchAllLoadIds(String ignoreStatus, String ignoreStatus1) throws SQLException {
        // Only LoadId is selected, so the returned DILoad objects carry just that field; rows in
        // either ignored status are left out.
        List<DILoad> loadList =   queryBuilder().selectColumns("LoadId").where().ne("Status",ignoreStatus).and().ne("Status",ignoreStatus1).query();
        // Presized to the row count; an empty result gives an empty list, not null.
        List<String> loadIds = new ArrayList<>(loadList.size());
        if(loadList.size() > 0) {
            for(DILoad load : loadList) {
                loadIds.add(load.getLoadId());
            }
        }

        return loadIds;

    }

    @SneakyThrows
    public ConcurrentMap<String,DILoad> findActiveLoadIds(String username,String loadActive,String loadDrafted) {

        QueryBuilder<DILoad, String> loadQB = queryBuilder();
        Where<DILoad, String> loadQW = loadQB.where();
        loadQW.eq("UserName",username);
        // The OR group becomes one clause on the Where stack next to the UserName clause, which is
        // the 2 passed to StringHelpers below.
        loadQW.or(loadQW.eq("Status",loadActive),loadQW.eq("Status",loadDrafted));
        List<DILoad> loads = (List<DILoad>) StringHelpers.andWhereAndQuery(loadQW, 2, loadQB, loadQW);
        // Keyed by LoadId: a repeated id keeps the last row, and a null LoadId would make
        // ConcurrentHashMap.put throw.
        ConcurrentMap<String,DILoad> activeLoadIds = new ConcurrentHashMap<String,DILoad>(loads.size());
        for(DILoad load : loads) {
            activeLoadIds.put(load.getLoadId(),load);
        }

        return activeLoadIds;
    }

    @SneakyThrows
    public List<DILoad> findActiveLoads(String username,String loadActive,String loadDrafted) {
        QueryBuilder<DILoad, String> loadQB = queryBuilder();
        Where<DILoad, String> loadQW = loadQB.where();
        loadQW.eq("UserName",username);
        loadQW.or(loadQW.eq("Status",loadActive),loadQW.eq("Status",loadDrafted));
        // Same criteria as findActiveLoadIds, returned as a list.
        return (List<DILoad>) StringHelpers.andWhereAndQuery(loadQW, 2, loadQB, loadQW);
    }


    public List<DILoad> findActiveLoadsForMicroApp(String assignedToUserCode, String status) throws SQLException {

        return queryBuilder().where().eq("Status",status).and().eq("UserName",assignedToUserCode).query();

    }


    public List<DILoad> findByIdList(List<String> loadIdList) throws SQLException {
        return queryBuilder().where().in("LoadId",loadIdList).query();
    }

    public String findCompletedLoadID(Integer loadId, String loadCompletedName, String loadDrafted) throws SQLException {
        String compLoadId;
        // ORMLite folds the chain left to right, giving (Status = completed OR Status = drafted)
        // AND LoadId = loadId.
        List<DILoad> loads = queryBuilder().where().eq("Status",loadCompletedName).
                or().eq("Status",loadDrafted).and().eq("LoadId",loadId).query();
        if(loads != null && loads.size() > 0) {
            DILoad load  = loads.get(0);
            compLoadId = load.getLoadId();
            return compLoadId;
        }
        else return null;
    }

    public  List<String> findCompletedLoadIds(String loadCompletedName, String loadDrafted) throws SQLException {
        // Selects only LoadId, for rows in either status.
        List<DILoad> loadList = queryBuilder().selectColumns("LoadId").where().eq("Status",loadCompletedName).
                or().eq("Status",loadDrafted).query();
        List<String> loadIds = new ArrayList<>(loadList.size());
        for(DILoad load : loadList) {
            loadIds.add(load.getLoadId());
        }

        return loadIds;
    }


    /**
     * Same filter as findCompletedLoadID, but takes a String id and returns LoadNbr.
     */
    public String findCompletedLoadNbr(String loadId, String loadCompletedName, String loadDrafted) throws SQLException {
        String compLoadNbr;
        List<DILoad> loads = queryBuilder().where().eq("Status",loadCompletedName).
                or().eq("Status",loadDrafted).and().eq("LoadId",loadId).query();
        if(loads != null && loads.size() > 0) {
            DILoad load  = loads.get(0);
            compLoadNbr = load.getLoadNbr();
            return compLoadNbr;
        }
        else return null;
    }


    public ArrayList<String> findCompletedLoadNbrs(ArrayList<String> completedLoadIds) throws SQLException {
        // Logs the whole id list at info level before the lookups.
        logger.logger.info(StringHelpers.newBuilderOf("Completed LoadIds: in findCompletedLoadNbrs").append(completedLoadIds.toString()).toString());
        ArrayList<String> completedLoadNbrs = new ArrayList<String>();
        for(String completedLoadId: completedLoadIds){
            // Each id costs one primary-key query; queryForId returns null for an id with no row,
            // so every id must exist.
            completedLoadNbrs.add(queryForId(completedLoadId).getLoadNbr());
        }
        return completedLoadNbrs;
    }


    public List<DILoad> findCompletedLoads(String loadCompletedName, String loadDrafted) throws SQLException {
        return queryBuilder().where().eq("Status",loadCompletedName).
                or().eq("Status",loadDrafted).query();
    }

    public DILoad findLoadByLoadId(String loadId) throws SQLException {
        // queryForFirst returns null when no row matches.
        return queryBuilder().where().eq("LoadId",loadId).queryForFirst();
    }

    public List<String> findLoadIds(String assignedToUserCode) throws SQLException {
        // Matches the argument against the Status column and selects only LoadId.
        List<DILoad> loadList =   queryBuilder().selectColumns("LoadId").where().eq("Status",assignedToUserCode).query();
        List<String> loadIds = new ArrayList<>(loadList.size());
        for(DILoad load : loadList) {
            loadIds.add(load.getLoadId());
        }

        return loadIds;
    }




    @SneakyThrows
    public List<DILoad> findUncompletedLoads(String username,String loadActive,String loadDrafted, String loadPendingCompletion) {
        QueryBuilder<DILoad, String> LoadQB = queryBuilder();
        Where<DILoad, String> loadWhere = LoadQB.where();
        loadWhere.eq("UserName",username);
        // The three statuses form one OR clause; together with the UserName clause that makes the
        // 2 handed to StringHelpers.
        loadWhere.or(loadWhere.eq("Status", loadActive), loadWhere.eq("Status", loadDrafted), loadWhere.eq("Status", loadPendingCompletion));
        return (List<DILoad>) StringHelpers.andWhereAndQuery(loadWhere, 2, LoadQB, loadWhere);
    }



    public boolean isInTransitLoadExist(String assignedToUserCode,String companyCode, String status) throws SQLException {

        // Like activeLoadsAvailable plus the company; binds status, user name and company code in
        // that order.
        long loadCount = queryRawValue("SELECT COUNT(*) FROM Load WHERE Status= ? AND UserName = ? AND AssignedByCompanyCode = ? ",
                status, assignedToUserCode,companyCode);
        return loadCount > 0;
    }


    /**
     * Events are looked up for each stop id in turn. If there are none, the stop's details
     * and then the stop row are deleted. Otherwise the stop is kept and set to arrival_status. An
     * SQL error is logged for that stop and the loop goes on.
     */
    public void removeUnplannedStopFromDb(List<String> unplannedIds, String arrival_status) {
        List<Event> events;
        Stop unplannedStop;
        List<StopDetail> unplannedDetails;

        for(String unplannedId : unplannedIds) {
            try {
                logger.logger.info("Removing unplanned stop from DB - " + unplannedId);
                // Passes a one-element list because the event DAO looks up events for a list of
                // stop ids.
                events = getDbHelper().getEventDao().findByStopIdList(Collections.singletonList(unplannedId));
                unplannedStop = getDbHelper().getStopDao().queryForId(unplannedId);
                if(events == null || events.size() <= 0) {
                    if(unplannedStop != null) {
                        // Details are deleted before the stop row, so none is left pointing at a
                        // removed stop.
                        unplannedDetails = getDbHelper().getStopDetailDao().findDetailsForStop(unplannedStop);
                        if (unplannedDetails != null && unplannedDetails.size() > 0) {
                            getDbHelper().getStopDetailDao().delete(unplannedDetails);
                        }
                    }
                    // Runs even when the stop was not found; deleting a missing id changes no
                    // rows.
                    getDbHelper().getStopDao().deleteById(unplannedId);
                }
                else {
                    if(unplannedStop != null) {
                        unplannedStop.setStatus(arrival_status);
                        getDbHelper().getStopDao().update(unplannedStop);
                    }
                }
            }
            catch(SQLException e) {
                // Only SQLException is caught; any other exception ends the loop for the remaining
                // ids.
                logger.logger.error("Error while removing unplanned stop from database");
            }
        }
    }

    /**
     * For each document of the stop within the load, deletes its signatories, the stop's
     * StopDocument links and its annotations, then deletes all the documents together, so child
     * rows go before their documents.
     */
    private void deleteUnArrivedStopDocuments(Stop unArrivedStop,DILoad clientLoad) {
        try {
             List<Document> docList = getDbHelper().getDocumentDao().getStopDocumentByStopId(unArrivedStop,clientLoad);
            if (docList != null && docList.size() > 0) {
                for (Document clientDoc : docList) {
                    List<DocSignatories> docSignList = getDbHelper().getDocSignatoriesDao().findDocSignatoriesByDocument(clientDoc);
                    if (docSignList != null && docSignList.size() > 0) {
                        getDbHelper().getDocSignatoriesDao().delete(docSignList);
                    }
                    // Looked up by stop, not by document, so the first pass removes every link and
                    // later passes find none.
                    List<StopDocument> stopDocuments = getDbHelper().getStopDocument().findStopDocumentsForStops(unArrivedStop);
                    if (stopDocuments != null && stopDocuments.size() > 0) {
                        getDbHelper().getStopDocument().delete(stopDocuments);
                    }
                    List<DocAnnotation> docAnnotationList = getDbHelper().getDocAnnotationDao().findAllAnnotations(clientDoc);
                    if (docAnnotationList != null && docAnnotationList.size() > 0) {
                        getDbHelper().getDocAnnotationDao().delete(docAnnotationList);
                    }
                }
                getDbHelper().getDocumentDao().delete(docList);
            }
        }
        catch(Exception ex) {
            // Any exception is logged at info with the stop id, and rows already deleted stay
            // deleted.
            logger.logger.info(StringHelpers.newBuilderOf("Exception while deleting Non Arrival stopId:").append(unArrivedStop.getStopId()).append(":").append(ex.toString()).toString());
        }
    }

}
