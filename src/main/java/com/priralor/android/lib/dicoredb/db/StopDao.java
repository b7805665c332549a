/*
 * Builds ORMLite queries over the Stop table, keyed by String stop ids. It covers lookups by load,
 * stop id, vizzonRef and type, ordered by StopSeq, dispSeq or StopExecutionSequence, plus count
 * and existence checks that answer yes/no questions about a load's stops. Multi-clause methods
 * push clauses onto one Where, then AND a stated number of them, either with where.and(n) or by
 * passing n to StringHelpers.andWhereAndQuery, so that number must match the top-level clauses
 * pushed. Many filters drop skipped stops with a raw ConfType IS NOT 'SKIP' plus one
 * caller-supplied status. Methods marked @SneakyThrows let SQLException escape without declaring
 * it.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;

import lombok.SneakyThrows;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AppLogger;
import unnamed.StringHelpers;

public class StopDao extends DIBaseDaoImpl<Stop, String> {

    /**
     * Used only by getMaxStopSeq, to record the errors it swallows.
     */
    private static AppLogger logger = new AppLogger(StopDao.class);

    public StopDao(DICoreDBHelper databaseHelper) throws SQLException {
        super(Stop.class, databaseHelper);
    }

    /**
     * Counts stops of loadId within mvStops that are either status 95 or 30 and departed, or
     * status 80 and not arrived (IsArrived NULL or false); e.g. listed stops (30, departed), (80,
     * IsArrived NULL) and (95, not departed) give 2.
     */
    public long completedStopsCnt(List<String> mvStops, String loadId) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        // Each Where call pushes a clause, and nested or/and calls pop their argument clauses and
        // push one combined clause, so the next three statements leave exactly three clauses.
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.in("StopId", mvStops);
        where.or(where.and(where.or(where.eq("Status", "95"), where.eq("Status", "30")), where.eq("isDepart", true)),
                where.and(where.eq("Status", "80"), where.or(where.isNull("IsArrived"), where.eq("IsArrived", false))));
        // combine the last three clauses with AND
        where.and(3);
        queryBuilder.setWhere(where);
        return queryBuilder.countOf();
    }

    /**
     * Returns true when no stop in stopIds matches all three clauses: the id list, Status != 30 OR
     * Status != 95, and isDepart NULL or false; queryForFirst only tests whether such a row
     * exists.
     */
    public boolean departedAllStopsInGroup(List<String> stopIds) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.in("StopId", stopIds);
        where.or(where.ne("Status", "30"), where.ne("Status", "95"));
        where.or(where.isNull("isDepart"), where.eq("isDepart", false));
        where.and(3);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst() == null;
    }

    /**
     * Returns true when every stop in stopIds carries ShipmentNbr 'QuickConfirm' or ConfType 'QC',
     * because any row lacking both matches the query; NULLs are tested explicitly since ne() never
     * matches a NULL column.
     */
    public boolean enableQkConfirmation(List<String> stopIds) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.in("StopId", stopIds);
        where.and(where.or(where.isNull("ShipmentNbr"), where.ne("ShipmentNbr", "QuickConfirm")),
                where.or(where.isNull("ConfType"), where.ne("ConfType", "QC")));
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst() == null;
    }

    /**
     * The DILoad is passed straight to eq and compared through the LoadId column; isAscending sets
     * the StopSeq direction.
     */
    public List<Stop> findStopsForLoadOrderBySeq(final DILoad load, final boolean isAscending) throws SQLException {
        return queryBuilder().orderBy("StopSeq", isAscending).where().eq("LoadId", load).query();
    }

    /**
     * ne() also drops rows whose Status is NULL, since an SQL comparison with NULL is never true.
     */
    public List<Stop> findStopsForLoadByStopDisSeq(final DILoad load, final String excludeStatus) throws SQLException {
        return queryBuilder().orderBy("dispSeq", true).where().eq("LoadId", load)
                .and().ne("Status", excludeStatus).query();
    }

    /**
     * The raw IS NOT comparison keeps rows whose ConfType is NULL, which ne("ConfType", "SKIP")
     * would lose.
     */
    public List<Stop> findStopsForLoadByStopDisSeqWOSkip(final DILoad load, final String excludeStatus) throws SQLException {
        return queryBuilder().orderBy("dispSeq", true).where().eq("LoadId", load)
                .and().ne("Status", excludeStatus)
                .and().raw("ConfType IS NOT 'SKIP'")
                .query();
    }

    /**
     * Same filter as findStopsForLoadByStopDisSeq, ordered by StopExecutionSequence instead.
     */
    public List<Stop> findStopsForLoadByStopExecutionSeq(final DILoad load, final String excludeStatus) throws SQLException {
        return queryBuilder().orderBy("StopExecutionSequence", true).where().eq("LoadId", load)
                .and().ne("Status", excludeStatus).query();
    }

    public List<Stop> findStopsForLoadByStopExecutionSeqWOSkip(final DILoad load, final String excludeStatus) throws SQLException {
        return queryBuilder().orderBy("StopExecutionSequence", true).where().eq("LoadId", load)
                .and().ne("Status", excludeStatus)
                .and().raw("ConfType IS NOT 'SKIP'")
                .query();
    }

    /**
     * All non-skipped stops of the load with no status filter; isAscending sets the StopSeq
     * direction.
     */
    public List<Stop> findStopsForLoadOrderBySeqWOSkip(final DILoad load, final boolean isAscending) throws SQLException {
        return queryBuilder().orderBy("StopSeq", isAscending).where().eq("LoadId", load)
                .and().raw("ConfType IS NOT 'SKIP'")
                .query();
    }

    /**
     * Non-skipped stops of the load other than the given status, ascending by StopSeq.
     */
    public List<Stop> findStopsForLoadWOSkip(final DILoad load, final String exlcudeStatus) throws SQLException {
        return queryBuilder().orderBy("StopSeq", true).where().eq("LoadId", load)
                .and().ne("Status", exlcudeStatus)
                .and().raw("ConfType IS NOT 'SKIP'")
                .query();
    }

    /**
     * Both eq and ne test Status, so if stopStatus equals excludeStatus the result is empty;
     * otherwise the ne clause changes nothing.
     */
    public List<Stop> findStopsForLoadAndStatusByStopExecutionSeq(final DILoad load, final String stopStatus, final String excludeStatus) throws SQLException {
        return queryBuilder().orderBy("StopExecutionSequence", true).where().eq("LoadId", load)
                .and().eq("Status", stopStatus)
                .and().ne("Status", excludeStatus).query();
    }

    /**
     * Filters by load and excludeStatus only, ascending by StopSeq.
     */
    public List<Stop> findStopsInLoad(final DILoad load, final String excludeStatus, final String excludeSeq) throws SQLException {
        return queryBuilder().orderBy("StopSeq", true).where().eq("LoadId", load)
                .and().ne("Status", excludeStatus).query();
    }

    public List<Stop> findStopsForLoad(final DILoad load, final String excludeStatus) throws SQLException {
        return queryBuilder().orderBy("StopSeq", true).where().eq("LoadId", load)
                .and().ne("Status", excludeStatus).query();
    }

    /**
     * First stop with stopGuid whose Status differs from excludeStatus, or null when none.
     */
    public Stop findStopByGUID(String stopGuid, String excludeStatus) throws SQLException {
        return queryBuilder().where().ne("Status", excludeStatus).and().eq("StopGuid", stopGuid).queryForFirst();
    }

    public List<Stop> findStopsByVizzonRef(String vizzonId) throws SQLException {
        return queryBuilder().where().eq("vizzonRef", vizzonId).query();
    }

    /**
     * Stops of the load with the given StopType, excluding excludeStatus, in execution order.
     */
    public List<Stop> findDeliveryStopsForLoadByStopExecutionSeq(final DILoad load, final String excludeStatus, final String type) throws SQLException {
        return queryBuilder().orderBy("StopExecutionSequence", true).where().eq("LoadId", load)
                .and().eq("StopType", type)
                .and().ne("Status", excludeStatus).query();
    }

    /**
     * PUConfirmation must differ from puConfirmCode, so rows where that column is NULL are
     * excluded too.
     */
    public List<Stop> findPuStopsForLoad(final DILoad load, final String excludeStatus, final String puConfirmCode) throws SQLException {
        return queryBuilder().orderBy("StopSeq", true).where().eq("LoadId", load)
                .and().ne("Status", excludeStatus)
                .and().ne("PUConfirmation", puConfirmCode).query();
    }

    /**
     * First stop with that vizzonRef and StopType, or null.
     */
    public Stop findStopByVizzionIdAndStopType(String vizzionId, String stopType) throws SQLException {
        return queryBuilder().where().eq("vizzonRef", vizzionId).and().eq("StopType", stopType).queryForFirst();
    }

    public Stop findStopByIdAndStopType(String stopId, String stopType) throws SQLException {
        return queryBuilder().where().eq("StopId", stopId).and().eq("StopType", stopType).queryForFirst();
    }

    /**
     * Returns null when the stop exists but has Status equal to stopStatus.
     */
    public Stop getStopById(String stopId, String stopStatus) throws SQLException {
        return queryBuilder().where().eq("StopId", stopId).and().ne("Status", stopStatus).queryForFirst();
    }

    /**
     * Returns the highest dispSeq (isDisSeqAppDef == 0) or StopSeq (any other value) among the
     * load's non-skipped stops by sorting descending and taking the first row; e.g. dispSeq 2, 5
     * and 9 give 9. It returns 0 when no such stop exists or the query throws, after logging.
     */
    public Integer getMaxStopSeq(DILoad load, int isDisSeqAppDef) {
        Integer result = 0;
        try {
            if (isDisSeqAppDef == 0) {
                Stop stop = queryBuilder().orderBy("dispSeq", false).where().eq("LoadId", load).and()
                        .raw("ConfType IS NOT 'SKIP'").queryForFirst();
                if (stop != null)
                    result = stop.getDispeq();
            } else {
                Stop stop = queryBuilder().orderBy("StopSeq", false).where().eq("LoadId", load).and()
                        .raw("ConfType IS NOT 'SKIP'").queryForFirst();
                if (stop != null)
                    result = stop.getStopSeq();
            }
        } catch (Exception ex) {
            logger.log.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while getMaxStopSeq. ")));
        }
        return result;
    }

    /**
     * First non-skipped stop of loadId whose StopId is in the given list and whose WorkTypeID is
     * set; the four pushed clauses are joined by and(4).
     */
    public Stop findWorkTypeStops(final String loadId, final ArrayList<String> excludeStopId) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where().eq("LoadId", loadId);
        where.in("StopId", excludeStopId);
        where.isNotNull("WorkTypeID");
        where = where.raw("ConfType IS NOT 'SKIP'");
        where.and(4);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst();
    }

    /**
     * Non-skipped stops whose StopId is in the list; the 2 passed to andWhereAndQuery equals the
     * two clauses pushed above.
     */
    @SneakyThrows
    public List<Stop> findStopByIdList(final ArrayList<String> excludeStopId) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.in("StopId", excludeStopId);
        where = where.raw("ConfType IS NOT 'SKIP'");
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * Returns the stops of dbLoad whose ids are not among includeStops, the complement of the
     * caller's list within that load.
     */
    @SneakyThrows
    public List<Stop> findExcludedStops(DILoad dbLoad, List<Stop> includeStops) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", dbLoad);
        // Ids are collected first because notIn compares the StopId column against plain values.
        List<String> includeStopIds = new ArrayList<>();
        for (Stop stop : includeStops) {
            includeStopIds.add(stop.getStopId());
        }
        where.notIn("StopId", includeStopIds);
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * True when at least one stop of loadId has a non-NULL dispSeq.
     */
    public boolean loadHasDispSeq(String loadId) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.isNotNull("dispSeq");
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst() != null;
    }

    /**
     * True when some stop of the load with Status other than '99' has dispSeq 0.
     */
    public boolean hasDispSeqStartedFromZero(DILoad load) throws SQLException {
        Stop stop = queryBuilder().where().eq("LoadId", load).and().eq("dispSeq", 0)
                .and().ne("Status", "99").queryForFirst();
        return stop != null;
    }

    /**
     * Counts stops of the load that are arrived and not departed with Status below status, or not
     * arrived and not departed with Status below statusToCompare, and returns true only at zero.
     * With '95' and '30', an arrived, undeparted stop at '80' counts, while an unarrived one at
     * '80' does not.
     */
    public boolean isLoadCompleteForCompletionMode1(DILoad load, String status, String statusToCompare) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.or(where.and(where.lt("Status", status), where.eq("IsArrived", true), where.or(where.eq("isDepart", false), where.isNull("isDepart"))),
                where.and(where.lt("Status", statusToCompare), where.or(where.eq("IsArrived", false), where.isNull("IsArrived")), where.or(where.eq("isDepart", false), where.isNull("isDepart"))));
        where.eq("LoadId", load);
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.countOf() == 0;
    }

    /**
     * Runs the same query as isLoadCompleteForCompletionMode1; the OR collapses to one clause, so
     * and(2) joins it with LoadId.
     */
    public boolean isLoadCompleteForCompletionMode(DILoad load, String status, String statusToCompare) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.or(where.and(where.lt("Status", status), where.eq("IsArrived", true), where.or(where.eq("isDepart", false), where.isNull("isDepart"))),
                where.and(where.lt("Status", statusToCompare), where.or(where.eq("IsArrived", false), where.isNull("IsArrived")), where.or(where.eq("isDepart", false), where.isNull("isDepart"))));
        where.eq("LoadId", load);
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.countOf() == 0;
    }

    /**
     * Only the arrived-but-undeparted test is applied, against statusToCompare, so unarrived stops
     * never count here.
     */
    public boolean isLoadCompleteForCompletionMode3(DILoad load, String statusToCompare) throws SQLException {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.and(where.lt("Status", statusToCompare), where.eq("IsArrived", true), where.or(where.eq("isDepart", false), where.isNull("isDepart")));
        where.eq("LoadId", load);
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.countOf() == 0;
    }

    /**
     * Skipped stops of the given StopType still open under the same two-branch test as
     * isLoadCompleteForCompletionMode; the last and() folds the type and SKIP checks into one
     * clause, leaving three.
     */
    @SneakyThrows
    public List<Stop> pendingCompleteSkipStops(DILoad load, String status, String statusToCompare, String type) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.or(where.and(where.lt("Status", status), where.eq("IsArrived", true), where.or(where.eq("isDepart", false), where.isNull("isDepart"))),
                where.and(where.lt("Status", statusToCompare), where.or(where.eq("IsArrived", false), where.isNull("IsArrived")), where.or(where.eq("isDepart", false), where.isNull("isDepart"))));
        where.eq("LoadId", load);
        where.and(where.eq("StopType", type), where.isNotNull("ConfType"), where.eq("ConfType", "SKIP"));
        return StringHelpers.andWhereAndQuery(where, 3, queryBuilder, where);
    }

    /**
     * Returns the FinalStopGrpConsNumber of the first grouped row among filterStopIds whose Status
     * is complete or incomplete and not status, or null when none qualify. GROUP BY yields one row
     * per distinct number, and no ORDER BY fixes which one comes first.
     */
    @SneakyThrows
    public String findStopWithFCN(List<String> filterStopIds, String complete, String incomplete, String status) {
        Stop stop = null;
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        queryBuilder.groupBy("FinalStopGrpConsNumber");
        Where<Stop, String> where = queryBuilder.where();
        where.in("StopId", filterStopIds);
        where.isNotNull("FinalStopGrpConsNumber");
        where.or(where.eq("Status", complete), where.eq("Status", incomplete));
        where.ne("Status", status);
        List<Stop> stops = StringHelpers.andWhereAndQuery(where, 4, queryBuilder, where);
        if (stops != null && stops.size() > 0) {
            stop = stops.get(0);
            return stop.getStopFinalGrpConsNumber();
        }
        return null;
    }

    /**
     * Non-skipped stops of loadId at exactly the given coordinates, excluding status, in execution
     * order. With isJB, the stop also needs ShipmentNbr 'QuickConfirm' with no ConfType, or
     * ConfType 'QC'; otherwise it needs Status '95'. The 6 counts load, latitude, longitude,
     * status, SKIP and that branch clause.
     */
    @SneakyThrows
    public List<Stop> findAllStopInSameGroupDoneByLatLong(String loadId, Double latitude, Double longitude, String status, boolean isJB) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder().orderBy("StopExecutionSequence", true);
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.and(where.isNotNull("Latitude"), where.eq("Latitude", latitude));
        where.and(where.isNotNull("Longitude"), where.eq("Longitude", longitude));
        where.ne("Status", status);
        where.raw("ConfType IS NOT 'SKIP'");
        if (isJB) {
            where.or(where.and(where.isNotNull("ShipmentNbr"), where.eq("ShipmentNbr", "QuickConfirm"), where.isNull("ConfType")), where.and(where.isNotNull("ConfType"), where.eq("ConfType", "QC")));
        } else {
            where.eq("Status", "95");
        }
        return StringHelpers.andWhereAndQuery(where, 6, queryBuilder, where);
    }

    /**
     * Like the coordinate variant, but groups by an exact non-NULL dispSeq, so five clauses are
     * joined.
     */
    @SneakyThrows
    public List<Stop> findAllStopInSameGroupDoneByDispSeq(String loadId, Integer dispSeq, String status, boolean isJB) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder().orderBy("StopExecutionSequence", true);
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.and(where.isNotNull("dispSeq"), where.eq("dispSeq", dispSeq));
        where.ne("Status", status);
        where.raw("ConfType IS NOT 'SKIP'");
        if (isJB) {
            where.or(where.and(where.isNotNull("ShipmentNbr"), where.eq("ShipmentNbr", "QuickConfirm"), where.isNull("ConfType")), where.and(where.isNotNull("ConfType"), where.eq("ConfType", "QC")));
        } else {
            where.eq("Status", "95");
        }
        return StringHelpers.andWhereAndQuery(where, 5, queryBuilder, where);
    }

    /**
     * Same coordinate grouping without the isJB/'95' filter, returning every non-skipped stop at
     * that spot except status.
     */
    @SneakyThrows
    public List<Stop> findNewStopBelongsToSameGroup(String loadId, Double latitude, Double longitude, String status) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder().orderBy("StopExecutionSequence", true);
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.and(where.isNotNull("Latitude"), where.eq("Latitude", latitude));
        where.and(where.isNotNull("Longitude"), where.eq("Longitude", longitude));
        where.raw("ConfType IS NOT 'SKIP'");
        where.ne("Status", status);
        return StringHelpers.andWhereAndQuery(where, 5, queryBuilder, where);
    }

    /**
     * dispSeq form of findNewStopBelongsToSameGroup, with four clauses.
     */
    @SneakyThrows
    public List<Stop> findNewStopBelongsToSameGroupOfDispSeq(String loadId, Integer dispSeq, String status) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder().orderBy("StopExecutionSequence", true);
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.and(where.isNotNull("dispSeq"), where.eq("dispSeq", dispSeq));
        where.raw("ConfType IS NOT 'SKIP'");
        where.ne("Status", status);
        return StringHelpers.andWhereAndQuery(where, 4, queryBuilder, where);
    }

    /**
     * Non-skipped stops of the load with neither ToEtaDttm nor FromEtaDTTM set; a stop with only
     * one of them set is not returned.
     */
    @SneakyThrows
    public List<Stop> pendingStopEtaData(String loadId) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.and(where.isNull("ToEtaDttm"), where.isNull("FromEtaDTTM"));
        where.raw("ConfType IS NOT 'SKIP'");
        return StringHelpers.andWhereAndQuery(where, 3, queryBuilder, where);
    }

    /**
     * The threshold dispSeq applies to dispSeq when isDispSeq is true, otherwise to
     * StopExecutionSequence, and that column also orders the result; e.g. 4 with isDispSeq true
     * returns stops with dispSeq 0 to 3 in order.
     */
    @SneakyThrows
    public List<Stop> findStopsLessThanStopSeq(String loadId, int dispSeq, boolean isDispSeq, String status) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        if (isDispSeq) queryBuilder.orderBy("dispSeq", true);
        else queryBuilder.orderBy("StopExecutionSequence", true);

        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        if (isDispSeq)
            where.lt("dispSeq", dispSeq);
        else
            where.lt("StopExecutionSequence", dispSeq);

        where.raw("ConfType IS NOT 'SKIP'");
        where.ne("Status", status);

        return StringHelpers.andWhereAndQuery(where, 4, queryBuilder, where);
    }

    /**
     * Stops of loadId outside excludeEnRoute that have arrived, have Status below '95' and have
     * not departed; the nested and() leaves one clause, so three are joined.
     */
    @SneakyThrows
    public List<Stop> hasInprogressStops(List<String> excludeEnRoute, String loadId) {
        QueryBuilder<Stop, String> queryBuilder = queryBuilder();
        Where<Stop, String> where = queryBuilder.where();
        where.eq("LoadId", loadId);
        where.notIn("StopId", excludeEnRoute);
        where.and(where.and(where.isNotNull("IsArrived"), where.eq("IsArrived", true)), where.and(
                where.lt("Status", "95"),
                where.or(where.isNull("isDepart"), where.eq("isDepart", false))));
        return StringHelpers.andWhereAndQuery(where, 3, queryBuilder, where);
    }

    /**
     * Wraps the single id in a list so the arrived-not-departed query leaves out just that stop.
     */
    public List<Stop> findDepartPendingStops(String loadId, String exceptStopId) {
        ArrayList<String> exceptStopIds = new ArrayList<>();
        exceptStopIds.add(exceptStopId);
        return hasInprogressStops(exceptStopIds, loadId);
    }


    /**
     * Stops in the set whose Status differs from status; the ArrayList overload below runs the
     * same query.
     */
    public List<Stop> findStopsWithStopIds(HashSet<String> lisOfStops, String status) throws SQLException {
        return queryBuilder().where().ne("Status", status).and().in("StopId", lisOfStops).query();
    }


    /**
     * First stop for vizzonId whose StopType is '02', or null.
     */
    public Stop findDropOffStopByVizzionId(String vizzonId) throws SQLException {
        return queryBuilder().where().eq("vizzonRef", vizzonId).and().eq("StopType", "02").queryForFirst();
    }

    public List<Stop> findStopsWithStopIds(ArrayList<String> lisOfStops, String status) throws SQLException {
        return queryBuilder().where().ne("Status", status).and().in("StopId", lisOfStops).query();
    }
}
