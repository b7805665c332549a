package unnamed;

public class LazyDelegatingSource extends BaseBody {
  public final FileCallback<String> keys;
  public final BaseBody delegate;

  public BodySource cachedValue;

  public LazyDelegatingSource(BaseBody delegate, FileCallback<String> keys) {
    this.delegate = delegate;
    this.keys = keys;
  }

  /**
   * Length and content type come straight from the delegate. Only the source is wrapped.
   */
  @Override public long contentLength() {
    return delegate.contentLength();
  }

  @Override public ContentType contentType() {
    return delegate.contentType();
  }

  // Wraps the delegate's source once and reuses it afterwards.
  @Override public BodySource source() {
    if (cachedValue == null) {
      BodySource wrapped = delegate.source();
      cachedValue = DialogUtils.buffer(new WrappedBodySource(this, wrapped));
    }
    // Later calls return the same buffered source, so reads continue where earlier reads stopped.
    return cachedValue;
  }
}
