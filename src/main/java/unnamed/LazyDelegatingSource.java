/*
 * Response body that reports the wrapped body's length and media type unchanged but serves its
 * content through a WrappedBodySource built over the delegate's source.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

public class LazyDelegatingSource extends ResponseBody {
  public final DownloadListener<String> keys;
  public final ResponseBody delegate;

  public BufferedSource cachedValue;

  public LazyDelegatingSource(ResponseBody delegate, DownloadListener<String> keys) {
    this.delegate = delegate;
    this.keys = keys;
  }

  @Override public long contentLength() {
    return delegate.contentLength();
  }

  @Override public MediaType contentType() {
    return delegate.contentType();
  }

  // Wraps the delegate's source once and reuses it afterwards.
  @Override public BufferedSource source() {
    if (cachedValue == null) {
      BufferedSource wrapped = delegate.source();
      // Caching the buffered wrapper means later source() calls share one stream and its read
      // position.
      cachedValue = Okio.buffer(new WrappedBodySource(this, wrapped));
    }
    return cachedValue;
  }
}
