/*
 * Pooled wrapper that holds back the recycling of a Resource while it is locked. obtain takes an
 * instance from POOL, resets it to locked and not recycled, and wraps the resource. recycle only
 * records the request while locked, and unlock performs it. Get, size and class calls delegate to
 * the wrapped resource.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.Objects;

/**
 * A resource wrapper that allows resources to be locked against recycling.
 *
 * @param <Z> The type of data returned by the wrapped {@link Resource}.
 */
public final class LockedResource<Z> implements Resource<Z>, Poolable {
    /**
     * The pool is built with 20 and a factory that makes empty wrappers; obtain fills them in.
     */
    public static final Pools.Pool<LockedResource<?>> POOL =
            Pool.create(20,
                    new Pool.Factory() {
                        @Override
                        public Object create() {
                            return new LockedResource<>();
                        }
                    });
    public final Releasable stateVerifier = new Releasable.ReleaseGuard();
    public Resource<Z> resource;
    public boolean isRecycled;
    public boolean isLocked;

    @NonNull
    public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
        @SuppressWarnings("unchecked") LockedResource<Z> result =
                (LockedResource<Z>) POOL.acquire();
        // A null from acquire fails right here instead of later.
        Objects.requireNonNull(result, "Argument must not be null");
        result.isRecycled = false;
        result.isLocked = true;
        result.resource = resource;
        return result;
    }

    @Override
    @NonNull
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    @NonNull
    public Z get() {
        return resource.get();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.release();
        isRecycled = true;
        // While locked, only isRecycled is set. Once unlocked, the resource is recycled and its
        // reference cleared before the wrapper returns to the pool.
        if (!isLocked) {
            resource.recycle();
            resource = null;
            POOL.release(this);
        }
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    /**
     * Marks the underlying resource as unlocked, recycling it if it was previously marked for recycling.
     */
    public synchronized void unlock() {
        stateVerifier.release();
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;

        // For example, with obtain, recycle, then unlock, the recycle is deferred and runs here,
        // re-entering the same monitor.
        if (isRecycled) {
            recycle();
        }
    }

    @NonNull
    @Override
    public Releasable getVerifier() {
        return stateVerifier;
    }
}
