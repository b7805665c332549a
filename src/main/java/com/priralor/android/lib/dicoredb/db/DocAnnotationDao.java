/*
 * Reads and deletes document annotation rows, filtered by document and, where given, by load,
 * stop, signatory name or field name. A null stop means the annotation belongs to the load itself,
 * so those queries use StopId IS NULL. Methods run their query at once; only getPDFAnnotation
 * catches SQL errors, and it returns null.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocAnnotation;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.sql.SQLException;
import java.util.List;

import unnamed.AppLogger;
import unnamed.StringHelpers;

public class DocAnnotationDao extends DIBaseDaoImpl<DocAnnotation,Integer> {

    public DocAnnotationDao(DICoreDBHelper diDatabaseHelper) throws SQLException {
        super(DocAnnotation.class, diDatabaseHelper);
    }

    private static AppLogger logger = new AppLogger(DocAnnotationDao.class);

    public void deleteAllRows(Document clientSignDoc,Stop clientStop,DILoad clientLoad) throws SQLException {

        // Every matching row goes in one DELETE; the where is filled in before delete() runs.
        DeleteBuilder<DocAnnotation,Integer> deleteDocQueryBuilder = this.deleteBuilder();
        if(clientStop != null) {
            Where<DocAnnotation,Integer> where = deleteDocQueryBuilder.where();
            where.eq("LoadId",clientLoad).and().eq("StopId",clientStop).and().eq("DocumentId",clientSignDoc);
        }
        else {
            Where<DocAnnotation,Integer> where = deleteDocQueryBuilder.where();
            where.eq("LoadId",clientLoad).and().isNull("StopId").and().eq("DocumentId",clientSignDoc);
        }
        deleteDocQueryBuilder.delete();

    }

    public List<DocAnnotation> findAllAnnotations(Document sampleDoc) throws SQLException {

        return queryBuilder().where().eq("DocumentId",sampleDoc).query();
    }

    public DocAnnotation findDocAnnotationBySignatoryName(Document document,String SignatoryName) throws SQLException {
        // In SQL, = never matches NULL, so a null name is searched with IS NULL.
        if(SignatoryName == null) {
            return queryBuilder().where().eq("DocumentId",document).and().isNull("SignatoryName").queryForFirst();
        }

        return queryBuilder().where().eq("DocumentId",document).and().eq("SignatoryName",SignatoryName).queryForFirst();

    }

    public List<DocAnnotation> findLoadOrStopAnnotations(Document document,Stop stop,DILoad load) throws SQLException {
        if(stop != null) {
            return queryBuilder().where().eq("DocumentId",document).and().eq("StopId",stop).and().eq("LoadId",load).query();
        }

        // Without a stop, only load-level rows (StopId NULL) come back, not the rows of every
        // stop.
        return queryBuilder().where().eq("DocumentId",document).and().eq("LoadId",load).and().isNull("StopId").query();
    }

    public DocAnnotation getPDFAnnotation(int docId,String fieldName) {


        DocAnnotation pdfMedia = null;
        List<DocAnnotation> fields = null;
        try {
            // The document is matched by its raw id here rather than by a Document object.
            fields = queryBuilder().where().eq("DocumentId", docId).and().eq("FieldName", fieldName).query();

            // Only the first match is used; a missing row and an SQL error both end as null.
            if (fields != null && fields.size() > 0) {
                pdfMedia = fields.get(0);
            }

        }
        catch (SQLException ex) {
            logger.logger.error(StringHelpers.concatInt("Error while getting pdf annotation for this deliveryDocument Id:",docId), ex);
        }
        return pdfMedia;


    }
}
