/*
 * Reads and writes per-company key/value settings, matching rows on the CompanyCode and ParamName
 * columns through ORMLite query and delete builders. companySettingExists is the shared check
 * behind the writes: createMissingDefaultSettings uses it to insert only absent keys, and
 * createOrUpdate uses it to choose between a plain insert and a delete-then-insert replacement.
 * The DAO's id type is Void, so rows are found, replaced and removed by these column filters
 * rather than by an id.
 */
package com.priralor.android.libs.appscoredb.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanySettingDao extends AppsCoreBaseDaoImpl<CompanySetting, Void> {

	public CompanySettingDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(CompanySetting.class, dbHelper);
	}

	/**
	 * Check if for a particular company code a particular parameter already
	 * exists.
	 * 
	 * @param companyCode
	 * @param paramName
	 * @return true if the parameter exists and false if not
	 * @throws SQLException
	 */
	public boolean companySettingExists(String companyCode, String paramName) throws SQLException {
		// countOf runs a COUNT over rows matching both columns, so any positive count reports
		// existence, including when duplicate rows exist.
		long count = this.queryBuilder().where().eq("CompanyCode", companyCode).and()
				.eq("ParamName", paramName).countOf();
		return count > 0;
	}

	/**
	 * Creates parameters that does not have values set for the particular
	 * company code
	 * 
	 * @param companyCode
	 * @param defaultsMap
	 * @throws SQLException
	 */
	public void createMissingDefaultSettings(String companyCode, Map<String, String> defaultsMap) throws SQLException {
		Set<String> keys = defaultsMap.keySet();

		// Each key costs one count query, and stored values are never overwritten; with defaults
		// {A, B} and A already stored, only B is created, with its default value.
		for (String key : keys) {

			if (!companySettingExists(companyCode, key)) {
				CompanySetting companySetting = CompanySetting.createCompanySetting(companyCode, key,
						defaultsMap.get(key));
				
				this.create(companySetting);
			}
		}

	}

	/**
	 * Removes every setting row of the company and returns the number of rows deleted, which is
	 * zero when the company has none.
	 */
	public int deleteAllCompanySettings(String companyCode) throws SQLException {

		DeleteBuilder<CompanySetting, Void> builder = this.deleteBuilder();
		builder.where().eq("CompanyCode", companyCode);

		return builder.delete();
	}

	public List<CompanySetting> getAllCompanySetting(String companyCode) throws SQLException {

		return this.queryBuilder().where().eq("CompanyCode", companyCode).query();
	}

	public String getCompanySetting(String companyCode, String paramName) throws SQLException {

		List<CompanySetting> list = this.queryBuilder().where().eq("CompanyCode", companyCode)
				.and().eq("ParamName", paramName).query();

		// A value is returned only when exactly one row matches; no match and duplicate rows for
		// the same company and parameter both give null.
		return ((list != null) & (list.size() == 1)) ? list.get(0).getParamValue() : null;
	}

	/**
	 * Unlike getCompanySetting, this takes the first match even when duplicates exist, and gives
	 * an empty string rather than null when nothing matches.
	 */
	public String getCompanySettingDisclaimer(String companyCode, String paramName) throws SQLException {

		CompanySetting cs = this.queryBuilder().where().eq("CompanyCode", companyCode).and()
				.eq("ParamName", paramName).queryForFirst();

		return (cs != null) ? cs.getParamValue() : "";
	}

	@Override
	public CreateOrUpdateStatus createOrUpdate(CompanySetting companySetting) throws SQLException {

		//the mnimal check for a compant setting is that companyCode, paramName 
		//and paramValue cannot be null to be added. 
		if (null == companySetting) {
			return new CreateOrUpdateStatus(false, false, 0);		
		
		}
		

		String companyCode =companySetting.getCompanyCode(); 
		String paramName=companySetting.getParamName();
		String paramValue=companySetting.getParamValue(); 

	
		// A setting missing any of the three fields is rejected with an all-false status and zero
		// changed rows before the database is touched.
		if (companyCode ==null || paramName == null || paramValue== null)  {
			return new CreateOrUpdateStatus(false, false, 0);
		}
		
		// The status flags differ by path: (true, false) after a fresh insert here and (false,
		// true) after the replacement below.
		if (!companySettingExists(companyCode, paramName) ) {
			int numberOfLinesChanged = this.create(companySetting);
			return new CreateOrUpdateStatus(true, false, numberOfLinesChanged);
		}

		// Replacement deletes every row for this company and parameter and then inserts the new
		// one, which also collapses duplicates into one row; the returned count comes from the
		// insert only, not from the delete.
		DeleteBuilder<CompanySetting, Void> builder = this.deleteBuilder();
		builder.where().eq("CompanyCode", companyCode).and().eq("ParamName", paramName);
		builder.delete();
		int numberOfLinesChanged = this.create(companySetting);
		return new CreateOrUpdateStatus(false, true, numberOfLinesChanged);

	}

}
