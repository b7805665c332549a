/*
 * Cache that measures each entry by its resource size. When an entry is evicted, a non-null
 * resource goes to the listener's recycler, but only if a listener has been set.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// 按资源大小限制容量的缓存，资源被移除时交给监听器处理
public class SizeLimitedCache extends LruCache2
        implements ResourceCache {
    public ResourceCache.Tag listener;

    public SizeLimitedCache(long size) {
        super(size);
    }

    /**
     * 1.获取缓存项的大小，空项按 1 计
     *
     * @param item
     * @return
     */
    @Override
    public int getSize(@Nullable Object item) {
        Resource resource = (Resource) item;
        // A null entry is measured as 1 rather than 0.
        return resource == null ? 1 : resource.getSize();
    }

    /**
     * 2.缓存项被移除时触发事件
     *
     * @param key
     * @param item
     */
    @Override
    public void onItemEvicted(@NonNull Object key, @Nullable Object item) {
        Resource resource = (Resource) item;
        // The listener is read into a local once, so the null check and the recycle call see the
        // same listener even if the field changes in between. The cast requires the listener to be
        // a ResourceRemovalHandler; any other Tag throws ClassCastException.
        ResourceCache.Tag listener = this.listener;
        if (listener != null && resource != null) {
            ((ResourceRemovalHandler) listener).recycler.recycle(resource, true);
        }
    }
}
