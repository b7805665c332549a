package unnamed;

import okio.ForwardingSource;
import okio.Source;

/**
 * The source of a downloaded body, read through once by LazyDelegatingSource.
 */
public class WrappedBodySource extends ForwardingSource {
  public final LazyDelegatingSource body;

  public WrappedBodySource(LazyDelegatingSource body, Source delegate) {
    super(delegate);
    this.body = body;
  }
}
