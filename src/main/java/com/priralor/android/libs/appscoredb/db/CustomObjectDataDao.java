package com.priralor.android.libs.appscoredb.db;

import com.priralor.android.libs.appscoredb.domain.CustomObjectData;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomObjectDataDao extends AppsCoreBaseDaoImpl<CustomObjectData, String> {

	private static Logger logger = LoggerFactory.getLogger(CustomObjectDataDao.class);

	public CustomObjectDataDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(CustomObjectData.class, dbHelper);
	}

	/**
	 * Get the list of custom objects from their ids.
	 * @param objIdList 
	 * @return
	 * @throws SQLException
	 */
	public List<CustomObjectData> findByObjectIdList(List<String> objIdList) throws SQLException {

		// The list goes into an SQL IN clause, so every row whose ObjectId is in it is returned.
		return this.queryBuilder().where().in("ObjectId", objIdList).query();
	}

	/**
	 * Get Custom Object Data for a GUID
	 * 
	 * @param guid
	 * @return CustomObjectData
	 * @throws SQLException
	 */
	public CustomObjectData findCustomObjectDataByGuid(String guid) throws SQLException {
		return this.queryBuilder().where().eq("ObjectGUID", guid).queryForFirst();
	}

	/**
	 * Get Custom Object Data for an object ID, GUID and Master ID
	 * 
	 * @param objectId
	 * @param guid
	 * @param customMasterData
	 * @return CustomObjectData
	 * @throws SQLException
	 */
	public CustomObjectData findCustomObjectDataByGuidAndMasterId(String objectId, String guid,
			CustomObjectMaster customMasterData) throws SQLException {
		// The master object is compared on its foreign column by id. Object id, GUID and master
		// must all match.
		return this.queryBuilder().where().eq("ObjectId", objectId).and()
				.eq("ObjectGUID", guid).and()
				.eq("CustomObjectMasterId", customMasterData).queryForFirst();
	}

	/**
	 * Get Custom Object Data for a ID
	 * 
	 * @param objectId
	 * @return CustomObjectData
	 * @throws SQLException
	 */
	public CustomObjectData findCustomObjectDataById(String objectId) throws SQLException {
		// When several rows share the object id, only the first is returned; null when none.
		return this.queryBuilder().where().eq("ObjectId", objectId).queryForFirst();
	}

	public List<CustomObjectData> getCustomObjectDataByMasterId(Integer masterId) throws SQLException {

		return this.queryBuilder().where()
				.eq("CustomObjectMasterId", masterId).query();
	}
	
	/**
	 * get the list of custom object data which are not of given status
	 * @param masterId
	 * @param status
	 * @return
	 * @throws SQLException
	 */
	public List<CustomObjectData> getCustomObjectDataByMasterIdAndExcludeStatus(Integer masterId,String status) throws SQLException {

		// A row with a NULL Status is also dropped, because in SQL NULL <> value is not true.
		return this.queryBuilder().where()
				.eq("CustomObjectMasterId", masterId).and().ne("Status", status).query();
	}

	public List<CustomObjectData> getCustomObjectDataByMasterIdAndStatus(Integer masterId, String status) throws SQLException {

		return this.queryBuilder().where()
				.eq("CustomObjectMasterId", masterId).and()
				.eq("Status", status).query();
	}

	public List<CustomObjectData> getCustomObjectDataByMasterIdAndStatuses(Integer masterId, List<String> statuses)
			throws SQLException {
		// Status must be one of the listed values.
		return this.queryBuilder().where().eq("CustomObjectMasterId", masterId).and()
				.in("Status", statuses).query();
	}
	

	public List<CustomObjectData> getCustomObjectDataByNameAndValue(Integer masterId, String primaryKeyValue) throws SQLException {
		// Returns a list because PrimaryKeyValue is not assumed unique within a master.
		return this.queryBuilder().where().eq("CustomObjectMasterId", masterId).and()
				.eq("PrimaryKeyValue", primaryKeyValue).query();
	}


	@Override
	public CreateOrUpdateStatus createOrUpdate(CustomObjectData customObjectData) throws SQLException {
		
		// Delegates unchanged; unlike CompanySettingDao, this class does no null or field checks
		// before create or update.
		return super.createOrUpdate(customObjectData);
	}

	/**
	 * Same as the three-argument lookup but without the object id filter; returns the first match
	 * or null.
	 */
	public CustomObjectData findCustomObjectDataByGuidAndMasterId(String guid, CustomObjectMaster customMasterData) throws SQLException {
		
		return this.queryBuilder().where().eq("ObjectGUID", guid).and()
				.eq("CustomObjectMasterId", customMasterData).queryForFirst();
	}
}
