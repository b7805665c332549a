/*
 * Tracks in-use resources by key through weak references that are registered with a shared
 * ReferenceQueue, and starts one low-priority background thread that runs an ActiveResourcesWorker
 * built with this instance. activate records or replaces the entry for a key.
 * cleanupActiveReference drops an entry and, if the reference still holds a cacheable resource,
 * wraps that resource in a new EngineResource and passes it to the listener. The map is read and
 * written only while holding this object's lock, and listener must be set before any cleanup runs.
 */
package unnamed;

import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps weak references to active {@link EngineResource}s, keyed by {@link CacheKey}.
 */
public final class ActiveResources {
  public final Executor executor;

  @VisibleForTesting
  public final Map<CacheKey, ResourceWeakReference> activeResources;
  public final ReferenceQueue<EngineResource<?>> referenceQueue;

  public final boolean isCacheEnabled;

  public EngineResource.ResourceListener listener;

  public ActiveResources(boolean isCacheEnabled) {
    // Single background thread running at low priority.
    ExecutorService service =
            Executors.newSingleThreadExecutor(
                    new ThreadFactory() {
                      @Override
                      public Thread newThread(@NonNull final Runnable r) {
                        return new Thread(
                                new Runnable() {
                                  @Override
                                  public void run() {
                                    // Process.setThreadPriority changes the priority of the
                                    // calling thread, so it has to run inside the new thread,
                                    // before the task starts.
                                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                    r.run();
                                  }
                                },
                                "glide-active-resources");
                      }
                    });
    activeResources = new HashMap<>();
    referenceQueue = new ReferenceQueue<>();
    this.isCacheEnabled = isCacheEnabled;

    this.executor = service;

    // The worker is submitted once, and it is the only task this single-thread executor receives
    // here.
    executor.execute(new ActiveResourcesWorker(this));
  }

  public synchronized void activate(CacheKey key, EngineResource<?> resource) {
    ResourceWeakReference toPut =
            new ResourceWeakReference(key, resource, referenceQueue, isCacheEnabled);

    // When a key is activated again, the older reference is cleared and loses its resource.
    // Reference.clear does not enqueue a reference, and a null resource makes
    // cleanupActiveReference return without notifying the listener.
    ResourceWeakReference removed = activeResources.put(key, toPut);
    if (removed != null) {
      removed.resource = null;
      removed.clear();
    }
  }

  public void cleanupActiveReference(@NonNull ResourceWeakReference ref) {
    Resource<?> resource;
    // Only the map removal and the read of ref.resource run under the lock. Building the
    // EngineResource and calling the listener happen after the lock is released.
    synchronized (ActiveResources.this) {
      activeResources.remove(ref.key);

      // Nothing is passed to the listener when the reference was not memory-cacheable, when
      // caching was disabled at activation (its resource stayed null), or when activate has
      // already displaced it.
      if (!ref.isCacheable || ref.resource == null) {
        return;
      }
      resource = ref.resource;
    }
    EngineResource<?> newResource =
            new EngineResource<>(resource, true, false, ref.key, listener);
    listener.onResourceReleased(ref.key, newResource);
  }

  @VisibleForTesting
  public static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
    public final CacheKey key;
    public final boolean isCacheable;
    @Nullable
    public Resource<?> resource;

    public ResourceWeakReference(
            @NonNull CacheKey key,
            @NonNull EngineResource<?> referent,
            @NonNull ReferenceQueue<? super EngineResource<?>> queue,
            boolean isCacheEnabled) {
      super(referent, queue);
      this.key = Objects.requireNonNull(key, "Argument must not be null");
      // The inner resource is kept only when the referent is memory-cacheable and caching is
      // enabled. Otherwise it is null, while isCacheable still records the referent's own flag.
      this.resource =
              referent.isMemoryCacheable && isCacheEnabled
                      ? Objects.requireNonNull(referent.resource, "Argument must not be null")
                      : null;
      isCacheable = referent.isMemoryCacheable;
    }
  }
}
