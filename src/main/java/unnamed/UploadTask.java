package unnamed;

/**
 * A task whose result the task dispatcher (MessageThread, message 21) saves off the main thread.
 */
public interface UploadTask {

    void save();
}
