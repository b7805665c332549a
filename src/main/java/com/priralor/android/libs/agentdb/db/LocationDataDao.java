/*
 * DAO for location rows that runs caller-supplied raw SQL and fetches the oldest rows by report
 * time, optionally skipping given ids.
 */
package com.priralor.android.libs.agentdb.db;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.priralor.android.libs.agentdb.domain.LocationData;

import java.sql.SQLException;
import java.util.List;

public class LocationDataDao extends AgentBaseDaoImpl<LocationData, Integer> {

	public LocationDataDao(AgentDatabaseHelper databaseHelper)
			throws SQLException {
		super(LocationData.class, databaseHelper);
	}

	/**
	 * Runs the caller's SQL string exactly as given. The raw row mapper turns each result row into
	 * a LocationData, and getFirstResult takes only the first row, or null when there are none.
	 */
	public LocationData getLocationByQueryString(String queryString) throws SQLException {
		
		GenericRawResults<LocationData> results = this.queryRaw(queryString, getRawRowMapper());
		if (results != null) {
			return results.getFirstResult();
		}
		
		return null;
	}

	public List<LocationData> getLocationListByQueryString(String queryString) throws SQLException {

		// Returns every mapped row of the caller's query as a list.
		GenericRawResults<LocationData> results = this.queryRaw(queryString, getRawRowMapper());

		return results.getResults();

	}

	public List<LocationData> getOldLocations(Long count) throws SQLException {
		// Sorts ascending by ReportedDTTM, so the oldest count rows come first; for example, a
		// count of 50 returns the 50 earliest reports.
		return this.queryBuilder().orderBy("ReportedDTTM", true).limit(count).query();
	}

	public List<LocationData> getOldLocationsNotInEvent(List<Integer> eventLocationIds, Long count) throws SQLException {
		QueryBuilder<LocationData, Integer> queryBuilder = this.queryBuilder();
		// Rows whose LocationId is in the given list are excluded before the same oldest-first
		// ordering and limit are applied.
		queryBuilder.where().notIn("LocationId", eventLocationIds);
		queryBuilder.orderBy("ReportedDTTM", true).limit(count);

		return queryBuilder.query();
	}
}
