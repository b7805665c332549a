/*
 * Reads and updates the StopDetail rows of a Stop through ORMLite query and update builders. Most
 * queries are scoped to one stop or a list of stops by the StopId column, with a few table-wide
 * lookups. Items carry three groups of columns that callers choose between: pickup columns
 * (PickupConfirmQty, PickupScannedQty, PickupExceptionReasonCode), delivery columns (ConfirmedQty,
 * ScannedQty, ExceptionReasonCode) and return-to-origin columns (ReturnTotalQuantity,
 * ReturnConfirmQuantity). The flags qkKAppEnabledForDelivery and isDOStop, and the LineType codes,
 * decide which group a method reads or writes. Totals are built as SELECT SUM(...) statements
 * whose SQL text goes to queryRawValue. The scan dispatchers route a scanned pallet, tote or
 * product code to the matching pickup or delivery update method.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.ServiceMaster;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import unnamed.AppLogger;
import unnamed.StringHelpers;

/**
 * Each eq, isNull, in and similar call on a Where pushes one clause onto the builder's stack. The
 * forms and(n) and or(n) pop the last n clauses and push their combination, and the Where-argument
 * forms of and(...) and or(...) pop as many clauses as they were given arguments. Every count
 * passed to and(n) below must therefore equal the number of clauses pushed since the Where was
 * created. A wrong count either joins the wrong clauses or leaves more than one clause on the
 * stack, and the builder then rejects the statement.
 */
public class StopDetailDao extends DIBaseDaoImpl<StopDetail, String> {

    /**
     * Written to only by isPickupPending, which logs a failed lookup here instead of throwing.
     */
    private static AppLogger logger = new AppLogger(StopDetailDao.class);

    public String STOP_STATUS_CLOSED = "80";

    /**
     * The LineType codes that the queries below compare with: "01" product, "02" service, "03"
     * return and "04" carton.
     */
    public String LINE_TYPE_CARTON = "04";

    public String LINE_TYPE_RETURN = "03";

    public String LINE_TYPE_SERVICE = "02";

    public String LINE_TYPE_PRODUCT = "01";

    /**
     * The base class keeps the helper, and isPickupPending later reaches the stop DAO through
     * getDbHelper().
     */
    public StopDetailDao(DICoreDBHelper helper) throws SQLException {
        super(StopDetail.class, helper);
    }

    /**
     * Returns true when no item of the stop has a confirmed quantity other than 0.
     */
    public boolean areAllItemsUndelivered(Stop stop) throws SQLException {
        // The three clauses are StopId, ConfirmedQty not null and ConfirmedQty not 0, and and(3)
        // joins them. The count stays 0 when every item of the stop has a null or zero
        // ConfirmedQty, for example values null, 0 and 0, so the method returns true. A single
        // item with ConfirmedQty 2 makes it false.
        Where<StopDetail, String> where = queryBuilder().where();
        where.eq("StopId", stop);
        where.isNotNull("ConfirmedQty");
        where.ne("ConfirmedQty", 0);
        where.and(3);
        return where.countOf() == 0L;
    }

