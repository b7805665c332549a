/*
 * Queries and deletes StopDocument rows by load, stop, referenced document, disposition type and
 * document type through the inherited ORMLite builders. The load-level lookups match rows with a
 * NULL StopId, which separates a load's own documents from those tied to a stop. deleteAllRows
 * clears every document of one load in a single delete statement.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDocument;

import java.sql.SQLException;
import java.util.List;

public class StopDocumentDao extends DIBaseDaoImpl<StopDocument, Integer> {

    public StopDocumentDao(DICoreDBHelper databaseHelper) throws SQLException {
        super(StopDocument.class, databaseHelper);

    }

    /**
     * Matches both the stop id and the id of the stop's DILoad, so documents of the same stop id
     * under another load are left out.
     */
    public List<StopDocument> findStopDocumentsForStops(final Stop stop) throws SQLException {
        return queryBuilder().where().eq("StopId", stop.getStopId()).and().eq("LoadId", stop.getLoadId().getLoadId()).query();
    }

    public List<StopDocument> findStopDocumentsForLoad(final String loadId) throws SQLException {
        return queryBuilder().where().eq("LoadId", loadId).query();
    }

    /**
     * Returns the first load-level match or null; findProcessedStopDocumentsForLoad below returns
     * all matches.
     */
    public StopDocument findProcessedStopDocumentForLoad(final Integer documentId, final String loadId, final String dispType, final String type) throws SQLException {
        List<StopDocument> documents = queryBuilder().where().eq("LoadId", loadId).and().isNull("StopId")
                .and().eq("RefDocumentId", documentId).and().eq("DocumentDispositionType", dispType)
                .and().eq("DocumentType", type).query();
        return (documents != null && documents.size() > 0) ? documents.get(0) : null;
    }

    public List<StopDocument> findProcessedStopDocumentsForLoad(final Integer documentId, final String loadId, final String dispType, final String type) throws SQLException {
        return queryBuilder().where().eq("LoadId", loadId).and().isNull("StopId")
                .and().eq("RefDocumentId", documentId).and().eq("DocumentDispositionType", dispType)
                .and().eq("DocumentType", type).query();
    }

    /**
     * Unlike the load form, LoadId is not checked and the stop id is an Integer; returns the first
     * match or null.
     */
    public StopDocument findProcessedStopDocumentForStop(final Integer documentId, final Integer stopId, final String dispType, final String type) throws SQLException {
        List<StopDocument> documents = queryBuilder().where().eq("StopId", stopId)
                .and().eq("RefDocumentId", documentId).and().eq("DocumentDispositionType", dispType)
                .and().eq("DocumentType", type).query();
        return (documents != null && documents.size() > 0) ? documents.get(0) : null;
    }

    /**
     * Deletes every StopDocument of loadId, stop-level and load-level alike.
     */
    public void deleteAllRows(String loadId) throws SQLException {
        DeleteBuilder<StopDocument, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("LoadId", loadId);
        deleteBuilder.delete();
    }


}
