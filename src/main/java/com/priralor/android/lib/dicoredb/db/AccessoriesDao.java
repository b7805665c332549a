package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.priralor.android.lib.dicoredb.domain.DiAccessorial;

import java.sql.SQLException;
import java.util.List;

/**
 * Data Access object for DIAccessorial
 * 
 * 
 */
public class AccessoriesDao extends DIBaseDaoImpl<DiAccessorial, String> {

	public AccessoriesDao(DICoreDBHelper helper)
			throws SQLException {
		super(DiAccessorial.class, helper);
	}

	/**
	 * Delete accessorial by LoadId
	 * 
	 * 
	 * @param loadId
	 * @throws SQLException
	 */
	public void deleteAccessorialByLoadId(String loadId) throws SQLException {
		// Deletes every accessorial of the load. A load with no rows is a no-op.
		DeleteBuilder<DiAccessorial, String> deletebuilder = deleteBuilder();
		deletebuilder.where().eq("LoadId", loadId);
		deletebuilder.delete();
	}

	/**
	 * Get Accessorial by StopId
	 * @param stopId
	 * @return list of accessorial by stopId
	 * @throws SQLException
	 */
	public List<DiAccessorial> getAccessorialByStopId(String stopId) throws SQLException {
		// StopId is matched as a string key.
		return queryBuilder().where().eq("StopId", stopId).query();
	}

}
