/*
 * Base DAO for the agent tables: it binds the ORMLite DAO to the helper's connection source, keeps
 * the helper for callers, and offers two ways to empty the table.
 */
package com.priralor.android.libs.agentdb.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public abstract class AgentBaseDaoImpl<T extends Object, ID extends Object> extends BaseDaoImpl<T, ID> {
	
	private AgentDatabaseHelper dbHelper;
	
	public AgentBaseDaoImpl(Class<T> dataClass, AgentDatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), dataClass);
		this.dbHelper = databaseHelper;
	}
	
	public void deleteAllRows() throws SQLException {
		DeleteBuilder<T, ID> deleteBuilder =  deleteBuilder();
		deleteBuilder.delete();
	}

	/**
	 * Loads every row into a list and deletes that list, returning how many rows were removed,
	 * whereas deleteAllRows issues one DELETE with no where clause and returns nothing.
	 */
	public int deleteAllRowsWithStatus() throws SQLException {
		return delete(queryForAll());
	}	
	
	public AgentDatabaseHelper getAgentDatabaseHelper() {
		return dbHelper;
	}
}
