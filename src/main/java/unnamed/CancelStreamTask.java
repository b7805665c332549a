/*
 * Task that finishes one stream of a connection. It asks the connection's stream tracker to mark
 * the stream done, sends a CANCEL reset if the tracker reports a cancellation, and drops the
 * stream from the connection's stream table.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class CancelStreamTask extends BaseTask {
    public final Connection3 connection;
    public final int streamId;
    public final List headerBlock;
    public final boolean outFinished;

    public CancelStreamTask(String name, boolean cancelable, String metadataKey, boolean metadataValue,
            Connection3 connection, int streamId, List headerBlock,
            boolean inFinished) {
        super(metadataKey, metadataValue);
        this.connection = connection;
        this.streamId = streamId;
        this.headerBlock = headerBlock;
        this.outFinished = inFinished;
    }

    @Override
    public long execute() {
        // The tracker's answer, given the header block and finished flag, decides both whether a
        // reset is sent and whether the stream is removed.
        boolean cancelled = connection.streamTracker.markStreamDone(streamId, headerBlock, outFinished);
        try {
            if (cancelled) {
                connection.writer.rstStream(streamId, ErrorCode.CANCEL);
            }
            // The stream is removed if it was cancelled or its outbound side is finished. Removal
            // holds the connection's monitor.
            if (cancelled || outFinished) {
                synchronized (connection) {
                    connection.streams.remove(Integer.valueOf(streamId));
                }
            }
        } catch (IOException e) {
            // ignored
        }
        return -1;
    }
}
