/*
 * DAO for Android profiles that removes a profile's passcode, restriction and wifi rows together
 * with the profile. The three child DAOs come from the shared helper, and a single profile delete
 * issues four separate DELETE statements.
 */
package com.priralor.android.libs.agentdb.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.priralor.android.libs.agentdb.domain.AndroidProfile;
import com.priralor.android.libs.agentdb.domain.AndroidProfilePasscode;
import com.priralor.android.libs.agentdb.domain.AndroidProfileRestriction;
import com.priralor.android.libs.agentdb.domain.AndroidProfileWifi;

import java.sql.SQLException;

public class AndroidProfileDao extends AgentBaseDaoImpl<AndroidProfile, Integer> {

	private Dao<AndroidProfilePasscode, Integer> passcodeDao;
	private Dao<AndroidProfileRestriction, Integer> restrictionDao;
	private Dao<AndroidProfileWifi, Integer> wifiDao;

	/**
	 * The helper caches these DAOs, so the instances are shared with anyone else who calls its
	 * getters.
	 */
	public AndroidProfileDao(AgentDatabaseHelper databaseHelper) throws SQLException {
		super(AndroidProfile.class, databaseHelper);

		this.passcodeDao = databaseHelper.getAndroidProfilePasscodeDao();
		this.restrictionDao = databaseHelper.getAndroidProfileRestrictionDao();
		this.wifiDao =  databaseHelper.getAndroidProfileWifiDao();
	}
	
	/**
	 * Deletes the profile's passcode, restriction and wifi rows before the profile itself.
	 */
	@Override
	public int delete(AndroidProfile profile) throws SQLException {
		DeleteBuilder<AndroidProfilePasscode, Integer> passcodeDeletBuilder = passcodeDao.deleteBuilder();
		// The profile object is passed as the value for the foreign column; ORMLite compares
		// against its id.
		passcodeDeletBuilder.where().eq("AndroidProfileId", profile);
		passcodeDao.delete(passcodeDeletBuilder.prepare());
		
		DeleteBuilder<AndroidProfileRestriction, Integer> restrictionDeleteBuilder = restrictionDao.deleteBuilder();
		restrictionDeleteBuilder.where().eq("AndroidProfileId", profile);
		restrictionDao.delete(restrictionDeleteBuilder.prepare());
		
		DeleteBuilder<AndroidProfileWifi, Integer> wifiDeleteBuilder = wifiDao.deleteBuilder();
		wifiDeleteBuilder.where().eq("AndroidProfileId", profile);
		wifiDao.delete(wifiDeleteBuilder.prepare());
		
		// The child deletes run as separate statements with no transaction, so rows already
		// removed stay removed if a later step throws.
		return super.delete(profile);
	}

}
