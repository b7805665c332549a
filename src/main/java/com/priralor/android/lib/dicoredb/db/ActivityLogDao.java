/*
 * Reads ActivityLog rows on top of the shared base DAO, always filtered by user id. Most queries
 * sort descending by a column name the caller passes in. Where clauses are built by pushing terms
 * and then calling and(n), which joins the last n terms into one AND.
 */
package com.priralor.android.lib.dicoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
* Performs CRUD operations on ActivityLog table.
* 
* 
*/
public class ActivityLogDao extends DIBaseDaoImpl<ActivityLog, Integer> {

	public ActivityLogDao(DICoreDBHelper helper)
			throws SQLException {
		super(ActivityLog.class, helper);
	}

	/**
	 * Get ActivityLog by ActivityLogId not in list and User Id.
	 * @param activityLogIds
	 * @return List<ActivityLog>
	 * @throws SQLException
	 */
	public List<ActivityLog> getActivityLogNotInEvent(List<Integer> activityLogIds, Integer userId) throws SQLException {
		// Returns the user's logs whose ids are absent from the given list, for example logs not
		// yet tied to an event.
		return queryBuilder().where().notIn("ActivityLogId", activityLogIds).and().eq("UserId", userId).query();
	}

	/**
	 * 
	 * @param usrId
	 * @param startDate
	 * @param colName
	 * @return
	 */
	@SneakyThrows
	public List<ActivityLog> getActivityLogOrderByDate(int usrId, Date startDate, String colName)
	{
		List<ActivityLog> getActivityLogs = null;
		QueryBuilder<ActivityLog, Integer> qbuilder = queryBuilder();
		// colName is passed straight to ORDER BY with descending order, so it must be a real
		// column name.
		qbuilder.orderBy(colName, false);
		// The two terms are joined by and(2): same user, and a start time strictly after
		// startDate, so a log starting exactly at startDate is excluded.
		Where<ActivityLog, Integer> where = qbuilder.where();
		where.eq("UserId", usrId);
		where.gt("ActivityStartDTTM", startDate);
		where.and(2);
		getActivityLogs = qbuilder.query();
		return getActivityLogs;
	}
	
	/**
	 * Get all ActivityLog order by column name
	 * @param userId
	 * @param colName
	 * @return List<ActivityLog>
	 */
	@SneakyThrows
	public List<ActivityLog> getAllActivityLogOrderByColumnName(int userId, String colName){
		List<ActivityLog> getActivityLogs = null;
		QueryBuilder<ActivityLog, Integer> qbuilder = queryBuilder();
		// Newest-first by the given column; and(1) wraps the single user-id term.
		qbuilder.orderBy(colName, false);
		Where<ActivityLog, Integer> where = qbuilder.where();
		where.eq("UserId", userId);
		where.and(1);
		getActivityLogs = qbuilder.query();
		return getActivityLogs;
	}

	/**
	 * Lombok rethrows any SQLException unchecked, so callers get no checked exception. The three
	 * equalities are joined by and(3), with customAttr matched against the ActivityCode column.
	 */
	@SneakyThrows
	public List<ActivityLog> getAllActivityLogForCustomAttr(int userId, String customAttr, String type, String colName){
		List<ActivityLog> getActivityLogs = null;
		QueryBuilder<ActivityLog, Integer> qbuilder = queryBuilder();
		qbuilder.orderBy(colName, false);
		Where<ActivityLog, Integer> where = qbuilder.where();
		where.eq("UserId", userId);
		where.eq("ActivityType", type);
		where.eq("ActivityCode", customAttr);
		where.and(3);
		getActivityLogs = qbuilder.query();
		return getActivityLogs;
	}
}
