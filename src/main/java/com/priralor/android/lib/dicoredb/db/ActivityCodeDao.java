package com.priralor.android.lib.dicoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.priralor.android.lib.dicoredb.domain.ActivityCode;

import java.sql.SQLException;
import java.util.List;

/**
 * Data Access Object for ActivityCode, keyed by Integer.
 */
public class ActivityCodeDao extends DIBaseDaoImpl<ActivityCode,Integer> {

    public ActivityCodeDao(DICoreDBHelper helper)
            throws SQLException {
        super(ActivityCode.class, helper);
    }

    /**
     * Find ActivityCode Records that match
     *
     * @param companyCode
     * @param activityCode
     * @param activityType
     * @return List of ActivityCode Records
     * @throws SQLException
     */
    public List<ActivityCode> findActivityCodeByCodeType(String companyCode,
                                                         String activityCode, String activityType, String status) throws SQLException {
        // All four columns must match exactly.
        return queryBuilder().where().eq("CompanyCode", companyCode).and()
                .eq("ActivityCode", activityCode).and()
                .eq("ActivityType", activityType).and()
                .eq("Status", status).query();
    }

    /**
     * Find ActivityCode Records that match
     *
     * @param companyId
     * @param status
     * @return List of ActivityCode Records
     * @throws SQLException
     */
    public List<ActivityCode> findActivityCodeByCompanyAndStatus(
            String companyId, String status) throws SQLException {
        // The companyId parameter is matched against the CompanyCode column.
        return queryBuilder().where().eq("CompanyCode", companyId).and()
                .eq("Status", status).query();
    }

    /**
     * Find ActivityCode Records that match
     *
     * @param companyId
     * @param status
     * @return List of ActivityCode Records
     * @throws SQLException
     */
    public List<ActivityCode> findActivityCodesByActivityGrp(String companyId,
                                                             String status, String activityGrp) throws SQLException {
        return queryBuilder().where().eq("CompanyCode", companyId).and()
                .eq("ActivityGroup", activityGrp).and()
                .eq("Status", status).query();
    }

    /**
     * Find ActivityCode Records that match
     *
     * @param companyCode
     * @param activityCode
     * @param status
     * @param systemCreated
     * @return ActivityCode
     * @throws SQLException
     */
    public ActivityCode findCurrentActivityCodeByCode(String companyCode,
                                                      String activityCode, String status, String systemCreated)
            throws SQLException {
        // Returns null when nothing matches. If several rows match, which one comes first is
        // unspecified because no order is set.
        return queryBuilder().where().eq("CompanyCode", companyCode).and()
                .eq("SystemCreated", systemCreated).and()
                .eq("ActivityCode", activityCode).and()
                .eq("Status", status).queryForFirst();
    }

    /**
     * Find ActivityCode Records that match
     *
     * @param companyId
     * @param status
     * @param systemCreated
     * @return List of ActivityCode Records
     * @throws SQLException
     */
    public List<ActivityCode> findByStatusAndSystemCreated(String companyId,
                                                           String status, String systemCreated) throws SQLException {
        // CompanyCode, Status and SystemCreated must all match.
        return queryBuilder().where().eq("CompanyCode", companyId).and()
                .eq("Status", status).and()
                .eq("SystemCreated", systemCreated).query();
    }


    @SneakyThrows
    public List<ActivityCode> getActivityGrpByCompanyAndStatus(String companyId,
                                                               String status) {

        QueryBuilder<ActivityCode, Integer> qbuilder = queryBuilder();
        // Grouping yields one row per distinct ActivityGroup. Other columns in each row come from
        // one of the group's rows, and rows with a null group are excluded.
        qbuilder.groupBy("ActivityGroup");
        qbuilder.where().eq("CompanyCode", companyId).and()
                .eq("Status", status).and().isNotNull("ActivityGroup");
        return qbuilder.query();
    }
}
