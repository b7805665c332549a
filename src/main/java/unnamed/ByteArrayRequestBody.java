/*
 * Request body backed by a slice of a byte array. The length it reports is byteCount, and writeTo
 * copies bytes offset through offset+byteCount-1 into the sink.
 */
package unnamed;

public final class ByteArrayRequestBody extends RequestBody {
    public final byte[] content;
    public final MediaType contentType;
    public final int offset;
    public final int byteCount;

    /**
     * byteCount comes before offset in this argument order.
     */
    public ByteArrayRequestBody(byte[] content, MediaType contentType, int byteCount, int offset) {
        this.content = content;
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.offset = offset;
    }

    @Override public MediaType contentType() {
        return contentType;
    }

    @Override public long contentLength() {
        return byteCount;
    }

    @Override public void writeTo(BufferSink sink) {
        Preconditions2.checkNotNull(sink, "sink");
        sink.write(content, offset, byteCount);
    }
}
