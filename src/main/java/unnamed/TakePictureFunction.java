/*
 * Async step that ignores its input and starts a capture by passing the stored request to the
 * stored ImageCapture's issueTakePicture, returning that future. This lets it follow another
 * future in a chain, whatever that future yields.
 */
package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import com.google.common.util.concurrent.ListenableFuture;

public final class TakePictureFunction implements AsyncFunction {
    public final ImageCapture imageCapture;
    public final ImageCapture.ImageCaptureRequest request;

    @Override
    public final ListenableFuture apply(Object ignored) {
        ImageCapture cap = this.imageCapture;
        ImageCapture.ImageCaptureRequest req = this.request;
        return cap.issueTakePicture(req);
    }

    public TakePictureFunction(ImageCapture imageCapture, ImageCapture.ImageCaptureRequest captureRequest) {
        this.imageCapture = imageCapture;
        this.request = captureRequest;
    }
}
