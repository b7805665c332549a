/*
 * Context wrapper that bundles the objects shared by image loads: engine, component registry,
 * target factory, config factory, transcoders by class, default listeners, default options and
 * logging settings. All are fixed at construction, except pendingRequest, which is guarded by this
 * object's lock.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.Map;

/**
 * Application-level {@link ContextWrapper} that holds the components shared by image loads.
 */
public class ImageContext extends ContextWrapper {
	public final int logLevel;
	public final boolean isLoggingEnabled;
	public final ResourceEngine engine;
	public final ComponentRegistry registry;
	public final TargetFactory targetFactory;
	public final Glide.ConfigFactory configFactory;
	public final List<RequestListener<Object>> requestListeners;
	public final RequestOptions defaultOptions;
	@VisibleForTesting
	public static final ResourceTranscoder<?, ?> defaultTranscoder =
			new TranscodeRequestBuilder<>();
	public final Map<Class<?>, ResourceTranscoder<?, ?>> transcoders;
	@GuardedBy("this")
	@Nullable
	public PendingRequest pendingRequest;

	public ImageContext(
			@NonNull Context context,
			@NonNull ResourceEngine engine,
			@NonNull ComponentRegistry registry,
			@NonNull TargetFactory targetFactory,
			@NonNull Glide.ConfigFactory configFactory,
			@NonNull Map<Class<?>, ResourceTranscoder<?, ?>> transcoders,
			@NonNull List<RequestListener<Object>> defaultRequestListeners,
			@NonNull RequestOptions defaultOptions,
			boolean isLoggingEnabled,
			int logLevel) {
		// The wrapper is built around the application context rather than the context passed in,
		// so keeping this object does not keep a shorter-lived caller context reachable.
		super(context.getApplicationContext());
		this.engine = engine;
		this.registry = registry;
		this.targetFactory = targetFactory;
		this.configFactory = configFactory;
		// The list and map are stored as the same objects the caller passed, so any later change
		// the caller makes to them shows through here.
		this.requestListeners = defaultRequestListeners;
		this.transcoders = transcoders;
		this.defaultOptions = defaultOptions;
		this.isLoggingEnabled = isLoggingEnabled;
		this.logLevel = logLevel;
	}

}
