/*
 * Immutable pair holding one Request as first and its Response as second.
 */
package unnamed;

public final class RequestResponsePair {
    public final Request first;
    public final Response second;

    public RequestResponsePair(Request request, Response response) {
        this.first = request;
        this.second = response;
    }
}
