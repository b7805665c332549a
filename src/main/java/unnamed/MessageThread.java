/*
 * Runs a background looper thread that performs persistence and task work handed to it as
 * Messages. The constructor starts the thread and then builds a Handler on its looper with this
 * object as the callback, so postMessage can be used as soon as construction returns. Each
 * message's what selects an action on its obj, and obj is acted on only when it has the expected
 * type.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class MessageThread extends HandlerThread implements Handler.Callback {

    public static AppLogger log = new AppLogger(MessageThread.class);
    public Handler handler = null;

    public MessageThread(String name) {

        super(name);
        this.start();

        synchronized (this) {
            try {
                log.logger.info("initHandler...");
                // getLooper blocks until the started thread has prepared its looper, so the
                // handler is bound to this thread and not to the caller's.
                handler = new Handler(getLooper(), this);
            } catch (Exception e) {
                log.logger.error("++ initHandler Exception = " + e.toString());
            }

        }
    }

    public void postMessage(int what, Object param) {

        Message msg = null;
        synchronized (handler) {
            if (handler != null) {
                msg = handler.obtainMessage(what);
            }
        }
        msg.obj = param;
        synchronized (handler) {
            if (handler != null) {
                boolean isSent = handler.sendMessage(msg);
                log.logger.debug("++ MSG successfully Delivered = " + isSent);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {

        log.logger.debug(StringHelpers.newBuilderOf("++ handleMessage For What == ").append(message.what).toString());

        try {
            // Codes 3, 21, 22 and 27 each handle one object type and return true even when obj
            // does not match. Any other code runs a BaseDownloadTask or persists a
            // BaseActionHandler, and returns false when obj is neither.
            switch (message.what) {
                case 3: {
                    if (message.obj instanceof AppFlags) {
                        ((AppFlags) message.obj).save();
                    }
                    break;
                }
                case 21: {
                    if (message.obj instanceof UploadTask) {
                        ((UploadTask) message.obj).save();
                    }
                    break;
                }
                case 22: {
                    if (message.obj instanceof FetchEtaWindowTask) {
                        ((FetchEtaWindowTask) message.obj).processEtaWindow();
                    }
                    break;
                }
                case 27: {
                    if (message.obj instanceof LoginTask) {
                        ((LoginTask) message.obj).saveSession();
                    }
                    break;
                }
                default: {
                    if (message.obj instanceof BaseDownloadTask) {
                        ((BaseDownloadTask) message.obj).execute();
                        return true;
                    }

                    if (message.obj instanceof BaseActionHandler) {
                        ((BaseActionHandler) message.obj).persist();
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            // An exception from the work is logged, and the message still counts as handled.
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("++ handleMessage Exception = ")));
        }

        return true;

    }


    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        log.logger.info("onLooperPrepared...");
    }
}
