/*
 * Runs read-only OrmLite queries over stored AppCommand rows. Each method builds a fresh query
 * builder from the inherited DAO support and filters on the Name, Status or Priority column. Most
 * methods pass SQLException on to the caller, while the name lookup rethrows it unchecked through
 * Lombok. The status and priority constants come from AppCommand, so stored values must match
 * them.
 */
package com.priralor.android.libs.appscoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.libs.appscoredb.domain.AppCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AppCommandDao extends AppsCoreBaseDaoImpl<AppCommand,String>{

	public AppCommandDao(AppsCoreDatabaseHelper dbHelper)
			throws SQLException {
		super(AppCommand.class, dbHelper);
	}

	/**
	 * Rows whose Name is NULL are also left out, because the SQL not-equal comparison is never
	 * true against NULL.
	 */
	public List<AppCommand> getAllNonClearAppDataCommands() throws SQLException{
		QueryBuilder<AppCommand, String> queryBuilder = queryBuilder();
		Where<AppCommand, String> where = queryBuilder.where();
		where.ne("Name", "ClearAppData");
		return queryBuilder.query();
	}
	
	@SneakyThrows
	public AppCommand getAppCommandByName(String name){
		QueryBuilder<AppCommand, String> queryBuilder = queryBuilder();
		Where<AppCommand, String> where = queryBuilder.where();
		where.eq("Name",name);
		
		// Ascending order plus a limit of one picks the earliest received command with this name,
		// and null is returned when none match.
		queryBuilder.orderBy("ReceivedDTTM", true);
		queryBuilder.limit(1L);
		
		List<AppCommand> query = queryBuilder.query();
		if(query!=null && query.size()>0){
			return query.get(0);
		}
		return null;
	}
	
	public List<AppCommand> getCompletedAppCommands() throws SQLException{
		QueryBuilder<AppCommand, String> queryBuilder = queryBuilder();
		Where<AppCommand, String> where = queryBuilder.where();
		where.eq("Status", AppCommand.APP_COMMAND_COMPLETED);
		return queryBuilder.query();
	}
	
	public List<String> getExecutedAppCommandIds() throws SQLException{
		QueryBuilder<AppCommand, String> queryBuilder = queryBuilder();
		// Only the UUID column is selected, so the returned AppCommand objects carry just that
		// value before they are reduced to a list of strings.
		queryBuilder.selectColumns("UUID");
		Where<AppCommand, String> where = queryBuilder.where();
		where.eq("Status", AppCommand.APP_COMMAND_COMPLETED);
		where.or();
		where.eq("Status", AppCommand.APP_COMMAND_ERROR);
		List<AppCommand> apps = queryBuilder.query();
		List<String> appCommandUUIDs = new ArrayList<String>(apps.size());
		for (AppCommand appCommand : apps) {
			appCommandUUIDs.add(appCommand.getCommandUUID());
		}
		return appCommandUUIDs;
	}
	
	public List<AppCommand> getUnCompletedMaxPriorityCommands() throws SQLException {
		QueryBuilder<AppCommand, String> queryBuilder = queryBuilder();
		Where<AppCommand, String> where = queryBuilder.where();
		where.eq("Priority", AppCommand.MAX_PRIORITY);
		where.and();
		where.eq("Status", AppCommand.APP_COMMAND_RECIEVED);
		return queryBuilder.query();
	}

}
