/*
 * Looks up the signatory rows of one document: all of them, only those marked signed, or the first
 * with a given name.
 */
package com.priralor.android.lib.dicoredb.db;

import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;

import java.sql.SQLException;
import java.util.List;

import unnamed.AppLogger;

public class DocSignatoriesDao extends DIBaseDaoImpl<DocSignatories,Integer> {

    public DocSignatoriesDao(DICoreDBHelper diDatabaseHelper) throws SQLException {
        super(DocSignatories.class,diDatabaseHelper);
    }

    private static AppLogger logger = new AppLogger(DocSignatoriesDao.class);

    public DocSignatories findByDocumentAndSignatoryName(Document clientSignDoc,String univSupervisorName) throws SQLException {

        // queryForFirst gives null when no signatory of that document has the name.
        return queryBuilder().where().eq("SignatoryName",univSupervisorName).and().eq("DocumentId",clientSignDoc).queryForFirst();
    }
    public List<DocSignatories> findDocSignatoriesByDocument(Document clientSignDoc)throws  SQLException{

        return queryBuilder().where().eq("DocumentId",clientSignDoc).query();
    }

    public List<DocSignatories> findSignedDocSignatoriesByDocument(Document clientSignDoc) throws  SQLException{
        // Adds Signed = true to the document match, so unsigned signatories are left out.
        return queryBuilder().where().eq("DocumentId",clientSignDoc).and().eq("Signed",true).query();
    }
}
