/*
 * Tracks completion of one request. complete sets the volatile flag under lock, wakes threads
 * waiting on lock and calls the callback's onSuccess with this object. Result code and response
 * are read from a separately assigned delegate, and getResultCode returns 0 until that delegate is
 * set.
 */
package unnamed;

public class RequestFuture implements ResponseHandle {
    public Object lock = new Object();
    public MessageContext request;
    public volatile boolean complete;
    public Object tag;
    public MessageListener2 callback;
    public ResponseHandle delegate;

    public RequestFuture(MessageContext request, final Object tag, MessageListener2 callback) {
        this.request = request;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public int getResultCode() {
        ResponseHandle root = this.delegate;
        if (root != null) {
            return root.getResultCode();
        } else {
            return 0;
        }
    }

    @Override
    public MessageListener2 getCallback() {
        return callback;
    }

    public void complete() {
        synchronized (lock) {
            complete = true;
            lock.notifyAll();
            MessageListener2 callback = this.callback;
            if (callback != null) {
                // The callback runs while lock is still held.
                callback.onSuccess(this);
            }
        }
    }

    @Override
    public ServiceResponse getResponse() {
        // Requires delegate to be set, or this throws NullPointerException.
        return delegate.getResponse();
    }

    @Override
    public boolean isComplete() {
        return complete;
    }
}
