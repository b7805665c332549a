package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * A buffered input stream that reads at most a given number of bytes (when that number is
 * not zero), ends when the reading thread is interrupted, and returns 0 on socket timeouts.
 */
public final class TimeoutInputStream extends BufferedInputStream {

    public static final int ZERO_LIMIT = 0;
    public long startNanos;
    public int readBudget;
    public boolean timedOut;
    public final boolean limited;
    public final int readTimeout;
    private int markBudget;

    /**
     * Constructs a new TimeoutInputStream.
     */
    public TimeoutInputStream(InputStream in, int capacity, int readTimeout) {
        super(in, capacity);
        Checks.checkArgument(readTimeout >= 0);
        this.readTimeout = readTimeout;
        // The timeout value doubles as the byte budget, and 0 means unlimited.
        this.readBudget = readTimeout;
        this.limited = readTimeout != 0;
        this.startNanos = System.nanoTime();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Once timed out or out of budget, every read reports end of stream.
        if (timedOut || (limited && readBudget <= ZERO_LIMIT)) {
            return -1;
        }
        if (Thread.interrupted()) {
            timedOut = true;
            return -1;
        }
        // Caps each read at the remaining budget: with a budget of 100, a 4096-byte request reads
        // at most 100.
        int length2 = limited ? Math.min(length, readBudget) : length;
        try {
            int read = super.read(buffer, offset, length2);
            readBudget -= read;
            return read;
        } catch (SocketTimeoutException e) {
            // A socket timeout reads as 0 bytes rather than an exception.
            return 0;
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        markBudget = readBudget;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // The budget restarts from the mark: the budget left when mark was called is restored.
        readBudget = markBudget;
    }
}
