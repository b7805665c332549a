/*
 * Declares the operations for writing a request and reading its response over a connection,
 * including body streams and cancellation.
 */
package unnamed;

public interface ConnectionTransport {

    Connection2 getConnection();

    void writeRequestHeaders(Request request);

    Sink createSink(Request request, long contentLength);

    void flushRequest();

    void finishRequest();

    Response.Builder readResponseHeaders(boolean expectContinue);

    long contentLength(Response response);

    Source openResponseBody(Response response);

    public void cancel();
}
