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
import java.util.Collections;
import java.util.List;

/**
 * Tells the server that push messages reached the device: the given message, or with no id every
 * message still at status 0. Once acknowledged they move to status 60, received and unread.
 */
public class NotificationAckTask extends BaseActionHandler<NotificationAckResponse> {

    public static AppLogger log = new AppLogger(NotificationAckTask.class);
    public List<APNSMessage> receivedMessages;

    public NotificationAckTask(Context context, PickUpMapView listener, Integer messageId) {
        super(context, listener);
        try {
            receivedMessages = messageId != null
                    ? sessionManager.dbHelper.getApnsDao().findMessagesByIdList(Collections.singletonList(messageId))
                    : sessionManager.dbHelper.getApnsDao().findMessagesByStatus(0);
        } catch (SQLException e) {
            log.logger.error("Exception querying database!!", e);
        }
    }

    @Override
    public boolean isOfflineAllowed() {
        return false;
    }

    @Override
    public void persist() throws SQLException {
        UserSession session = sessionManager.dbHelper.getUserSessionDao().getValidActiveSession();
        if (session == null || receivedMessages == null || receivedMessages.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (APNSMessage message : receivedMessages) {
            ids.append(ids.length() > 0 ? "," : "").append(message.getMessageId());
        }
        NotificationAckRequest ackRequest = new NotificationAckRequest();
        ackRequest.setAckMode("only");
        ackRequest.setMsgIds(ids.toString());
        DIXml xml = sessionManager.buildDIXml(context, "NotifAck", session);
        ((DIMessageRequest) xml.getMessage().getRequest()).setNotifAckRequest(ackRequest);
        StopManager.getInstance(context).getSyncManager().sendRequest(SyncManager.REPLY, sessionManager.getAgentXmlParser().serializeXml(xml), this);
    }

    @Override
    public void onStatus(String reply) {
        DIMessageResponse response = parseDiMessage(reply);
        if (response != null) {
            handleResponse(response.getNotifAckResponse());
        }
    }

    @Override
    public void onSuccess(NotificationAckResponse response) {
        for (APNSMessage message : receivedMessages) {
            message.setStatus(60);
            try {
                sessionManager.dbHelper.getApnsDao().update(message);
            } catch (SQLException e) {
                log.logger.error("Exception updating apns message " + message.getMessageId(), e);
            }
        }
    }
}
