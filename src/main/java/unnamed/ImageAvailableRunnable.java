/*
 * Wraps one call to an image-available listener, with a fixed image reader proxy, as a Runnable so
 * the notification can be posted to an executor or handler and run later.
 */
package unnamed;

import androidx.camera.core.AndroidImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy;

public final class ImageAvailableRunnable implements Runnable {
    private final AndroidImageReaderProxy proxy;
    private final ImageReaderProxy.OnImageAvailableListener listener;

    @Override
    public final void run() {
        this.listener.onImageAvailable(this.proxy);
    }

    public ImageAvailableRunnable(AndroidImageReaderProxy androidImageReaderProxy, ImageReaderProxy.OnImageAvailableListener onImageAvailableListener) {
        this.proxy = androidImageReaderProxy;
        this.listener = onImageAvailableListener;
    }
}