    /**
     * Sums one confirmed-quantity column over the stop's items, restricted to the line types that
     * count for the chosen mode. The flag picks both the column to sum and the line-type filter.
     */
    public long countConfirmedQty(Stop stop, boolean qkKAppEnabledForDelivery) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("StopDetailSeq", true);
        Where<StopDetail, String> where = queryBuilder.where();
        // With the flag set, the sum is taken over pickup confirmations. Otherwise it is taken
        // over delivery confirmations.
        if (qkKAppEnabledForDelivery) {
            queryBuilder.selectRaw("SUM(PickupConfirmQty)");
        } else {
            queryBuilder.selectRaw("SUM(ConfirmedQty)");
        }
        where.eq("StopId", stop);
        // Flag set: rows with no LineType, product "01" or service "02", or carton "04" rows whose
        // SourceType is present and is not "03". Flag clear: no LineType, product or carton, or a
        // service row that has no pickup confirmation. Return "03" rows are never counted in
        // either mode. Example with the flag clear: a service row with PickupConfirmQty 2 is left
        // out, and one with PickupConfirmQty null is counted. The trailing and(2) joins the StopId
        // clause with this OR.
        if (qkKAppEnabledForDelivery) {
            where.or(where.isNull("LineType"), where.in("LineType", LINE_TYPE_PRODUCT, LINE_TYPE_SERVICE), where.and(
                    where.isNotNull("SourceType"),
                    where.ne("SourceType", "03"),
                    where.eq("LineType", LINE_TYPE_CARTON)
            ));
        } else {
            where.or(where.isNull("LineType"), where.in("LineType", LINE_TYPE_PRODUCT, LINE_TYPE_CARTON), where.and(where.eq("LineType", LINE_TYPE_SERVICE), where.isNull("PickupConfirmQty")));
        }
        where.and(2);
        queryBuilder.setWhere(where);
        // queryRawValue runs the prepared SQL and returns the first column of the first row as a
        // long.
        return queryRawValue(queryBuilder.prepareStatementString());
    }

    /**
     * Totals PickupConfirmQty over the stop's return ("03") rows only, so it is the return-side
     * counterpart of countConfirmedQty.
     */
    public long countConfirmedQtyOfReturnLineType(Stop stop) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("StopDetailSeq", true);
        Where<StopDetail, String> where = queryBuilder.where();
        queryBuilder.selectRaw("SUM(PickupConfirmQty)");
        where.eq("StopId", stop);
        where.isNotNull("LineType");
        where.eq("LineType", LINE_TYPE_RETURN);
        where.and(3);
        queryBuilder.setWhere(where);
        return queryRawValue(queryBuilder.prepareStatementString());
    }

    /**
     *  Find the pending items based on pickup steps.
     */
    public StopDetail isStopDone(Stop stop, String stopType, String lineTypeField, String qtyField, String[] lineTypes, boolean notIn) throws SQLException {
        // Looks for the first item still pending for a step. The arguments stopType, lineTypeField
        // and qtyField are column names placed directly into the SQL. An item is pending when
        // lineTypeField is null or smaller than qtyField, compared column to column through
        // ColumnArg.
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        // Only StopDetailId is selected, so the returned object has just its id filled in. It is
        // meant as a presence check, not as a full item.
        queryBuilder.selectColumns("StopDetailId");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        // With no stopType, the pending test only requires qtyField to be present, and the
        // line-type list and notIn are ignored. With a stopType, lineTypeField must not be null
        // because equalsIgnoreCase is called on it.
        if (stopType != null) {
            // When lineTypeField is PickupConfirmQty, the step's stopType column must be null and
            // the pending test applies, with no quantity or line-type filter. Example with
            // qtyField Quantity: a row with PickupConfirmQty 2, Quantity 5 and a null stopType
            // column is returned.
            if (lineTypeField.equalsIgnoreCase("PickupConfirmQty")) {
                where.and(where.isNull(stopType), where.or(where.isNull(lineTypeField), where.lt(lineTypeField, new ColumnArg(qtyField))));
                where.and(2);
            } else {
                where.and(where.gt(qtyField, 0), where.isNull(stopType), where.or(where.isNull(lineTypeField), where.lt(lineTypeField, new ColumnArg(qtyField))));
                // In every other case, qtyField must also be above 0, and the row must pass a
                // line-type test. With notIn, LineType must be null or outside lineTypes.
                // Otherwise LineType must be present and inside lineTypes. The earlier
                // three-argument and(...) became one clause, so and(3) joins StopId, that clause
                // and the line-type clause.
                if(notIn){
                    where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes));
                }else {
                    where.and(where.isNotNull("LineType"), where.in("LineType", lineTypes));
                }
                where.and(3);
            }

        } else {
            where.and(where.isNotNull(qtyField), where.or(where.isNull(lineTypeField), where.lt(lineTypeField, new ColumnArg(qtyField))));
            where.and(2);
        }
        queryBuilder.setWhere(where);
        // Returns null when no item matches, which callers can read as the step being finished.
        return queryBuilder.queryForFirst();
    }

    /**
     * Returns every item of the stop in OriginalLineNumber order, with no line-type filter.
     */
    public List<StopDetail> findDetailsForStop(Stop stop) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        return where.query();
    }

    /**
     * return the details for stop based on Return Detail
     */
    public List<StopDetail> findDetailsForStopWithReturnType(Stop stop, List<String> lineType, long offset, String searchKey) throws SQLException {
        // Returns one page of up to 100 of the stop's rows whose LineType is in the given list,
        // ordered by StopDetailSeq.
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("StopDetailSeq", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.and(where.isNotNull("LineType"), where.in("LineType", lineType));

        // A non-empty searchKey adds a third clause that keeps rows whose Product or
        // ExceptionReasonCode contains the key. The key is wrapped in % for LIKE, so % or _ inside
        // it act as wildcards. A null or empty key leaves only the StopId and line-type clauses,
        // hence and(2) instead of and(3).
        if (searchKey != null && searchKey.length() > 0) {
            where.or(
                    where.and(where.isNotNull("Product"), where.like("Product", "%" + searchKey + "%")),
                    where.and(where.isNotNull("ExceptionReasonCode"), where.like("ExceptionReasonCode", "%" + searchKey + "%"))
            );
            where.and(3);
        } else {
            where.and(2);
        }
        queryBuilder.setWhere(where);
        // The offset counts rows, not pages. For example, an offset of 200 returns rows 201 to 300
        // of the ordered result.
        return queryBuilder.offset(offset).limit((long) 100).query();
    }

    /**
     * This overload uses notIn, so it returns the rows whose LineType is present and is not in the
     * list, ordered by OriginalLineNumber, with no paging. The count 2 passed to
     * StringHelpers.andWhereAndQuery matches the StopId clause and the line-type clause pushed
     * above.
     */
    public List<StopDetail> findDetailsForStopWithReturnType(Stop stop, List<String> lineType) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.and(where.isNotNull("LineType"), where.notIn("LineType", lineType));
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * Returns the first item of the stop with no pickup confirmation whose ConfirmationType is
     * null or equals the given key. The last two parameters are not read. Null means nothing is
     * left to pick up.
     */
    public StopDetail getPendingPickupItem(Stop stop, String keyToCheckForPickupComplete, String qtyFieldTheItemRefers, String totalQuantityForTheItems) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.and(where.or(
                where.isNull("ConfirmationType"),
                where.eq("ConfirmationType", keyToCheckForPickupComplete)),
                where.isNull("PickupConfirmQty"));


        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst();
    }

    /**
     * An item is pending for delivery in one of two ways. A non-return row (LineType null or not
     * "03") with ConfirmationType null or equal to the key and no ConfirmedQty is pending. A
     * return row with no PickupConfirmQty is also pending. Example: a return row with ConfirmedQty
     * null but PickupConfirmQty 3 is not pending, because return rows are judged only by the
     * pickup column.
     */
    public StopDetail getPendingDeliverItem(Stop stop, String keyToCheckForDeliverComplete, String qtyFieldTheItemRefers, String totalQuantityForTheItems) throws SQLException {
        List<String> lineTypes = new ArrayList<>();
        lineTypes.add(LINE_TYPE_RETURN);
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.or(
                where.and(
                        where.or(
                                where.isNull("ConfirmationType"),
                                where.eq("ConfirmationType", keyToCheckForDeliverComplete)),
                        where.isNull("ConfirmedQty"),
                        where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes))
                ),
                where.and(
                        where.isNull("PickupConfirmQty"),
                        where.and(where.isNotNull("LineType"), where.in("LineType", lineTypes))
                ));
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst();
    }

    /**
     * Only the emptiness of the count is tested. getSizeOfItemDetails returns the same count
     * itself.
     */
    public boolean stopContainItems(Stop stop) throws SQLException {
        return queryBuilder().where().eq("StopId", stop).countOf() > 0;
    }

    /**
     * Table-wide rather than per stop: the single row with the greatest StopDetailId decides the
     * result. The ordering is the database's ordering of that column's stored values. An empty
     * table yields "0".
     */
    public String getMaxId() throws SQLException {
        List<StopDetail> stopDetuails = queryBuilder().orderBy("StopDetailId", false).limit(1L).query();
        if (stopDetuails != null && stopDetuails.size() > 0) {
            return stopDetuails.get(0).getStopDetailId();
        }
        return "0";
    }

    /**
     * Table-wide highest StopDetailSeq, or 0 when the table has no rows.
     */
    public Integer getMaxSequenceNumber() throws SQLException {
        List<StopDetail> stopDetails = queryBuilder().orderBy("StopDetailSeq", false).limit(1L).query();
        if (stopDetails != null && stopDetails.size() > 0) {
            return stopDetails.get(0).getStopDetailSeq();
        }
        return 0;
    }

    /**
     * where.and(1) wraps the lone StopId clause and changes nothing. The first row in descending
     * OriginalLineNumber order supplies the maximum. The result is 0 when the stop has no items or
     * that first row's line number is null.
     */
    public Integer getMaxOriginalLineNumberForStopId(Stop stop) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.and(1);
        queryBuilder.setWhere(where);
        queryBuilder.orderBy("OriginalLineNumber", false);
        StopDetail stopDetail = queryBuilder.queryForFirst();
        if (stopDetail != null && stopDetail.getOriginalLineNumber() != null) {
            return stopDetail.getOriginalLineNumber();
        }
        return 0;
    }

    /**
     * Same pattern as getMaxOriginalLineNumberForStopId, but on StopDetailSeq and scoped to one
     * stop. The result is 0 when the stop has no items or the top value is null.
     */
    public Integer getMaxSequenceNumberForStopId(Stop stop) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.and(1);
        queryBuilder.setWhere(where);
        queryBuilder.orderBy("StopDetailSeq", false);
        StopDetail stopDetail = queryBuilder.queryForFirst();
        if (stopDetail != null && stopDetail.getStopDetailSeq() != null) {
            return stopDetail.getStopDetailSeq();
        }
        return 0;
    }

    public long getSizeOfItemDetails(Stop stop) throws SQLException {
        return queryBuilder().where().eq("StopId", stop).countOf();
    }

    /**
     * Matches the StopDetailId column and returns null when absent.
     */
    public StopDetail getStopDetailByStopDetailId(String stopDetailGuid) throws SQLException {
        return queryBuilder().where().eq("StopDetailId", stopDetailGuid).queryForFirst();

    }

    /**
     * Despite the method and parameter names, the value is matched against the StopDetailGuid
     * column of the item, not against a stop.
     */
    public StopDetail getStopDetailsByStopGUID(String stopDetailGuid) throws SQLException {
        return queryBuilder().where().eq("StopDetailGuid", stopDetailGuid).queryForFirst();
    }

    /**
     * Checks or unchecks all items of the stop that match the given line types.
     */
    public void setCheckOrUncheckForAllItemsForDelivery(Stop stopId, List<String> lineTypes, boolean check, boolean isDo, boolean qkKAppEnabledForDelivery) throws SQLException {
        // The set of columns written is picked first and the WHERE clause after. Both are applied
        // in one UPDATE over all matching rows of the stop.
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();
        // Checking leaves the scanned quantity alone and clears the exception reason and comment.
        // Unchecking also nulls the confirmed quantity and resets the scanned quantity to 0. On
        // the delivery side, unchecking also nulls ConfirmedDQty.
        if (check) {
            // The pickup columns are written when the flag is set or the stop is not a drop-off
            // (isDo false). Only isDo true with the flag clear writes the delivery columns.
            // Example: isDo true and flag false gives delivery columns; isDo false and flag false
            // gives pickup columns.
            if ((qkKAppEnabledForDelivery || !isDo)) {
                updateBuilder.updateColumnValue("PickupConfirmQty", "Quantity");
                updateBuilder.updateColumnValue("PickupExceptionReasonCode", null);
                updateBuilder.updateColumnValue("PickupExceptionComment", null);
            } else {
                updateBuilder.updateColumnValue("ConfirmedQty", "Quantity");
                updateBuilder.updateColumnValue("ExceptionReasonCode", null);
                updateBuilder.updateColumnValue("ExceptionComments", null);
            }
        } else {
            if ((qkKAppEnabledForDelivery || !isDo)) {
                updateBuilder.updateColumnValue("PickupConfirmQty", null);
                updateBuilder.updateColumnValue("PickupExceptionReasonCode", null);
                updateBuilder.updateColumnValue("PickupScannedQty", 0);
                updateBuilder.updateColumnValue("PickupExceptionComment", null);
            } else {
                updateBuilder.updateColumnValue("ConfirmedQty", null);
                updateBuilder.updateColumnValue("ConfirmedDQty", null);
                updateBuilder.updateColumnValue("ExceptionReasonCode", null);
                updateBuilder.updateColumnValue("ScannedQty", 0);
                updateBuilder.updateColumnValue("ExceptionComments", null);
            }
        }

        Where<StopDetail, String> where = updateBuilder.where();
        where.eq("StopId", stopId);
        // isDo decides how lineTypes is read. For isDo, the list names the types to skip, so rows
        // with LineType null or outside the list are updated. Otherwise the list names the only
        // types updated, and rows with a null LineType are left untouched.
        if (isDo) {
            where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes));
        } else {
            where.and(where.isNotNull("LineType"), where.in("LineType", lineTypes));
        }
        where.and(2);

        updateBuilder.setWhere(where);
        updateBuilder.update();
    }

    /**
     * Totals ReturnTotalQuantity over every item of the stop, regardless of LineType.
     */
    public long findTotalUnitsForReturnToOriginItem(Stop stop) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(ReturnTotalQuantity)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    /**
     * The confirmed counterpart of findTotalUnitsForReturnToOriginItem, summing
     * ReturnConfirmQuantity over every item of the stop.
     */
    public long findTotalConfirmedUnitsForReturnToOriginItem(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(ReturnConfirmQuantity)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    public long findTotalUnitForPuTotalQty2(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();

        queryBuilder.selectRaw("SUM(PickupConfirmQty)");
        queryBuilder.selectRaw("SUM(ConfirmedQty)");
        queryBuilder.selectRaw("SUM(Quantity)");

        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        queryBuilder.setWhere(where);
        String[] resultArray = queryBuilder.queryRaw().getFirstResult();
        String PUConfirmQty = resultArray[0];
        String ConfirmedQty = resultArray[1];
        String Quantity = resultArray[2];

        return 0;
    }

    /**
     * Totals PickupConfirmQty over all of the stop's items, with no line-type filter.
     */
    public long findTotalUnitForPuConfirmedItems(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(PickupConfirmQty)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    /**
     * Totals Quantity over all of the stop's items, with no line-type filter.
     */
    public long findTotalUnitForPuTotalQty(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(Quantity)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    /**
     * Totals Quantity over items whose LineType is null or not in lineTypes. The isNull clause is
     * needed because SQL NOT IN never matches a null LineType.
     */
    public long findTotalUnitForDelivertyTotalQty(Stop stopId, String[] lineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(Quantity)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes));
        where.and(2);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);

    }

    /**
     * Delivery counterpart of findTotalUnitForDelivertyTotalQty: it sums ConfirmedQty with the
     * same exclusion filter.
     */
    public long findConfirmedUnitsForDelivery(Stop stopId, String[] lineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(ConfirmedQty)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes));
        where.and(2);
        queryBuilder.setWhere(where);
        return queryRawValue(queryBuilder.prepareStatementString());
    }

    /**
     * Builds the same SUM(ConfirmedQty) query as findConfirmedUnitsForDelivery, but takes the
     * excluded types as a List instead of an array.
     */
    public long findDetailsForDelPUStopWithSize(Stop stopId, List<String> lineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(ConfirmedQty)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes));
        where.and(2);
        queryBuilder.setWhere(where);
        return queryRawValue(queryBuilder.prepareStatementString());
    }

    /**
     * Totals PickupConfirmQty over items whose LineType is in the list. Here the list names the
     * types to include, unlike the delivery sums above, which treat it as types to exclude.
     */
    public long findDetailsForDelPUStopWithSizeForPu(Stop stopId, List<String> lineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(PickupConfirmQty)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.isNotNull("LineType");
        where.in("LineType", lineTypes);
        where.and(3);
        queryBuilder.setWhere(where);
        return queryRawValue(queryBuilder.prepareStatementString());
    }

    /**
     * Totals Quantity over items whose LineType is in the given list. Rows with a null LineType
     * are never counted.
     */
    public long findReturnDetailsTotalCartonSize(Stop stopId, List<String> dIAppStatusForReturn) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(Quantity)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.isNotNull("LineType");
        where.in("LineType", dIAppStatusForReturn);
        where.and(3);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);

    }

    /**
     * Totals Quantity using the same drop-off filter as countConfirmedQty with the flag clear.
     * That filter counts rows with no LineType, product, carton, or a service row with no
     * PickupConfirmQty.
     */
    public long findTotalCartonSizeForDOStop(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("StopDetailSeq", true);
        Where<StopDetail, String> where = queryBuilder.where();
        queryBuilder.selectRaw("SUM(Quantity)");
        where.eq("StopId", stopId);
        where.or(where.isNull("LineType"), where.in("LineType", LINE_TYPE_PRODUCT, LINE_TYPE_CARTON), where.and(where.eq("LineType", LINE_TYPE_SERVICE), where.isNull("PickupConfirmQty")));
        where.and(2);
        queryBuilder.setWhere(where);
        return queryRawValue(queryBuilder.prepareStatementString());
    }

    /**
     * With allLineTypes, every item of the stop counts. Otherwise it defers to the drop-off filter
     * of findTotalCartonSizeForDOStop.
     */
    public long findTotalCartonSizeForStop(Stop stopId, boolean allLineTypes) throws SQLException {
        if (allLineTypes) {
            QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
            Where<StopDetail, String> where = queryBuilder.where();
            queryBuilder.selectRaw("SUM(Quantity)");
            where.eq("StopId", stopId);
            queryBuilder.setWhere(where);
            return queryRawValue(queryBuilder.prepareStatementString());
        }
        return findTotalCartonSizeForDOStop(stopId);
    }

    /**
     * where.and(1) only wraps the StopId clause. The result equals findTotalCartonSizeForStop with
     * allLineTypes true.
     */
    public long findTotalQtyForDOStopAllLineType(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("StopDetailSeq", true);
        Where<StopDetail, String> where = queryBuilder.where();
        queryBuilder.selectRaw("SUM(Quantity)");
        where.eq("StopId", stopId);
        where.and(1);
        queryBuilder.setWhere(where);
        return queryRawValue(queryBuilder.prepareStatementString());
    }

    /**
     * Runs one query across several stops and returns the raw result rows, which the caller must
     * close. Each row holds two strings: the confirmed sum, then the total sum for the chosen
     * column pair.
     */
    public GenericRawResults<String[]> findtheSumOfQuantityForPUOrDoOrRt(List<Stop> stopId, List<String> lineTypes, String isDOStop ) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.in("StopId", stopId);

        // The string picks the column pair, and switching on a null value throws. Only the
        // PickupConfirmQty case also excludes the listed line types (null LineType kept) and needs
        // and(2). The ConfirmedQty and ReturnConfirmQuantity cases sum over all rows of the stops.
        // A value matching none of the three cases adds no SUM columns.
        switch (isDOStop) {

            case "PickupConfirmQty":
                queryBuilder.selectRaw("SUM(PickupConfirmQty)", "SUM(Quantity)");
                where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes));
                where.and(2);
                break;
            case "ConfirmedQty" :
                queryBuilder.selectRaw("SUM(ConfirmedQty)", "SUM(Quantity)");
                break;
            case "ReturnConfirmQuantity":
                queryBuilder.selectRaw("SUM(ReturnConfirmQuantity)", "SUM(ReturnTotalQuantity)");
                break;
        }
        queryBuilder.setWhere(where);

        return queryBuilder.queryRaw();

    }

    /**
     * Pickup summary numerator: PickupConfirmQty summed over items whose LineType is null or not
     * in the given list.
     */
    public long findtotalPickupUnitsForPickuSummary(Stop stopId, List<String> lineType) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(PickupConfirmQty)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.or(where.isNull("LineType"), where.notIn("LineType", lineType));
        where.and(2);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    /**
     * Pickup summary denominator: Quantity summed with the same filter as
     * findtotalPickupUnitsForPickuSummary, so the two results can be compared directly.
     */
    public long findtotalUnitsForPickuSummary(Stop stop, List<String> lineType) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(Quantity)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.or(where.isNull("LineType"), where.notIn("LineType", lineType));
        where.and(2);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    /**
     * Returns a sum, not a yes/no answer. It totals ConfirmedQty over non-excluded line types
     * (null LineType kept), keeping rows that have a ConfirmedQty or have no ExceptionReasonCode.
     * The and(3) joins StopId with the two OR clauses.
     */
    public long isAllItemCheckedForDelivery(Stop stopId, List<String> lineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(ConfirmedQty)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.or(where.isNull("LineType"), where.notIn("LineType", lineTypes));
        where.or(where.isNotNull("ConfirmedQty"), where.isNull("ExceptionReasonCode"));
        where.and(3);
        queryBuilder.setWhere(where);
        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    /**
     * Return-side counterpart of isAllItemCheckedForDelivery. It sums PickupConfirmQty over rows
     * whose LineType is in the list, keeping rows that have a pickup quantity or no pickup
     * exception. The and(4) joins StopId, LineType not null, LineType in the list, and that OR
     * clause.
     */
    public long isAllItemCheckedForReturns(Stop stopId, List<String> dIAppStatusForReturn) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("SUM(PickupConfirmQty)");
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.isNotNull("LineType");
        where.in("LineType", dIAppStatusForReturn);
        where.or(where.isNotNull("PickupConfirmQty"), where.isNull("PickupExceptionReasonCode"));
        where.and(4);
        queryBuilder.setWhere(where);

        String sql = queryBuilder.prepareStatementString();
        return queryRawValue(sql);
    }

    /**
     * Returns the first item of the stop that has a ConfirmationType and whose exception reason
     * equals dor. Only ProductIdentifier is selected, so other fields of the result are not
     * loaded. It returns null when no item matches.
     */
    public StopDetail findDecrementalCheck(Stop stop, String dor, boolean isDOStop) throws SQLException {
        QueryBuilder<StopDetail, ?> queryBuilder = queryBuilder();
        queryBuilder.selectColumns("ProductIdentifier");
        Where<StopDetail, ?> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.isNotNull("ConfirmationType");
        // isDOStop true checks the pickup exception column, and false checks the delivery one.
        // Each branch pushes two clauses, so the total stays at four for and(4).
        if (isDOStop) {
            where.isNotNull("PickupExceptionReasonCode");
            where.eq("PickupExceptionReasonCode", dor);
        } else {
            where.isNotNull("ExceptionReasonCode");
            where.eq("ExceptionReasonCode", dor);
        }
        where.and(4);
        return where.queryForFirst();
    }

    /**
     * Only rows whose PickupConfirmQty is present and differs from Quantity are touched. ColumnArg
     * makes the comparison column to column rather than against a literal string.
     */
    public void updateTotalQtyWithPUQty(Stop stopId) throws SQLException {
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();
        Where<StopDetail, String> where = updateBuilder.where();
        where.eq("StopId", stopId);
        where.isNotNull("PickupConfirmQty");
        where.ne("Quantity", new ColumnArg("PickupConfirmQty"));
        where.and(3);
        updateBuilder.updateColumnValue("Quantity", "PickupConfirmQty");
        updateBuilder.setWhere(where);
        updateBuilder.update();

    }

    /**
     * Filters only by stop, and the count 1 matches that single clause. Return-type rows are
     * included as well.
     */
    public List<StopDetail> findDetailsForStopWithoutReturnType(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        return StringHelpers.andWhereAndQuery(where, 1, queryBuilder, where);
    }

    /**
     * Returns up to 100 of the stop's items that carry a pickup exception reason, in
     * OriginalLineNumber order, starting after offset rows.
     */
    public List<StopDetail> findPickupExceptionForStopWithLimitAndOffset(Stop stopId, long offset) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.isNotNull("PickupExceptionReasonCode");
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.offset(offset).limit((long) 100).query();
    }

    /**
     * The exceptionItems string is used as the column name that must be non-null. Passing a pickup
     * or a delivery exception column selects which exceptions are listed across the given stops.
     */
    public List<StopDetail> fetchPickUpOrDeliveryExceptionStopDetails(List<Stop> stopId, String exceptionItems) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.in("StopId", stopId);
        where.isNotNull(exceptionItems);
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.query();
    }

    /**
     * Keeps only comments that are both present and not the empty string. Without the ne clause,
     * blank comments would be listed.
     */
    public List<StopDetail> findExceptionCommentItems(Stop stopId) throws SQLException {
        Where<StopDetail, String> where = queryBuilder().where();
        where.and(where.eq("StopId", stopId), where.isNotNull("ExceptionComments"), where.ne("ExceptionComments", ""));
        return where.query();
    }

    /**
     * Returns every item of the stop that has a delivery exception reason, in database order.
     */
    public List<StopDetail> findExceptionItems(Stop stopId) throws SQLException {
        Where<StopDetail, String> where = queryBuilder().where();
        where.and(where.eq("StopId", stopId), where.isNotNull("ExceptionReasonCode"));
        return where.query();
    }

    /**
     * Two steps. First it finds the load's stops whose PUConfirmation is null or "01". Then it
     * looks for any item of those stops without a pickup exception whose PickupConfirmQty is null
     * or below Quantity.
     */
    public boolean isPickupPending(String loadID, String stopDetailId) {
        try {
            StopDao stopDao = getDbHelper().getStopDao();
            Where<Stop, String> where = stopDao.queryBuilder().where();
            where.eq("LoadId", loadID);
            where.or(where.isNull("PUConfirmation"), where.eq("PUConfirmation", "01"));
            where.and(2);
            List<Stop> list = where.query();
            // With no qualifying stops, the item query is skipped and the result is false.
            if (list != null && list.size() > 0) {

                QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
                Where<StopDetail, String> w = queryBuilder.where();
                w.in("StopId", list);
                // The inner and(...) already forms one clause, and and(2) joins it with the StopId
                // IN clause. Example: an item with Quantity 4, PickupConfirmQty 3 and no exception
                // makes the method return true.
                w.and(w.isNull("PickupExceptionReasonCode"), w.or(w.isNull("PickupConfirmQty"), w.lt("PickupConfirmQty", new ColumnArg("Quantity"))));
                w.and(2);
                queryBuilder.setWhere(w);
                StopDetail stopDetail = queryBuilder.queryForFirst();
                if (stopDetail != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, including SQL errors, is logged and reported as no pending pickup
            // instead of being thrown.
            logger.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("error occured fetching count: ")));
            return false;
        }
        return false;
    }

    /**
     * A service attached to an item is stored as a row whose ProductIdentifier is the service
     * code, a "#", and the item's StopDetailId. Example: code S1 on item 42 is looked up as
     * "S1#42" within the same stop.
     */
    public boolean isServiceExitsInStopDetail(StopDetail stopDetail, ServiceMaster serviceMaster) throws SQLException {
        return queryBuilder().where().eq("ProductIdentifier", serviceMaster.getServiceCode() + "#" + stopDetail.getStopDetailId()).and().eq("StopId", stopDetail.getStopId()).queryForFirst() != null;
    }

    /**
     * Returns the first item of the stop whose ProductIdentifier equals the scanned code exactly,
     * or null.
     */
    public StopDetail findReturnItemBasedOnStopAndScanCode(String scanCode, Stop stop) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.eq("ProductIdentifier", scanCode);
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst();
    }

    /**
     * The reason argument is compared for equality with the Product column, and rows come back in
     * OriginalLineNumber order.
     */
    public List<StopDetail> findDetailsForStopByProduct(Stop stop, String reason) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.eq("Product", reason);
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * Exact match on ProductCategory within the stop. The count 2 passed to the helper matches the
     * two eq clauses.
     */
    public List<StopDetail> findDetailsForStopBasedOnCategory(Stop stop, String product) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.eq("ProductCategory", product);
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * Exact match on DlvType within the stop, ordered by OriginalLineNumber.
     */
    public List<StopDetail> findDetailsForStopByDlv(Stop stop, String text) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.eq("DlvType", text);
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * Only ProductCategory is selected with DISTINCT, so each category appears once. If some rows
     * have no category, a single null entry is included.
     */
    public List<String> getDistinctCategory(String stopId) throws SQLException {
        List<String> categories = new ArrayList<>();
        List<StopDetail> stopDetails = queryBuilder().distinct().selectColumns("ProductCategory").where().eq("StopId", stopId).query();
        if (stopDetails != null) {
            for (StopDetail stopDetail : stopDetails) {
                categories.add(stopDetail.getProductCategory());
            }
        }
        return categories;
    }

    /**
     * lineType names the scanned column. "PalletId", in any case, marks every matching item as
     * fully scanned. Other columns use scannedQty. A return status of "03" or a drop-off stop
     * routes to the pickup columns, and anything else routes to the delivery columns. Example:
     * "toteId", status "01", isDOStop false calls updateDeliveryItemBasedOnProductIdOrToteId.
     * lineType and dIAppStatusForReturn must not be null.
     */
    public void updateStopDetailBasedOnLineType(String lineType, String dIAppStatusForReturn, String iThermalActivity, Stop stop, Integer scannedQty, boolean isDOStop) throws SQLException {
        if (lineType.equalsIgnoreCase("PalletId")) {
            if (dIAppStatusForReturn.equalsIgnoreCase("03")) {
                updatePickupItemBasedOnPalletId(stop, lineType, iThermalActivity);
            } else {
                if (isDOStop) {
                    updatePickupItemBasedOnPalletId(stop, lineType, iThermalActivity);
                } else {
                    updateDeliveryItemBasedOnPalletId(stop, lineType, iThermalActivity);
                }
            }
        } else {
            if (dIAppStatusForReturn.equalsIgnoreCase("03")) {
                updatePickupItemBasedOnProductIdOrToteId(stop, lineType, iThermalActivity, scannedQty);
            } else {
                if (isDOStop) {
                    updatePickupItemBasedOnProductIdOrToteId(stop, lineType, iThermalActivity, scannedQty);
                } else {
                    updateDeliveryItemBasedOnProductIdOrToteId(stop, lineType, iThermalActivity, scannedQty);
                }
            }
        }
    }

    /**
     * Writes updateValue into both the scanned and confirmed pickup quantities of the stop's items
     * whose `type` column equals scanText. Items carrying a pickup exception are left alone. The
     * or(...) counts as one clause, giving four for and(4).
     */
    public void updatePickupItemBasedOnProductIdOrToteId(Stop stop, String type, String scanText, Integer updateValue) throws SQLException {
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();

        Where<StopDetail, String> w = updateBuilder.where();
        updateBuilder.updateColumnValue("PickupScannedQty", updateValue);
        updateBuilder.updateColumnValue("PickupConfirmQty", updateValue);

        w.eq("StopId", stop);
        w.eq(type, scanText);

        w.or(w.isNull("PickupConfirmQty"), w.lt("PickupConfirmQty", "Quantity"));
        w.isNull("PickupExceptionReasonCode");
        w.and(4);
        updateBuilder.setWhere(w);
        updateBuilder.update();
    }

    /**
     * A pallet scan updates every item of the stop on that pallet, with no quantity condition.
     * Other scans write scannedValue as ReturnConfirmQuantity, but only on items whose
     * ReturnConfirmQuantity is null or still below ReturnTotalQuantity. Example: an item with
     * total 5 and confirmed 5 is skipped.
     */
    public void updateDetailListForPalletIdOrToteIdOrProductIdForReturnToOrigin(String scanType, String reason, Stop stop, Integer scannedValue) throws SQLException {
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();
        Where<StopDetail, String> w = updateBuilder.where();
        if (scanType.equalsIgnoreCase("PalletId")) {
            updateBuilder.updateColumnValue("ReturnScannedQuantity", "ReturnTotalQuantity");

            w.eq("StopId", stop);
            w.eq(scanType, reason);
            w.and(2);
        } else {

            updateBuilder.updateColumnValue("ReturnConfirmQuantity", scannedValue);

            w.eq("StopId", stop);
            w.eq(scanType, reason);
            w.or(w.isNull("ReturnConfirmQuantity"), w.lt("ReturnConfirmQuantity", new ColumnArg("ReturnTotalQuantity")));
            w.and(3);
        }
        updateBuilder.setWhere(w);
        updateBuilder.update();
    }

    /**
     * A pallet scan takes the whole-quantity path, and other scans pass scannedValue. The delivery
     * columns are written only for a drop-off stop with the flag clear. A drop-off stop with the
     * flag set, and every other stop, writes the pickup columns.
     */
    public void updateDetailListForPalletIdOrToteIdOrProductId(String scanType, boolean isDOStop, String reason, Stop stop, Integer scannedValue, boolean qkKAppEnabledForDelivery) throws SQLException {
        if (scanType.equalsIgnoreCase("PalletId")) {
            if (isDOStop) {
                if (!qkKAppEnabledForDelivery) {
                    updateDeliveryItemBasedOnPalletId(stop, scanType, reason);
                } else {
                    updatePickupItemBasedOnPalletId(stop, scanType, reason);
                }
            } else {
                updatePickupItemBasedOnPalletId(stop, scanType, reason);
            }
        } else {
            if (isDOStop) {
                if (!qkKAppEnabledForDelivery) {
                    updateDeliveryItemBasedOnProductIdOrToteId(stop, scanType, reason, scannedValue);
                } else {
                    updatePickupItemBasedOnProductIdOrToteId(stop, scanType, reason, scannedValue);
                }
            } else {
                updatePickupItemBasedOnProductIdOrToteId(stop, scanType, reason, scannedValue);
            }
        }
    }

    /**
     * Updates the pickup columns of every item of the stop whose scanType column equals scanText
     * and which has no pickup exception. Rows with an exception are left as they are.
     */
    public void updatePickupItemBasedOnPalletId(Stop stop, String scanType, String scanText) throws SQLException {
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();

        Where<StopDetail, String> w = updateBuilder.where();

        w.eq("StopId", stop);
        w.isNull("PickupExceptionReasonCode");
        w.eq(scanType, scanText);
        w.and(3);

        updateBuilder.setWhere(w);
        updateBuilder.updateColumnValue("PickupScannedQty", "Quantity");
        updateBuilder.updateColumnValue("PickupConfirmQty", "Quantity");

        updateBuilder.update();
    }

    /**
     * Delivery counterpart of updatePickupItemBasedOnPalletId: rows with a delivery
     * ExceptionReasonCode are not touched.
     */
    public void updateDeliveryItemBasedOnPalletId(Stop stop, String scanType, String scanText) throws SQLException {
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();

        Where<StopDetail, String> w = updateBuilder.where();

        w.eq("StopId", stop);
        w.isNull("ExceptionReasonCode");
        w.eq(scanType, scanText);
        w.and(3);
        updateBuilder.setWhere(w);

        updateBuilder.updateColumnValue("ScannedQty", "Quantity");
        updateBuilder.updateColumnValue("ConfirmedQty", "Quantity");
        updateBuilder.update();
    }

    /**
     * Applies to every item of the stop, with no line-type or exception filter. A pickup stop
     * writes PickupConfirmQty. Otherwise ConfirmedQty is written, and the flag picks which value
     * argument goes into it.
     */
    public void updateQkConfirmForItems(Stop stopId, boolean isStopPickup, boolean qkKAppEnabledForDelivery) throws SQLException {
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();
        if (isStopPickup) {
            updateBuilder.updateColumnValue("PickupConfirmQty", "Quantity");
        } else {
            if (qkKAppEnabledForDelivery) {
                updateBuilder.updateColumnValue("ConfirmedQty", "PickupConfirmQty");
            } else {
                updateBuilder.updateColumnValue("ConfirmedQty", "Quantity");
            }
        }
        Where<StopDetail, String> w = updateBuilder.where();
        w.eq("StopId", stopId);
        updateBuilder.setWhere(w);
        updateBuilder.update();
    }

    /**
     * Delivery counterpart of updatePickupItemBasedOnProductIdOrToteId. It writes updateValue into
     * ScannedQty and ConfirmedQty of matching items that have no delivery exception, with four
     * clauses joined by and(4).
     */
    public void updateDeliveryItemBasedOnProductIdOrToteId(Stop stop, String type, String scanText, Integer updateValue) throws SQLException {
        UpdateBuilder<StopDetail, String> updateBuilder = updateBuilder();

        Where<StopDetail, String> w = updateBuilder.where();

        updateBuilder.updateColumnValue("ScannedQty", updateValue);
        updateBuilder.updateColumnValue("ConfirmedQty", updateValue);

        w.eq("StopId", stop);
        w.eq(type, scanText);
        w.or(w.isNull("ConfirmedQty"), w.lt("ConfirmedQty", "Quantity"));

        w.isNull("ExceptionReasonCode");

        w.and(4);
        updateBuilder.setWhere(w);
        updateBuilder.update();
    }

    /**
     * NOT IN never matches a null LineType, so items with no LineType are dropped as well as
     * return rows. This differs from other queries here, which add an isNull clause to keep them.
     */
    public List<StopDetail> findDetailsWithoutLineTypeReturn(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        return where.and().notIn("LineType", LINE_TYPE_RETURN).query();
    }

    /**
     * Pages of up to 100 items of the stop with a delivery exception reason. No service-type
     * filter is applied.
     */
    public List<StopDetail> findDeliverExceptionForStopWithoutServiceTypeWithLimit(long offset, Stop stop) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.isNotNull("ExceptionReasonCode");
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.offset(offset).limit((long) 100).query();
    }

    /**
     * Finds the stop's items whose PalletId, toteId or ProductIdentifier equals the code exactly,
     * then keys them by the column that matched.
     */
    public ConcurrentMap<String, List<StopDetail>> findDetailsForPalletIdOrToteIdOrPalletId(String keyAndScanCode, Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> w = queryBuilder.where();
        w.eq("StopId", stopId);
        // The or(...) collapses three clauses into one, so the helper joins two clauses: StopId
        // and this OR.
        w.or(w.eq("PalletId", keyAndScanCode), w.eq("toteId", keyAndScanCode), w.eq("ProductIdentifier", keyAndScanCode));
        List<StopDetail> details = StringHelpers.andWhereAndQuery(w, 2, queryBuilder, w);
        ConcurrentMap<String, List<StopDetail>> detailMap = new ConcurrentHashMap<>();
        if (details != null && details.size() > 0) {
            // The key is decided by the first row only, checked case-insensitively in the order
            // pallet, tote, product. All rows go under that one key even if some matched through
            // another column. An empty result, or a first row that matches none of the three
            // case-insensitively, gives an empty map.
            if (details.get(0).getPalletID() != null && details.get(0).getPalletID().equalsIgnoreCase(keyAndScanCode)) {
                detailMap.put("PalletId", details);
            } else if (details.get(0).getToteId() != null && details.get(0).getToteId().equalsIgnoreCase(keyAndScanCode)) {
                detailMap.put("toteId", details);
            } else if (details.get(0).getProductIdentifier() != null && details.get(0).getProductIdentifier().equalsIgnoreCase(keyAndScanCode)) {
                detailMap.put("ProductIdentifier", details);
            }
        }
        return detailMap;
    }

    /**
     * Finds the items with a return quantity whose tote id or product identifier matches the scan code,
     * keyed by the matched column.
     */
    public ConcurrentMap<String, List<StopDetail>> findDetailsForToteIdOrProductId(String keyAndScanCode, Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> w = queryBuilder.where();
        w.eq("StopId", stopId);
        // Four clauses are joined: StopId, the tote-or-product OR, ReturnTotalQuantity not null,
        // and ReturnTotalQuantity above 0. Items with no return quantity are never found. The key
        // is taken from the first row, tote before product.
        w.or(w.eq("toteId", keyAndScanCode), w.eq("ProductIdentifier", keyAndScanCode));
        w.isNotNull("ReturnTotalQuantity");
        w.gt("ReturnTotalQuantity", 0);
        w.and(4);
        queryBuilder.setWhere(w);
        List<StopDetail> details = queryBuilder.query();
        ConcurrentMap<String, List<StopDetail>> detailMap = new ConcurrentHashMap<>();
        if (details != null && details.size() > 0) {
            if (details.get(0).getToteId() != null && details.get(0).getToteId().equalsIgnoreCase(keyAndScanCode)) {
                detailMap.put("toteId", details);
            } else if (details.get(0).getProductIdentifier() != null && details.get(0).getProductIdentifier().equalsIgnoreCase(keyAndScanCode)) {
                detailMap.put("ProductIdentifier", details);
            }
        }
        return detailMap;
    }

    /**
     * Lists the stop's items with the drop-off filter used by findTotalCartonSizeForDOStop,
     * ordered by StopDetailSeq.
     */
    public List<StopDetail> findDetailsForDOStop(Stop stopId) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("StopDetailSeq", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stopId);
        where.or(where.isNull("LineType"), where.in("LineType", LINE_TYPE_PRODUCT, LINE_TYPE_CARTON), where.and(where.eq("LineType", LINE_TYPE_SERVICE), where.isNull("PickupConfirmQty")));
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * When the given status differs, ignoring case, from the stop's own status, only items with a
     * delivery exception or a LineType in the list are returned. When they match, all items of the
     * stop are returned. status must not be null, and a null stop status counts as different.
     */
    public List<StopDetail> getListOfStopDetailsForStop(Stop stop, List<String> dIAppStatusForReturn, String status) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        if (!status.equalsIgnoreCase(stop.getStatus())) {
            where.or(where.isNotNull("ExceptionReasonCode"), where.in("LineType", dIAppStatusForReturn));
            where.and(2);
        }

        queryBuilder.setWhere(where);
        return queryBuilder.query();
    }

    /**
     * Selects distinct AccountNumber values for the stop id. A null account appears as a null
     * entry.
     */
    public List<String> getUniqueAccountNumberByStopId(String deliverId) throws SQLException {
        List<String> userAccountNumbers = new ArrayList<>();
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        List<StopDetail> stopDetails = queryBuilder.distinct().selectColumns("AccountNumber").orderBy("OriginalLineNumber", true).where().eq("StopId", deliverId).query();
        if (stopDetails != null) {
            for (StopDetail stopDetail : stopDetails) {
                userAccountNumbers.add(stopDetail.getAccountNumber());
            }
        }
        return userAccountNumbers;
    }

    /**
     * Because SQL != never matches a null, the isNull clause keeps items that have no LineType.
     * Only rows whose LineType equals the given value are dropped.
     */
    public List<StopDetail> findDetailsForStopWithoutServiceType(Stop stop, String lineType) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.or(where.isNull("LineType"), where.ne("LineType", lineType));
        return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
    }

    /**
     * No offset is applied, so only the first 100 matching items by OriginalLineNumber are
     * returned.
     */
    public List<StopDetail> findDetailsForStopWithoutServiceType(Stop stop, List<String> pendingItemLineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();

        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.or(where.isNull("LineType"), where.notIn("LineType", pendingItemLineTypes));
        where.and(2);

        queryBuilder.setWhere(where);
        return queryBuilder.limit((long) 100).query();
    }

    /**
     * Pages of up to 100 items that are not in the excluded types (null LineType kept) and have a
     * pickup quantity. The four clauses are StopId, the line-type OR, and the two PickupConfirmQty
     * conditions.
     */
    public List<StopDetail> findDetailsForStopWithpickupTypeWithLimit(Long offset, Stop stop, List<String> pendingItemLineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);

        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.or(where.isNull("LineType"), where.notIn("LineType", pendingItemLineTypes));
        where.isNotNull("PickupConfirmQty");
        where.ne("PickupConfirmQty", "0.0");
        where.and(4);

        queryBuilder.setWhere(where);
        return queryBuilder.offset(offset).limit((long) 100).query();
    }

    /**
     * Delivery counterpart of findDetailsForStopWithpickupTypeWithLimit. It applies the same
     * four-clause shape to ConfirmedQty and orders by StopDetailSeq.
     */
    public List<StopDetail> findDetailsForStopWithoutServiceTypeWithLimt(Stop stop, List<String> pendingItemLineTypes, long offset) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();

        queryBuilder.orderBy("StopDetailSeq", true);

        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);

        where.or(where.isNull("LineType"), where.notIn("LineType", pendingItemLineTypes));
        where.isNotNull("ConfirmedQty");
        where.ne("ConfirmedQty", "0.0");
        where.and(4);

        queryBuilder.setWhere(where);

        queryBuilder.offset(offset).limit((long) 100);

        return queryBuilder.query();
    }

    /**
     * Unlike the pickup page above, the list here names the types to include. Rows with a null
     * LineType are excluded, and five clauses are joined.
     */
    public List<StopDetail> findDetailsForStopWithLimitAndOffset(Stop stop, long offset, List<String> pendingItemLineTypes) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);

        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);
        where.isNotNull("LineType");
        where.in("LineType", pendingItemLineTypes);
        where.isNotNull("PickupConfirmQty");
        where.ne("PickupConfirmQty", "0");
        where.and(5);

        queryBuilder.setWhere(where);
        return queryBuilder.offset(offset).limit((long) 100).query();
    }

    /**
     * Check if items are selected
     */
    public boolean hasItemSelected(List<String> stopId, boolean qkKAppEnabledForDelivery) throws SQLException {
        // The ids are matched as strings against StopId. The answer is true as soon as one item
        // across these stops has been acted on.
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.in("StopId", stopId);

        // With the flag set, a pickup exception or a pickup quantity counts as acted on. Without
        // it, a delivery exception, a delivery quantity, or a return row with a pickup quantity
        // counts. Example: a return row with only PickupConfirmQty 1 counts in the second mode,
        // and a product row with only PickupConfirmQty counts only in the first.
        if (qkKAppEnabledForDelivery) {
            where.or(where.isNotNull("PickupExceptionReasonCode"), where.isNotNull("PickupConfirmQty"));
        } else {
            where.or(where.isNotNull("ExceptionReasonCode"),
                    where.isNotNull("ConfirmedQty"),
                    where.and(where.isNotNull("PickupConfirmQty"), where.eq("LineType", LINE_TYPE_RETURN))
            );
        }

        where.and(2);
        queryBuilder.setWhere(where);

        StopDetail stopDetail = queryBuilder.queryForFirst();
        return stopDetail != null;
    }

    /**
     * Returns true when any of the stops still has an item that is neither fully confirmed nor marked as an exception.
     */
    public boolean hasStopsItemsPending(List<Stop> iStopId, boolean qkKAppEnabledForDelivery) throws SQLException {
        // Stops at the first pending item found, so no full list is built.
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> w = queryBuilder.where();
        w.in("StopId", iStopId);

        // With the flag set, an item is pending when it has no pickup exception and its pickup
        // quantity is null or below Quantity. The and(...) forms one clause, which and(2) joins
        // with StopId IN.
        if (qkKAppEnabledForDelivery) {
            w.and(w.isNull("PickupExceptionReasonCode"), w.or(w.isNull("PickupConfirmQty"), w.lt("PickupConfirmQty", new ColumnArg("Quantity"))));
            w.and(2);
        } else {
            // Without the flag, items with a Quantity of 0 or less are never pending.
            w.gt("Quantity", 0);

            // The four and(...) calls each push one clause and each return the same builder, so
            // the variables only mark argument order. The or(...) below pops exactly these four
            // clauses. A return row is pending while its pickup quantity is null, or while it is
            // below Quantity and has no pickup exception. Example: PickupConfirmQty 2, Quantity 5
            // and a pickup exception make the row not pending.
            Where<StopDetail, String> returnClause = w.and(
                    w.isNotNull("LineType"), w.eq("LineType", LINE_TYPE_RETURN),
                    w.or(w.isNull("PickupConfirmQty"), w.and(w.isNull("PickupExceptionReasonCode"), w.lt("PickupConfirmQty", new ColumnArg("Quantity"))))
            );

            Where<StopDetail, String> productClause = w.and(
                    w.or(w.isNull("LineType"), w.eq("LineType", LINE_TYPE_PRODUCT)),
                    w.or(w.isNull("ConfirmedQty"), w.and(w.isNull("ExceptionReasonCode"), w.lt("ConfirmedQty", new ColumnArg("Quantity"))))
            );

            Where<StopDetail, String> serviceClause = w.and(w.isNotNull("LineType"), w.eq("LineType", LINE_TYPE_SERVICE),
                    w.isNull("PickupConfirmQty"),
                    w.or(w.isNull("ConfirmedQty"), w.and(w.isNull("ExceptionReasonCode"), w.lt("ConfirmedQty", new ColumnArg("Quantity")))));

            Where<StopDetail, String> cartonClause = w.and(w.isNotNull("LineType"), w.eq("LineType", LINE_TYPE_CARTON),
                    w.or(w.isNull("ConfirmedQty"), w.and(w.isNull("ExceptionReasonCode"), w.lt("ConfirmedQty", new ColumnArg("Quantity")))));

            // The per-type clauses are merged into one, and and(3) joins StopId IN, Quantity above
            // 0 and this OR. Product rows (or null LineType) and carton rows use the delivery
            // columns. Service rows use them only when they have no pickup quantity.
            w.or(returnClause, productClause, serviceClause, cartonClause);
            w.and(3);
        }
        queryBuilder.setWhere(w);
        return queryBuilder.queryForFirst() != null;
    }

    /**
     * Returns the first item among the given stops whose ProductIdentifier, PalletId or toteId
     * equals the code exactly, or null.
     */
    public StopDetail isStopDetailExistForDifferentStop(List<Stop> stop, String keyAndScanCode) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        Where<StopDetail, String> where = queryBuilder.where();
        where.in("StopId", stop);
        where.or(
                where.eq("ProductIdentifier", keyAndScanCode),
                where.eq("PalletId", keyAndScanCode),
                where.eq("toteId", keyAndScanCode)
        );
        where.and(2);
        queryBuilder.setWhere(where);
        return queryBuilder.queryForFirst();
    }

    /**
     * Despite the name, only items of the stop that have a delivery ExceptionReasonCode are
     * returned.
     */
    public List<StopDetail> getStopDetailsByStopId(Stop stop) throws SQLException {
        return queryBuilder().where().eq("StopId", stop).and().isNotNull("ExceptionReasonCode").query();
    }

    /**
     * Returns the return line type {@link StopDetail}s for the given stop.
     */
    public List<StopDetail> getReturnStopDetailsByStopId(Stop stop) throws SQLException {

        // Uses equality on the return code, so items with a null LineType never appear.
        return queryBuilder().where().eq("StopId", stop).and().eq("LineType", LINE_TYPE_RETURN).query();
    }

    /**
     * Items of the stop for one account, in OriginalLineNumber order.
     */
    public List<StopDetail> getStopDetailAccountNumberAndStopId(String accountNumber, String deliverId) throws SQLException {

        return queryBuilder().orderBy("OriginalLineNumber", true).where().eq("StopId", deliverId).and().eq("AccountNumber", accountNumber).query();
    }

    /**
     * Counterpart for items with no AccountNumber, which a lookup by value would not match.
     */
    public List<StopDetail> getStopDetailForNullAccountNumberAndStopId(String deliverId) throws SQLException {

        return queryBuilder().orderBy("OriginalLineNumber", true).where().eq("StopId", deliverId).and().isNull("AccountNumber").query();
    }

    public boolean isStopDetailsPickCompletionByStop(Stop mStop) throws SQLException {

        // The two lists are counted, not merged. The exception list leaves out items that already
        // have a pickup quantity, so each item adds at most one, and the total is compared with the
        // size of the stop's own detail collection.
        List<StopDetail> stopDetails = queryBuilder().where().eq("StopId", mStop).and().isNotNull("PickupConfirmQty").query();
        List<StopDetail> stopDetailsException = queryBuilder().where().eq("StopId", mStop).and().isNull("PickupConfirmQty").and().isNotNull("PickupExceptionReasonCode").query();
        List<StopDetail> totalItems = new ArrayList<>();
        totalItems.addAll(stopDetails);
        totalItems.addAll(stopDetailsException);
        return totalItems.size() == mStop.getStopDetails().size();
    }

    /**
     * Delivery version of the pickup completion check, using ConfirmedQty and ExceptionReasonCode.
     * Example: four items, three with ConfirmedQty and one with only an exception reason, give 3 +
     * 1 = 4 and return true. An item with both is counted once, in the first list.
     */
    public boolean isStopDetailsDropCompletionByStop(Stop mStop) throws SQLException {

        List<StopDetail> stopDetails = queryBuilder().where().eq("StopId", mStop).and().isNotNull("ConfirmedQty").query();
        List<StopDetail> stopDetailsException = queryBuilder().where().eq("StopId", mStop).and().isNull("ConfirmedQty").and().isNotNull("ExceptionReasonCode").query();
        List<StopDetail> totalItems = new ArrayList<>();
        totalItems.addAll(stopDetails);
        totalItems.addAll(stopDetailsException);
        return totalItems.size() == mStop.getStopDetails().size();
    }


    /**
     * Same rows as findDetailsForStop(Stop), but with no ordering.
     */
    public List<StopDetail> getStopDetailsByStop(Stop mStop) throws SQLException {
        return queryBuilder().where().eq("StopId", mStop).query();
    }

    /**
     * Pages here hold up to 200 rows, not 100.
     */
    public List<StopDetail> findDetailsForStop(Stop stop, long offset, boolean stopHasServiceTypes) throws SQLException {
        // When the stop has service types, every item is paged in OriginalLineNumber order.
        if (stopHasServiceTypes) {
            return queryBuilder().orderBy("OriginalLineNumber", true).offset(offset).limit((long) 200).where().eq("StopId", stop).query();
        } else {

            // Otherwise the drop-off filter applies, ordered by StopDetailSeq and then
            // OriginalLineNumber for items sharing a sequence. The helper receives the two
            // clauses: StopId and the line-type OR.
            QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
            queryBuilder.orderBy("StopDetailSeq", true);
            queryBuilder.orderBy("OriginalLineNumber", true);
            queryBuilder.offset(offset).limit((long) 200);

            Where<StopDetail, String> where = queryBuilder.where();
            where.eq("StopId", stop);
            where.or(where.isNull("LineType"), where.in("LineType", LINE_TYPE_PRODUCT, LINE_TYPE_CARTON), where.and(where.eq("LineType", LINE_TYPE_SERVICE), where.isNull("PickupConfirmQty")));

            return StringHelpers.andWhereAndQuery(where, 2, queryBuilder, where);
        }
    }

    /**
     * Returns pages of up to 100 items using the same line-type filter as countConfirmedQty for
     * the given flag, optionally narrowed by a barcode search, and ordered by StopDetailSeq.
     */
    public List<StopDetail> findDetailsForStopWithoutServiceTypeWithLimit(long offset, Stop stop, String barcode, boolean qkKAppEnabledForDelivery) throws SQLException {
        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();

        queryBuilder.orderBy("StopDetailSeq", true);

        Where<StopDetail, String> where = queryBuilder.where();
        where.eq("StopId", stop);

        if (qkKAppEnabledForDelivery) {
            where.or(where.isNull("LineType"), where.in("LineType", LINE_TYPE_PRODUCT, LINE_TYPE_SERVICE), where.and(
                    where.isNotNull("SourceType"),
                    where.ne("SourceType", "03"),
                    where.eq("LineType", LINE_TYPE_CARTON)
            ));
        } else {

            where.or(where.isNull("LineType"), where.in("LineType", LINE_TYPE_PRODUCT, LINE_TYPE_CARTON), where.and(where.eq("LineType", LINE_TYPE_SERVICE), where.isNull("PickupConfirmQty")));
        }
        // A null or empty barcode adds no search clause, so and(2) is used. Otherwise Product or
        // an exception reason must contain the barcode, with the flag choosing the pickup or the
        // delivery exception column, and and(3) joins StopId, the line-type OR and the search OR.
        if (barcode == null || barcode.length() <= 0) {
            where.and(2);
        } else if (qkKAppEnabledForDelivery) {
            where.or(
                    where.and(where.isNotNull("Product"), where.like("Product", "%" + barcode + "%")),
                    where.and(where.isNotNull("PickupExceptionReasonCode"), where.like("PickupExceptionReasonCode", "%" + barcode + "%"))
            );
            where.and(3);
        } else {
            where.or(
                    where.and(where.isNotNull("Product"), where.like("Product", "%" + barcode + "%")),
                    where.and(where.isNotNull("ExceptionReasonCode"), where.like("ExceptionReasonCode", "%" + barcode + "%"))
            );
            where.and(3);
        }

        queryBuilder.setWhere(where);
        return queryBuilder.offset(offset).limit(100L).query();
    }

    /**
     * Same query as the other findPickupExceptionForStopWithLimitAndOffset, with the offset passed
     * first.
     */
    public List<StopDetail> findPickupExceptionForStopWithLimitAndOffset(long offset, Stop stopId) throws SQLException {

        QueryBuilder<StopDetail, String> queryBuilder = queryBuilder();
        queryBuilder.orderBy("OriginalLineNumber", true);
        Where<StopDetail, String> w = queryBuilder.where();
        w.eq("StopId", stopId);
        w.isNotNull("PickupExceptionReasonCode");
        w.and(2);
        queryBuilder.setWhere(w);
        return queryBuilder.offset(offset).limit(100L).query();
    }
}
