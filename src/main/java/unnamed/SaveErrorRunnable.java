package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public final class SaveErrorRunnable implements Runnable {
    public final ImageCapture.OnImageSavedCallback callback;

    public SaveErrorRunnable(ImageCapture.OnImageSavedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reports a save failure to the callback with ERROR_FILE_IO and a fixed message, with no
        // cause attached.
        callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Cannot save capture result to specified location", null));
    }
}
