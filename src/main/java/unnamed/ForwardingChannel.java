/*
 * Wraps another DataChannel and passes close and timeout straight to it, while subclasses supply
 * the remaining DataChannel operations. The wrapped channel is required at construction and fixed
 * afterward.
 */
package unnamed;

import java.io.IOException;

/**
 * A {@link DataChannel} which forwards calls to another.
 */
public abstract class ForwardingChannel implements DataChannel {

    public final DataChannel delegate;

    public ForwardingChannel(DataChannel delegate) {
        NullChecks.checkNotNull(delegate, "delegate"); // 可以理解成 "assert not null"
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public ChannelTimeout timeout() {
        return delegate.timeout();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + delegate.toString() + ")";
    }
}
