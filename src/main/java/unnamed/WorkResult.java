package unnamed;

/**
 * What one run of a background worker produced. AbstractDIIntentService routes on status (1
 * missing input, 2 success, 3 skipped, 4 complete, 5 cancelled, 6 failed, 7 partly done); the
 * reverse-geocode workers route on code (4 or 6) instead. data holds the worker's own result and
 * value the server's reply.
 */
public class WorkResult<T> {
    public int status;
    public int code;
    public T data;
    public T value;
}
