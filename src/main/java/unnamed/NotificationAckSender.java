/*
 * Sends an acknowledgement for a notification action: it builds a task for the action id and posts
 * it to the dispatcher under task code 19, but only when the task's session check against the
 * configured service URL passes.
 */
package unnamed;

import android.content.Context;

import com.priralor.mdm.iosagent.xml.NotificationAckResponse;

public class NotificationAckSender extends BaseDialogHandler implements Taggable {

	public static AppLogger log = new AppLogger(AssignmentPresenterImpl.class);
	public Context context;
	public NotificationAckSender(Context context, BaseCallback callback) {
		super(context, callback);
		this.context = context;
	}

	public void sendAck(Integer actionId){
		BaseActionHandler<NotificationAckResponse> task = new NotificationAckTask(context, this, actionId);
		AppContext controller = AppContext.getInstance(context);
		if(task.checkSession(controller.getServerConfig().getServiceUrl())) {
			int taskCode = 19;
			controller.taskDispatcher.postMessage(taskCode, task);
		}
	}

}
