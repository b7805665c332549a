/*
 * Reports a capture failure to an ImageCapture callback. When run, it passes onError an
 * ERROR_INVALID_CAMERA exception whose message names the ImageCapture.
 */
package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public final class UnboundCaptureRunnable implements Runnable {
    public final ImageCapture imageCapture;
    public final ImageCapture.OnImageCapturedCallback callback;

    @Override
    public final void run() {
        // The message includes imageCapture's toString text, and no cause is attached.
        callback.onError(new ImageCaptureException(ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + imageCapture + "]", null));
    }

    public UnboundCaptureRunnable(ImageCapture imageCapture, ImageCapture.OnImageCapturedCallback callback) {
        this.imageCapture = imageCapture;
        this.callback = callback;
    }
}
