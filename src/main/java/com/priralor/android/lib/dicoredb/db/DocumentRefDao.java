/*
 * Looks up DocumentRef rows through ORMLite by reference value, company code and referenced object
 * columns. Each method builds a fresh query and returns either the first match or all matches.
 */
package com.priralor.android.lib.dicoredb.db;

import com.priralor.android.lib.dicoredb.domain.DocumentRef;

import java.sql.SQLException;
import java.util.List;

import unnamed.AppLogger;

public class DocumentRefDao extends DIBaseDaoImpl<DocumentRef, Integer> {

    private static AppLogger logger = new AppLogger(DocumentRef.class);

    public DocumentRefDao(DICoreDBHelper helper) throws SQLException {
        super(DocumentRef.class, helper);
    }

    /**
     * Returns null when no row has this DocumentRef.
     */
    public DocumentRef findByReference(String objectRef) throws SQLException {
        return this.queryBuilder().where().eq("DocumentRef", objectRef).queryForFirst();
    }

    public List<DocumentRef> findDocumentRefsByCompanyCodeObjectTypeAndId(String companyCode, String objectType, String sourceId) throws SQLException {
        return this.queryBuilder().where().eq("CompanyCode", companyCode).and().eq("RefObjectId", objectType).and().eq("RefObjectType", sourceId).query();
    }

    public DocumentRef getDocumentRefForExtendEntities(String companyCode, String refOBject, String refObjectType, String type) throws SQLException {
        return this.queryBuilder().where().eq("CompanyCode", companyCode).and()
                .eq("RefObjectType", refOBject).and().eq("RefObjectId", refObjectType).and().eq("DocumentRef", type).queryForFirst();
    }

    public List<DocumentRef> getDocumentRefsByCompanyObjectTypeAndId(String code, String objectType, String documentType) throws SQLException {
        return this.queryBuilder().where().eq("CompanyCode", code).and().eq("RefObjectType", objectType).and().eq("RefObjectId", documentType).query();
    }

    /**
     * No CompanyCode filter, so matching rows from every company are returned.
     */
    public List<DocumentRef> getDocumentRefsByCompanyObjectTypeAndSOurceId(String objectType, String sourceId) throws SQLException {
        return this.queryBuilder().where().eq("RefObjectType", objectType).and().eq("RefObjectId", sourceId).query();
    }

}
