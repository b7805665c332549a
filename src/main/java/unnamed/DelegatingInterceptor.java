/*
 * Wraps another Interceptor and forwards each call (init, createSession, open, validate, merge,
 * flush, isActive) to the delegate fixed in the constructor. init returns this wrapper, isActive
 * returns the delegate's answer, and the four generic methods call the delegate and then return
 * null.
 */
package unnamed;

import java.util.Properties;
import java.util.function.Supplier;

/**
 * Interceptor that forwards every call to another Interceptor
 */
public class DelegatingInterceptor implements Interceptor {
  public final Interceptor delegate;


  /**
   * Create a new DelegatingInterceptor
   *
   * @param delegate                 the next Interceptor in the chain
   * @throws RuntimeException   if no super interceptor is provided
   */
  public DelegatingInterceptor(Interceptor delegate) {
    // Rejecting null here means none of the forwarding methods below needs its own null check.
    if (delegate == null) {
      throw new RuntimeException(Messages.getString("NoSubInterceptorWrapper.0"));
    }

    this.delegate = delegate;
  }

  @Override
  public Interceptor init(ConnectionHandle cx, Properties props, LogSink log) {
    // The delegate's own return value is ignored, so callers chaining on init keep a reference to
    // this wrapper.
    delegate.init(cx, props, log);
    return this;
  }

  @Override
  public <T extends Protocol2> T createSession(Supplier<String> query, Statement2 stmt, T recycle, StreamOptions opts) {
    delegate.createSession(query, stmt, recycle, opts);
    return null;
  }

  @Override
  public <T extends Protocol2> T open(Supplier<String> query, Statement2 stmt) {
    delegate.open(query, stmt);
    return null;
  }

  @Override
  public <M extends CacheResult> M validate(M result) {
    delegate.validate(result);
    return null;
  }

  @Override
  public <M extends CacheResult> M merge(M o, M replyMessage) {
    delegate.merge(o, replyMessage);
    return null;
  }

  @Override
  public void flush() {
    delegate.flush();
  }

  @Override
  public boolean isActive() {
    return delegate.isActive();
  }
}
