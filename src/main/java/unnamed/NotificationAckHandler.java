/*
 * Acknowledges stored push notification messages to the server. The constructor loads messages
 * with status 90 and with status 100. persist joins their ids into one comma-separated list,
 * builds a NotifAck request and sends it through the sync manager with this handler as callback.
 * onStatus parses the reply; onSuccess then sets each status-90 message to 95 and deletes each
 * status-100 message. Because onSuccess walks the same lists that were loaded at construction, the
 * rows it changes are exactly those whose ids were sent.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.domain.APNSMessage;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.NotificationAckRequest;
import com.priralor.mdm.iosagent.xml.NotificationAckResponse;

import java.sql.SQLException;
import java.util.List;

public class NotificationAckHandler extends BaseActionHandler {
	
	
	public static AppLogger log = new AppLogger(NotificationAckHandler.class);
	public List<APNSMessage> pendingStatusMessages; 
	public List<APNSMessage> deletableMessages;
	public ContextCallbackWorker worker;
	
	public NotificationAckHandler(final Context context, final ContextCallbackWorker worker) {
		super(context, worker);
		// If either query throws, that list stays null and persist later returns without sending.
		try {
			pendingStatusMessages = sessionManager.dbHelper.getApnsDao().findMessagesByStatus(90);
			deletableMessages = sessionManager.dbHelper.getApnsDao().findMessagesByStatus(100);
		} catch (Exception ex) {
			log.logger.error("Exception querying database!!",ex);
		}
		this.worker = worker;
	}

	@Override
	public void onStatus(String result) {
		DIMessageResponse diMsgResp = parseDiMessage(result);
		if (diMsgResp != null) {
			if(diMsgResp.getNotifAckResponse() != null) {
				// App update status is refreshed only when the reply carries an acknowledgement,
				// but handleResponse is called either way.
				sessionManager.setAppUpdateStatus(super.context, diMsgResp.getAppData(), diMsgResp.getAppUpdate());
			}
			handleResponse(diMsgResp.getNotifAckResponse());
		}
	}

	@Override
	public boolean isOfflineAllowed() {
		return false;
	}

	@Override
	public void persist() throws SQLException {
		UserSession session = sessionManager.dbHelper.getUserSessionDao().getValidActiveSession();
		if (session == null) {
			log.logger.error("No Valid Session.");
			return;
		}
		// Nothing is sent when either list failed to load or when both are empty.
		if (pendingStatusMessages == null || deletableMessages == null || (pendingStatusMessages.size() <= 0 && deletableMessages.size() <= 0)) {
			return;
		}
		
		DIXml xml = sessionManager.buildDIXml(super.context, "NotifAck", session);
		DIMessageRequest request = (DIMessageRequest) xml.getMessage().getRequest();
		NotificationAckRequest notfAckReq = new NotificationAckRequest();
		// Ids are joined pending first, then deletable, so pending ids 4 and 7 with deletable id 9
		// give "4,7,9". The comma between the two groups is added only when both are non-empty, so
		// no leading or trailing comma appears.
		StringBuilder idString = new StringBuilder();
		for(int i=0; i<pendingStatusMessages.size(); i++){
			idString.append(pendingStatusMessages.get(i).getMessageId());
	 		if(i < pendingStatusMessages.size() - 1){
	 			idString.append(",");
	 		}
	 	}
		if(deletableMessages.size() > 0 && pendingStatusMessages.size() > 0){
			idString.append(",");
		}
		for(int i=0; i<deletableMessages.size(); i++) {
			idString.append(deletableMessages.get(i).getMessageId());
			if(i < deletableMessages.size() - 1){
		 			idString.append(",");
		 	}
		}
		notfAckReq.setAckMode("only");
		notfAckReq.setMsgIds(idString.toString());
		request.setNotifAckRequest(notfAckReq);
	 	String xmlString = sessionManager.getAgentXmlParser().serializeXml(xml);

		StopManager.getInstance(context).getSyncManager().sendRequest(SyncManager.REPLY, xmlString, this);
	}

	@Override
	public void onSuccess(Object response) {
		NotificationAckResponse notfAckResponse = (NotificationAckResponse) response;
		// Pending messages are marked as sent, deletable ones are removed.
		for (APNSMessage message : pendingStatusMessages) {
			message.setStatus(95);
			// A failed update or delete is logged and the loop moves on, so one bad row does not
			// stop the rest.
			try {
				StopManager.getInstance(worker.context).dbHelper.getApnsDao().update(message);
			} catch (SQLException e) {
				e.printStackTrace();
				worker.logger.logger.error(StringHelpers.newBuilderOf("Getting error while updating the apns message of messageId :")
						.append(message.getMessageId()).toString());
			}
		}
		for (APNSMessage message : deletableMessages) {
			try {
				StopManager.getInstance(worker.context).dbHelper.getApnsDao().delete(message);
			} catch (SQLException e) {
				e.printStackTrace();
				worker.logger.logger.error(StringHelpers.newBuilderOf("Getting error while deleting the apns message of messageId :")
						.append(message.getMessageId()).toString());
			}
		}
	}

}
