package com.priralor.android.lib.dicoredb.db;

import com.priralor.android.lib.dicoredb.domain.CustomDataSync;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.sql.SQLException;
import java.util.List;

import unnamed.AppLogger;

/**
 * Data Access Object for {@link CustomDataSync} table.
 * 
 * 
 */
public class CustomDataSyncDao extends DIBaseDaoImpl<CustomDataSync, Integer> {

	private static AppLogger logger = new AppLogger(CustomDataSyncDao.class);

	public CustomDataSyncDao(DICoreDBHelper helper) throws SQLException {
		super(CustomDataSync.class, helper);
	}

	/**
	 * Check whether record exists for given stopId or not.
	 * 
	 * @param stopId
	 *            StopId
	 * @return true if record exists else false
	 * @throws SQLException
	 */
	public boolean customDataSyncExists(Integer stopId) throws SQLException {
		// True when at least one row references the stop.
		return queryBuilder().where().eq("StopId", stopId).countOf() > 0;
	}

	/**
	 * Retrieves getCustomSyncData from {@link CustomDataSync} table for given
	 * stop and load.
	 * 
	 * @param stop
	 *            Stop object
	 * @param load
	 *            load object
	 * @return the first row in the result set or null if there are no rows in
	 *         the results.
	 * @throws SQLException
	 */

	public CustomDataSync getCustomSyncData(Stop stop, DILoad load) throws SQLException {
		CustomDataSync customDataSync = null;
		List<CustomDataSync> customDataSyncList = null;
		// The stop takes precedence; load is used only when stop is null.
		if(stop != null) {
			customDataSyncList = queryBuilder().where().eq("StopId", stop).query();
		} else {
			customDataSyncList = queryBuilder().where().eq("LoadId", load).query();
		}
		// With several matching rows the first is returned in unspecified order; with none, null
		// is returned.
		if (customDataSyncList != null && customDataSyncList.size() > 0) {
			customDataSync = customDataSyncList.get(0);
		} else {
			if (logger.isDebugEnabled()) {
				logger.log.debug("No Existing CustomDataSync Record for StopId:"
						+ stop);
			}
		}
		return customDataSync;
	}
}
