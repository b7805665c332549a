/*
 * Wraps a ResultCache and forwards each call to the delegate. It records the wall-clock time of
 * each completed fetchWithTimestamp, which getLastAccessTime then reports.
 */
package unnamed;

import java.util.Optional;

/**
 * A delegate wrapper for ResultCache instances that also tracks the last access time.
 */
public class TimestampedCache implements ResultCache, Timestamped {
    /**
     * Milliseconds since the epoch, as returned by System.currentTimeMillis. It stays 0 until the
     * first fetch returns.
     */
    public long lastAccessTime = 0L;

    public ResultCache<TrackRequest, PacketBuffer> delegate;

    public TimestampedCache(ResultCache<TrackRequest, PacketBuffer> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ResultCache<TrackRequest, PacketBuffer> getDelegate() {
        // Returns the delegate's own delegate, not the wrapped delegate field itself.
        return delegate.getDelegate();
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public CacheRequest createRequest() {
        return delegate.createRequest();
    }

    @Override
    public CacheResponse fetchWithTimestamp(Optional optional, CacheRequest cacheRequestBase) {
        // A request that is not a TrackRequest throws ClassCastException before the delegate is
        // called.
        TrackRequest trackRequest = (TrackRequest) cacheRequestBase;
        PacketBuffer result = delegate.fetchWithTimestamp(optional, trackRequest);
        // Set only after the delegate returns, so a failed fetch leaves the previous time
        // unchanged.
        this.lastAccessTime = System.currentTimeMillis();
        return result;
    }

    @Override
    public long getLastAccessTime() {
        return lastAccessTime;
    }

    @Override
    public byte getFlags() {
        return delegate.getFlags();
    }
}
