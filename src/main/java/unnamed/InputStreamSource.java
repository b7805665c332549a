/*
 * Source that pulls bytes from an InputStream into a segmented Buffer2. Each read checks the
 * timeout, fills the free space of one writable segment, and advances the segment limit and the
 * buffer size together. close closes the stream. Checked exceptions escape read undeclared through
 * rethrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements Source {
    public final InputStream input;
    public final Timeout timeout;

    public InputStreamSource(InputStream input, Timeout timeout) {
        Preconditions2.checkNotNull(input, "input");
        Preconditions2.checkNotNull(timeout, "timeout");
        this.input = input;
        this.timeout = timeout;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        try {
            Preconditions2.checkNotNull(sink, "sink");
            // A zero count is answered before the negative check, so a zero-byte read touches
            // neither the timeout nor the stream.
            if ((byteCount == 0L) ){
                return 0L;
            }
            if (byteCount < 0L) {
                throw new IllegalArgumentException(StringHelpers.concatLong("byteCount < 0: ", byteCount));
            }
            try {
                this.timeout.checkTimeout();
                Segment segment = sink.writableSegment(1);
                // At most one segment is filled per call, capped by its free space: with limit
                // 8000 and byteCount 1000, only 192 bytes are requested.
                int maxToCopy = (int)Math.min(byteCount, 8192 - segment.limit);
                int bytesRead = this.input.read(segment.data, segment.limit, maxToCopy);
                if (bytesRead == -1) {
                    // At end of stream, a segment that holds no bytes is unlinked from the buffer
                    // head and recycled, so the EOF read leaves no empty segment behind.
                    if (segment.pos == segment.limit) {
                        sink.head = segment.popNext();
                        SegmentPool.recycle(segment);
                    }
                    return -1L;
                }
                segment.limit += bytesRead;
                sink.size += bytesRead;
                return bytesRead;
            } catch (AssertionError e) {
                if (DialogUtils.isSocketAssertionError(e)) {
                    throw new IOException(e);
                }
                throw e;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderOf("source(").append(this.input).append(')').toString();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
