/*
 * Callbacks for stream events, each keyed by a stream id: request data with its source and length,
 * header-field lists, and error codes; defaultHandler is a shared instance.
 */
package unnamed;

import java.util.List;

public interface ResponseHandler {
    boolean handleRequest(
            int streamId, StreamSource source, int length, boolean inFinished);

    boolean handleItemsFlagged(int streamId, List<HeaderField> items, boolean inFinished);

    boolean handleItems(int streamId, List<HeaderField> items);

    /**
     * Handle the error code.
     */
    void handleHeader(int streamId, StreamErrorCode errorCode);

    ResponseHandler defaultHandler = new DefaultResponseHandler();
}
