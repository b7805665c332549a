/*
 * Base for the app-core DAOs: it passes the helper to the agent DAO base class and keeps it, typed
 * as AppsCoreDatabaseHelper, for subclasses and callers.
 */
package com.priralor.android.libs.appscoredb.db;

import com.priralor.android.libs.agentdb.db.AgentBaseDaoImpl;

import java.sql.SQLException;

public abstract class AppsCoreBaseDaoImpl<T,ID> extends AgentBaseDaoImpl<T,ID>{
	public AppsCoreDatabaseHelper dbHelper;
	
	public AppsCoreBaseDaoImpl(Class<T> dataClass,AppsCoreDatabaseHelper dbHelper) throws SQLException{
		super(dataClass,dbHelper);
		this.dbHelper = dbHelper;
	}

	public AppsCoreDatabaseHelper getDbHelper() {
		return dbHelper;
	}

}
