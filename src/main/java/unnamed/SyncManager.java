package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each server reply to the task that asked for it. A task's persist() sends its request
 * through AppSession off the main thread; the reply comes back here as message 8 and reaches the
 * task's onStatus on the main thread, where tasks may show dialogs and toasts. Message 4 (the app
 * data and micro apps are synced) reaches the screen's onAppDataSynced, message 7 (a task has stored
 * its reply, such as ETA windows) the task's screen's onLoadListUpdated.
 */
public class SyncManager extends Handler {

    public static final int APP_DATA_SYNCED = 4;
    public static final int DATA_STORED = 7;
    public static final int REPLY = 8;

    public Context context;
    public MessageThread worker;

    public SyncManager(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    /** Runs the task's work (persist(), a download) on the background thread. */
    public void execute(int what, Object task) {
        if (worker == null) {
            worker = new MessageThread("SyncManager");
        }
        worker.postMessage(what, task);
    }

    /** Sends a task's request to the command endpoint from the background thread; the reply goes to the task. */
    public void sendRequest(int what, String xml, BaseActionHandler<?> task) {
        sendMessage(what, task.sessionManager.sendXmlCommand(xml, null), task);
    }

    public void sendMessage(int what, Object reply, BaseActionHandler<?> task) {
        sendMessage(obtainMessage(what, new Object[]{reply, task}));
    }

    public void updateStatus(int what, Object subject) {
        sendMessage(obtainMessage(what, subject));
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == APP_DATA_SYNCED && ((StopManager) message.obj).syncHelper != null) {
            ((StopManager) message.obj).syncHelper.onAppDataSynced();
        } else if (message.what == DATA_STORED && ((BaseActionHandler<?>) message.obj).listener instanceof BaseDialogHandler) {
            BaseCallback screen = ((BaseDialogHandler) ((BaseActionHandler<?>) message.obj).listener).callback;
            if (screen != null) {
                screen.onLoadListUpdated();
            }
        } else if (message.what == REPLY) {
            Object[] replyAndTask = (Object[]) message.obj;
            ((BaseActionHandler<?>) replyAndTask[1]).onStatus((String) replyAndTask[0]);
        }
    }
}
