package unnamed;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Forwards image-available callbacks to a listener, passing the safe-close reader instead of the calling one.
 */
public final class ImageAvailableForwarder implements ImageReaderProxy.OnImageAvailableListener {
    public final SafeCloseImageReaderProxy safeReader;
    public final ImageReaderProxy.OnImageAvailableListener listener;

    public ImageAvailableForwarder(
            SafeCloseImageReaderProxy safeReader,
            ImageReaderProxy.OnImageAvailableListener listener) {
        this.safeReader = safeReader;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        // The reader passed in is ignored. The listener always receives the safe-close reader, so
        // its closes go through that wrapper.
        listener.onImageAvailable(safeReader);
    }
}
