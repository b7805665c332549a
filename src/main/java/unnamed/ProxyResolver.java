/*
 * Lazily computes the proxy list for a request. An explicit proxy wins as a one-element list;
 * otherwise the client's proxy selector is asked about the request URI, with NO_PROXY as the
 * fallback.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.List;

public final class ProxyResolver extends BaseFunction1 implements ActionFunction<List<? extends Proxy>> {

	public final HttpClientHolder client;
	public final Proxy proxy;
	public final RequestUrl request;

	@Override
	public final List<Proxy> invoke() {
		Proxy proxy = this.proxy;
		if (proxy != null) {
			return DialogUtils.listOfSingle(proxy);
		} else {
			URI uri = request.toUri();
			// A URI without a host is not passed to the selector and gets NO_PROXY. A null or
			// empty selector answer also gets NO_PROXY.
			if (uri.getHost() == null) {
				return HttpUtil.unmodifiableListOf(new Proxy[]{Proxy.NO_PROXY});
			} else {
				List<Proxy> proxiesOrNull = client.config.proxySelector.select(uri);
				if (proxiesOrNull != null && !proxiesOrNull.isEmpty()) {
					return HttpUtil.unmodifiableCopyOf(proxiesOrNull);
				} else {
					return HttpUtil.unmodifiableListOf(new Proxy[]{Proxy.NO_PROXY});
				}
			}
		}
	}

	public ProxyResolver(HttpClientHolder client, Proxy proxy, RequestUrl request) {
		super(0);
		this.client = client;
		this.proxy = proxy;
		this.request = request;
	}
}
