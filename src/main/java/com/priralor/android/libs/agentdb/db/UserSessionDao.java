/*
 * DAO for user session rows, which a SessionStatus column marks as valid or logged off. Lookups
 * return the first matching row. getBestAvailableSession prefers a valid session and otherwise
 * falls back to any row. Bulk methods log every session off or delete the sessions that are not
 * valid.
 */
package com.priralor.android.libs.agentdb.db;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.priralor.android.libs.agentdb.domain.UserSession;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSessionDao extends AgentBaseDaoImpl<UserSession, Integer> {
	public static Logger logger = LoggerFactory.getLogger(UserSessionDao.class);

	public UserSessionDao(AgentDatabaseHelper databaseHelper)
			throws SQLException {
		super(UserSession.class, databaseHelper);
	}

	/**
	 * Returns the first row in the table whatever its status, or null when the table is empty or
	 * the query fails; a failure is logged.
	 */
	public UserSession activeSession() {
		try {
			List<UserSession> activeSessions = this.queryForAll();
			if (null == activeSessions || activeSessions.isEmpty() ||
					activeSessions.size() == 0) {
				return null;
			}

			return activeSessions.get(0);
		} catch (SQLException e) {
			logger.error("Exception querying user sessions!!", e);
		}
		return null;
	}
	
	public int deleteAllLoggedOffSessions() throws SQLException {
		// Removes every session whose status differs from SESSION_VALID and returns how many were
		// deleted.
		return delete(queryBuilder().where().ne("SessionStatus", UserSession.SESSION_VALID).query()); // "not equal to".
	}

	/**
	 * Prefers the first valid session. If there is none, it falls back to activeSession, which may
	 * return a logged-off row, or null if the table is empty.
	 */
	public UserSession getBestAvailableSession() throws SQLException {
		List<UserSession> sessions = queryBuilder().where().eq("SessionStatus", UserSession.SESSION_VALID).query();
		if (sessions != null && sessions.size()>0){
			return sessions.get(0);
		} else {
			logger.info("using loggedOff Session.");
			return activeSession();
		}
	}

	public UserSession getUserSession(String sessionToken)
			throws SQLException {
		List<UserSession> sessions = this.queryBuilder().where()
				.eq("SessionToken", sessionToken).query();

		// Only the first row is used even if several rows share the token; null means no match.
		if (sessions != null && !sessions.isEmpty() && sessions.get(0) != null) {
			return sessions.get(0);
		}
		return null;
	}

	/**
	 * The update has no where clause, so every row is set to SESSION_LOGGEDOFF; the result is the
	 * number of rows changed.
	 */
	public int updateAllSessionsToLoggedOff() throws SQLException {
		UpdateBuilder<UserSession, Integer> updateBuilder = updateBuilder();
		updateBuilder.updateColumnValue("SessionStatus", UserSession.SESSION_LOGGEDOFF);
		return updateBuilder.update();
	}

	/**
	 * Returns the first session whose status is available, or null if there is none.
	 */
	public UserSession getValidActiveSession() throws SQLException {
		// Runs the same query as getBestAvailableSession but has no fallback, so a table holding
		// only logged-off sessions yields null.
		List<UserSession> sessions = this.queryBuilder().where()
				.eq("SessionStatus", UserSession.SESSION_VALID).query();

		//if one record found, return it
		if (sessions != null && sessions.size() > 0) {
			return sessions.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Does a plain substring check on the stored roles string: roles "ADMIN,USER" with role "USER"
	 * gives true, and so would role "SER". Both userSession and its roles must be non-null, or a
	 * NullPointerException is thrown.
	 */
	public boolean hasRole(String role, UserSession userSession){
		String roles = userSession.getRoles();

		if (roles.contains(role)){
			return true;
		}

		return false;
	}
	
}
