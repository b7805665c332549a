/*
 * Looks up custom object definitions by table name, company code, primary key name or master id.
 * Single-row methods use queryForFirst and return null when nothing matches, while list methods
 * return every match. findAllCustomObjectMaster is marked @SneakyThrows and throws SQLException
 * without declaring it; the other methods declare it. findByTableNameAndCompanyCode and
 * findObjMasterByTableNameAndCompanyCode build the same query.
 */
package com.priralor.android.libs.appscoredb.db;

import lombok.SneakyThrows;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomObjectMasterDao extends AppsCoreBaseDaoImpl<CustomObjectMaster, Integer> {

	private static Logger logger = LoggerFactory.getLogger(CustomObjectMasterDao.class);

	public CustomObjectMasterDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(CustomObjectMaster.class, dbHelper);
	}

	/**
	 * Get all Custom Object Definitions data objects
	 * 
	 * @return List<CustomObjectMaster>
	 */
	@SneakyThrows
	public List<CustomObjectMaster> findAllCustomObjectMaster() {
		// A query builder with no where clause selects every row in the table.
		return this.queryBuilder().query();
	}

	/**
	 * Get Custom Object Definition for table name and Company Code
	 * 
	 * @param table
	 * @param company
	 * @return CustomObjectMaster
	 * @throws SQLException
	 */
	public CustomObjectMaster findByTableNameAndCompanyCode(String table, String company) throws SQLException {
		return this.queryBuilder().where().eq("TableName", table).and()
				.eq("CompanyCode", company).queryForFirst();
	}

	public List<CustomObjectMaster> findByTableNameCompanyCodeAndPrimaryKey(String table, String company, String key)
			throws SQLException {
		return this.queryBuilder().where().eq("TableName", table).and()
				.eq("CompanyCode", company).and()
				.eq("PrimaryKeyName", key).query();
	}

	/**
	 * The master id arrives as a String and is compared against the CustomObjectMasterId column
	 * together with the company code.
	 */
	public List<CustomObjectMaster> findCustomObjectByCompanyAndId(String masterId, String companyCode)
			throws SQLException {

		return this.queryBuilder().where()
				.eq("CustomObjectMasterId", masterId).and()
				.eq("CompanyCode", companyCode).query();
	}

	/**
	 * Only TableName is matched, so definitions from every company that use this table name are
	 * returned.
	 */
	public List<CustomObjectMaster> findCustomObjectMasterByName(String objectType) throws SQLException {
		return this.queryBuilder().where().eq("TableName", objectType).query();
	}

	/**
	 * There is no company filter here, so when several companies define the same table and key,
	 * whichever row the database returns first is used.
	 */
	public CustomObjectMaster findCustomObjectMasterByNameAndKey(String objectType, String customObjectFieldKey)
			throws SQLException {
		return this.queryBuilder().where().eq("TableName", objectType).and()
				.eq("PrimaryKeyName", customObjectFieldKey).queryForFirst();
	}

	/**
	 * Returns null when the id exists but belongs to another company.
	 */
	public CustomObjectMaster findCustomObjectMastersByIdAndCompanyCode(Integer objectTypeCodeId, String companyCode)
			throws SQLException {

		return this.queryBuilder().where()
				.eq("CustomObjectMasterId", objectTypeCodeId).and()
				.eq("CompanyCode", companyCode).queryForFirst();
	}

	public CustomObjectMaster findObjMasterByTableNameAndCompanyCode(String tableName, String companyCode)
			throws SQLException {
		return this.queryBuilder().where().eq("TableName", tableName)
				.and().eq("CompanyCode", companyCode).queryForFirst();

	}

}
