/*
 * Runnable that, when run, writes a stored CameraSelector straight into a CameraController's
 * selector field; handing it to an executor delays the assignment until that executor's thread
 * runs it.
 */
package unnamed;

import androidx.camera.core.CameraSelector;
import androidx.camera.view.CameraController;

/** Sets the {@link CameraSelector} of a {@link CameraController}. */
public final class SetCameraSelectorTask implements Runnable{
    public final CameraController cameraController;
    public final CameraSelector selector;

    public SetCameraSelectorTask(CameraController cameraController, CameraSelector selector) {
        this.cameraController = cameraController;
        this.selector = selector;
    }

    @Override
    public final void run() {
        this.cameraController.mCameraSelector= this.selector;
    }
}
