/*
 * Loads the parameter rows that belong to one AppCommand, using the inherited OrmLite DAO built
 * from the shared database helper.
 */
package com.priralor.android.libs.appscoredb.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.AppCommandParam;

import java.sql.SQLException;
import java.util.List;

public class AppCommandParamDao extends AppsCoreBaseDaoImpl<AppCommandParam, Void> {

	public AppCommandParamDao(AppsCoreDatabaseHelper dbHelper)
			throws SQLException {
		super(AppCommandParam.class, dbHelper);
	}
	
	public List<AppCommandParam> getAppCommandParams(AppCommand appCommand) throws SQLException{
		QueryBuilder<AppCommandParam, Void> queryBuilder = queryBuilder();
		Where<AppCommandParam, Void> where = queryBuilder.where();
		where.eq("AppCommandUUID", appCommand);
		return queryBuilder.query();
	}

}
