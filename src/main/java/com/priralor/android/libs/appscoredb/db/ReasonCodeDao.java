/*
 * Reads reason codes scoped to a company through the ObjectType and ObjectValue columns.
 * getExceptionsReasonCodes also filters by locale and type, and when the first query finds nothing
 * it retries once with the helper's best available locale.
 */
package com.priralor.android.libs.appscoredb.db;

import com.priralor.android.libs.appscoredb.domain.ReasonCode;

import java.sql.SQLException;
import java.util.List;

public class ReasonCodeDao extends AppsCoreBaseDaoImpl<ReasonCode, Integer> {

	public ReasonCodeDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(ReasonCode.class, dbHelper);
	}

	/**
	 * Falls back to the best available locale when nothing is found for the
	 * given locale.
	 * 
	 * @param locale
	 * @param type
	 * @param companyCode
	 * @return
	 * @throws SQLException
	 */
	public List<ReasonCode> getExceptionsReasonCodes(String locale, String type, String companyCode)
			throws SQLException {

		List<ReasonCode> reasonCodeList = this.queryBuilder().where().eq("Locale", locale).and()
				.eq("Type", type).and().eq("ObjectType", "Company")
				.and().eq("ObjectValue", companyCode).query();

		// Only a null or empty first result triggers the retry; the fallback result is returned as
		// is, even when it is also empty.
		if (reasonCodeList == null || reasonCodeList.size() == 0) {

			String bestAvailableLocale = getDbHelper().getBestAvailableLocale(locale);

			reasonCodeList = this.queryBuilder().where().eq("Locale", bestAvailableLocale).and()
					.eq("Type", type).and().eq("ObjectType", "Company")
					.and().eq("ObjectValue", companyCode).query();
		}

		return reasonCodeList;
	}

	public List<ReasonCode> getExceptionsReasonCodesByObjectType(String objectType, String companyCode)
			throws SQLException {

		// There is no locale or type filter, so codes in every locale are returned for the object
		// type and company.
		List<ReasonCode> reasonCodeList = this.queryBuilder().where()
				.eq("ObjectType", objectType).and()
				.eq("ObjectValue", companyCode).query();

		return reasonCodeList;
	}
}
