package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.APNSMessage;
import com.priralor.android.libs.agentdb.domain.UserSession;

import lombok.SneakyThrows;

import java.sql.SQLException;
import java.util.List;

/**
 * Performs database CRUD operations on APNS table.
 * 
 * 
 */
public class APNSMessageDao extends DIBaseDaoImpl<APNSMessage, Integer> {

	public APNSMessageDao(DICoreDBHelper helper)
			throws SQLException {
		super(APNSMessage.class, helper);
	}

	/**
	 * Retrieve all read & acked APNS Messages
	 * 
	 * @return list of Acked Messages
	 * @throws SQLException
	 */
	public List<APNSMessage> findAckedMessages(int status) throws SQLException {
		// findAckedMessages, findDeletedMessages and findMessagesByStatus run the same equality
		// filter. The caller's status value alone decides the meaning.
		return queryBuilder().where().eq("Status", status).query();
	}

	/**
	 * Retrieve all deleted APNS Messages
	 * 
	 * @return list of Deleted Messages
	 * @throws SQLException
	 */
	public List<APNSMessage> findDeletedMessages(int status)
			throws SQLException {
		return queryBuilder().where().eq("Status", status).query();
	}

	/**
	 * Retrieve all APNS Messages those are in given MessageId list
	 * 
	 * @param messageIds
	 * @return list of Messages
	 * @throws SQLException
	 */
	public List<APNSMessage> findMessagesByIdList(List<Integer> messageIds)
			throws SQLException {
		return queryBuilder().where().in("MessageId", messageIds).query();
	}

	/**
	 * Retrieves all APNSMessage those are having given status.
	 * 
	 * @param status
	 * @return List of APNSMessage
	 * @throws SQLException
	 */
	public List<APNSMessage> findMessagesByStatus(int status)
			throws SQLException {
		return queryBuilder().where().eq("Status", status).query();
	}


	/**
	 * Get unread notifications.
	 * @param userSession
	 * @return
	 */
	@SneakyThrows
	public List<APNSMessage> getUnreadUserNotifications(UserSession userSession, int status) {
		QueryBuilder<APNSMessage, Integer> queryBuilder = queryBuilder();
		Where<APNSMessage, Integer> where = queryBuilder.where();
		where.and(where.eq("UserId", userSession.getUserId()),
				where.eq("Status", status));
		return query(where.prepare());
	}

	/**
	 * Retrieve user associated notification list.
	 *
	 * @param userSession User session object
	 * @param status      Status of notification
	 * @return List of Notifications
	 */
	@SneakyThrows
	public List<APNSMessage> getUserNotifications(UserSession userSession, int status) {
		QueryBuilder<APNSMessage, Integer> queryBuilder = queryBuilder();
		// Newest first. Only messages whose Status is strictly below the given value are returned.
		queryBuilder.orderBy("ReceivedDTTM", false);
		Where<APNSMessage, Integer> where = queryBuilder.where();
		where.and(where.eq("UserId", userSession.getUserId()),
				where.lt("Status", status));
		return query(where.prepare());
	}

	/**
	 * and(n) merges the last n clauses. With a date this gives UserId = u AND (Status = start OR
	 * Status = end) AND ReceivedDTTM > date; without one, the first two clauses only.
	 */
	public long getUserNotificationsCount(UserSession userSession, int start, int end, String receivedDttm) throws SQLException {
		QueryBuilder<APNSMessage, Integer> queryBuilder = queryBuilder();
		Where<APNSMessage, Integer> where = queryBuilder.where();
		where.eq("UserId", userSession.getUserId());
		where.or(where.eq("Status", start), where.eq("Status", end));
		// ReceivedDTTM is compared against the string exactly as passed.
		if(receivedDttm != null) {
			where.gt("ReceivedDTTM", receivedDttm);
			where.and(3);
		} else {
			where.and(2);
		}
		queryBuilder.setWhere(where);
		return queryBuilder.countOf();
	}

	/**
	 * Returns a row count, not a boolean; 0 means no message has this id.
	 */
	public long hasMessageIdExists(Integer messageId) throws SQLException {
		QueryBuilder<APNSMessage, Integer> queryBuilder = queryBuilder();
		Where<APNSMessage, Integer> where = queryBuilder.where();
		where.eq("MessageId", messageId);
		return queryBuilder.countOf();
	}

	/**
	 * Handle update for APNS messages.
	 * @param messageId
	 * @param status
	 * @throws SQLException
	 */
	public void updateAPNSMsgStatus(Integer messageId, int status)
			throws SQLException {
		UpdateBuilder<APNSMessage, Integer> ubuilder = updateBuilder();
		ubuilder.updateColumnValue("Status", status);
		// Status only moves upward. Rows already at or above the new status are left unchanged, so
		// repeating the call is harmless.
		ubuilder.where().eq("MessageId", messageId).and().lt("Status", status);
		ubuilder.update();
	}

	/**
	 * The optional date adds a strict lower bound on ReceivedDTTM; and(3) or and(2) must match the
	 * number of clauses added.
	 */
	@SneakyThrows
	public List<APNSMessage> getUserNotifications(UserSession userSession, int status, String receivedDttm) {
		QueryBuilder<APNSMessage, Integer> queryBuilder = queryBuilder();
		queryBuilder.orderBy("ReceivedDTTM", false);
		Where<APNSMessage, Integer> where = queryBuilder.where();
		where.eq("UserId", userSession.getUserId());
		where.lt("Status", status);
		if(receivedDttm != null) {
			where.gt("ReceivedDTTM", receivedDttm);
			where.and(3);
		} else {
			where.and(2);
		}
		return queryBuilder.query();
	}
}
