/*
 * Holds a camera and a collection of use cases, both fixed at construction, so that one run call
 * passes the collection to the camera's b method.
 */
package unnamed;

import androidx.camera.camera2.internal.Camera2CameraImpl;

import java.util.Collection;

public final class CameraCollectionTask implements Runnable {

    public final Camera2CameraImpl camera;
    public final Collection useCases;

    public CameraCollectionTask(final Camera2CameraImpl camera, final Collection useCases) {
        this.camera = camera;
        this.useCases = useCases;
    }

    @Override
    public final void run() {
        camera.b(this.useCases);
    }
}
