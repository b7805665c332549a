package com.priralor.android.libs.appscoredb.db;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.priralor.android.libs.appscoredb.domain.CodeDetail;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeDetailDao extends AppsCoreBaseDaoImpl<CodeDetail, Integer>
{
	private static Logger logger = LoggerFactory.getLogger(CodeDetailDao.class);

	/**
	 * Tries the exact locale first, then getBestAvailableLocale's fallback. The result can still
	 * be empty, and a locale shorter than two characters throws from the fallback.
	 */
	public	List<CodeDetail> getAllCodeDetailsForCodeId(String companyCode, String locale, int codeId) throws SQLException {
		List<CodeDetail> 	codeDetails ;
		QueryBuilder<CodeDetail, Integer> qb = queryBuilder();
		codeDetails = qb.where().eq("CompanyCode", companyCode)
								.and().eq("CodeId", codeId)
								.and().eq("Locale", locale)
								.query();
		
		if(codeDetails==null || codeDetails.size()==0)
		{
			//user locale is not identified and so retrieving for best available locale
			String bestAvailableLocale = getDbHelper().getBestAvailableLocale(locale);
			// A new builder is needed because the where clause of the first one is still attached.
			qb = queryBuilder();
			codeDetails = qb.where().eq("CompanyCode", companyCode)
				.and().eq("CodeId", codeId)
				.and().eq("Locale", bestAvailableLocale)
				.query();
		}
		return	codeDetails;
	}
	
	public CodeDetailDao(AppsCoreDatabaseHelper dbHelper) throws SQLException{
		super(CodeDetail.class, dbHelper);
	}
	
	/**
	 * Get The Shortform of the Code Id and Code Value
	 * @param companyCode
	 * @param codeId
	 * @param codeValue
	 * @param locale
	 * @return
	 * null 		- If fetching or returning a code failed.
	 * codedetails	- If fetching or returning a code completed.
	 */
	public CodeDetail getShortDescription(String companyCode, Integer codeId, String codeValue, String locale) 
	{
		

		List<CodeDetail> codeDetails = null;
		
		try
		{
			QueryBuilder<CodeDetail, Integer> qb = queryBuilder();

			qb.where()
				.eq("CompanyCode", companyCode).and()
				.eq("CodeId", codeId).and()
				.eq("CodeValue", codeValue).and()
				.eq("Locale", locale);

			PreparedQuery<CodeDetail> preparedQuery = qb.prepare();
			codeDetails = query(preparedQuery);
			
			if(codeDetails==null || codeDetails.size()==0)
			{
				//user locale is not identified and so retrieving for best available locale
				String bestAvailableLocale = getDbHelper().getBestAvailableLocale(locale);
				qb = queryBuilder();

				qb.where()
					.eq("CompanyCode", companyCode).and()
					.eq("CodeId", codeId).and()
					.eq("CodeValue", codeValue).and()
					.eq("Locale", bestAvailableLocale);
				preparedQuery = qb.prepare();
				codeDetails = query(preparedQuery);
			}
			
			// When several rows match, only the first is returned. Any exception, including a
			// too-short locale, is logged and yields null.
			if (codeDetails != null && codeDetails.size() > 0) {
				return codeDetails.get(0);
			}

		}
		catch(Exception e)
		{
			logger.error("Exception in getShortDescription().", e);
		}

		return null;
	}
	
}
