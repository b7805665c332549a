/*
 * Defers one call as a Runnable: it holds a camera and a use case, and run passes the use case to
 * the camera's j method on whichever thread runs it.
 */
package unnamed;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.core.UseCase;

public final class CameraUseCaseTask implements Runnable {
    public final Camera2CameraImpl camera;
    public final UseCase useCase;

    public CameraUseCaseTask(Camera2CameraImpl camera, UseCase useCase) {
        this.camera = camera;
        this.useCase = useCase;
    }

    @Override
    public final void run() {
        this.camera.j(this.useCase);
    }
}
