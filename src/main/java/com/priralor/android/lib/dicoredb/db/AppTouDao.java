package com.priralor.android.lib.dicoredb.db;

import com.priralor.android.lib.dicoredb.domain.AppTou;

import java.sql.SQLException;

import unnamed.AppLogger;

/**
 * Data Access object for App T & C table.
 * 
 * 
 */
public class AppTouDao extends DIBaseDaoImpl<AppTou, Integer> {

	private AppLogger logger = new AppLogger(AppTouDao.class);

	public AppTouDao(DICoreDBHelper helper) throws SQLException {
		super(AppTou.class, helper);
	}

	/**
	 * Find T&C record by TouId.
	 *
	 * @param pTouid
	 *            TOU Id
	 * @return APPTOU record
	 * @throws SQLException
	 */
	public AppTou findbyId(Integer pTouid) throws SQLException {
		// Returns null when no record has this Touid.
		return queryBuilder().where().eq("Touid", pTouid).queryForFirst();
	}

	/**
	 * Find T&C record by TouId and userId.
	 * 
	 * @param pTouid
	 *            TOU Id
	 * @param userId
	 *            UserId of User
	 * @return APPTOU record
	 * @throws SQLException
	 */
	public AppTou findbyIdAndUserId(Integer pTouid, Integer userId)
			throws SQLException {
		// Touid and UserId must both match; null when none.
		return queryBuilder().where().eq("Touid", pTouid).and()
				.eq("UserId", userId).queryForFirst();
	}

	/**
	 * Find T&C record by userId.
	 * 
	 * @param userId
	 *            UserId of User
	 * @return APPTOU record
	 * @throws SQLException
	 */
	public AppTou findbyUserId(Integer userId) throws SQLException {
		// If a user has several records, which one is returned is unspecified because no order is
		// set.
		return queryBuilder().where().eq("UserId", userId).queryForFirst();
	}

}
