/*
 * Lists WorkType rows for one company code using the inherited ORMLite query builder.
 */
package com.priralor.android.lib.dicoredb.db;

import com.priralor.android.lib.dicoredb.domain.WorkType;

import java.sql.SQLException;
import java.util.List;

public class WorkTypeDao extends DIBaseDaoImpl<WorkType, Integer> {

    public WorkTypeDao(DICoreDBHelper databaseHelper) throws SQLException {
        super(WorkType.class, databaseHelper);
    }

    /**
     * ORMLite's query() yields an empty list when no work type has that code.
     */
    public List<WorkType> queryForCompanyCode(final String companyCode) throws SQLException {
        return queryBuilder().where().eq("CompanyCode", companyCode).query();
    }

}
