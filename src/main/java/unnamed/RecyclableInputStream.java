/*
 * Callers should check exception after reading, because a failed read looks like end of stream
 * (-1) and a failed skip like zero bytes skipped. available, close, mark, markSupported and reset
 * pass straight through and still throw. release clears the wrapped stream and the exception
 * before pooling, so a pooled instance needs a new stream before use.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

// Wraps a stream and records an IOException from read or skip instead of throwing it;
// released instances go back to a shared pool.
public class RecyclableInputStream extends InputStream {
    /**
     * Offers to the pool are synchronized on it; the ArrayDeque starts empty and grows as needed.
     */
    public static final Queue<RecyclableInputStream> POOL = new ArrayDeque<>(0);
    public InputStream stream;
    public IOException exception;


    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() {
        int result;
        try {
            result = stream.read();
        } catch (IOException e) {
            // Only the latest failure is kept: a later failed call overwrites it, and a successful
            // read does not clear it.
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) {
        int result;
        try {
            result = stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int size) {
        int result;
        try {
            result = stream.read(buffer, offset, size);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    public void release() {
        exception = null;
        stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        long result;
        try {
            result = stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            result = 0;
        }
        return result;
    }
}
